/*
 * Holds objects in an array that grows when full and compares them by identity. Every slot past
 * size stays null, so readers such as CommandBar can use items directly.
 */
package unnamed;

/**
 * Growing array of objects. The slots after the last element are null, so readers of items stop
 * at the first null.
 */
public final class CommandList
{
	public Object[] items;
	public int size;

	public CommandList()
	{
		this( 4 );
	}

	public CommandList( int capacity )
	{
		this.items = new Object[ capacity ];
	}

	public void add( Object o )
	{
		if ( this.size == this.items.length )
		{
			// Capacity grows as size*2+1: 4 becomes 9, then 19. The +1 also lets a list made with
			// capacity 0 grow to 1.
			Object[] grown = new Object[ this.size * 2 + 1 ];
			System.arraycopy( this.items, 0, grown, 0, this.size );
			this.items = grown;
		}
		this.items[ this.size++ ] = o;
	}

	public boolean remove( Object o )
	{
		for ( int i = 0; i < this.size; i++ )
		{
			if ( this.items[ i ] == o )
			{
				// Only the first identical element goes; the shift closes the gap, and nulling the
				// freed last slot keeps the null tail.
				System.arraycopy( this.items, i + 1, this.items, i, this.size - i - 1 );
				this.items[ --this.size ] = null;
				return true;
			}
		}
		return false;
	}

	public boolean contains( Object o )
	{
		for ( int i = 0; i < this.size; i++ )
		{
			if ( this.items[ i ] == o )
			{
				return true;
			}
		}
		return false;
	}

	public void clear()
	{
		for ( int i = 0; i < this.items.length; i++ )
		{
			this.items[ i ] = null;
		}
		this.size = 0;
	}
}
