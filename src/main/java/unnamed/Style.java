package unnamed;

/**
 * A named style: layout flags, a background, a border and attributes. The attribute keys and
 * values pair by position. Sizes are Lengths: 32715 all margins, -2 to -5 the left, right, top and
 * bottom margin, -6 all paddings and spacings, -7 to -10 the left, right, top and bottom padding.
 */
public final class Style
{
	public static final Boolean ENABLED = Boolean.TRUE;
	public static final Boolean DISABLED = Boolean.FALSE;

	public final String name;
	public final int layoutFlags;
	public final FontSpec background;
	public final Border border;
	private final short[] keys;
	private final Object[] values;

	public Style( String name, int layout, FontSpec background, Border border, short[] keys, Object[] values )
	{
		this.name = name;
		this.layoutFlags = layout;
		this.background = background;
		this.border = border;
		this.keys = keys;
		this.values = values;
	}

	/** The value stored under the key, or null. */
	public Object getAttribute( int key )
	{
		if ( this.keys != null )
		{
			// This is a linear search, so with a repeated key the first entry wins. Values must be
			// at least as long as keys.
			for ( int i = 0; i < this.keys.length; i++ )
			{
				if ( this.keys[ i ] == key )
				{
					return this.values[ i ];
				}
			}
		}
		return null;
	}

	public Boolean getBoolean( int key )
	{
		return (Boolean) this.getAttribute( key );
	}

	/** The screen let go of this style: its background may drop its image. */
	public void release()
	{
		if ( this.background instanceof TiledSprite )
		{
			( (TiledSprite) this.background ).unload();
		}
	}

	public int getMarginLeft( int available )
	{
		// A missing side falls back to 32715, the key for all margins, and then to 0.
		return this.size( -2, 32715, available );
	}

	public int getMarginRight( int available )
	{
		return this.size( -3, 32715, available );
	}

	public int getMarginTop( int available )
	{
		return this.size( -4, 32715, available );
	}

	public int getMarginBottom( int available )
	{
		return this.size( -5, 32715, available );
	}

	public int getPaddingLeft( int available )
	{
		// A missing side falls back to -6, which also sets both spacings, and then to 0.
		return this.size( -7, -6, available );
	}

	public int getPaddingRight( int available )
	{
		return this.size( -8, -6, available );
	}

	public int getPaddingTop( int available )
	{
		return this.size( -9, -6, available );
	}

	public int getPaddingBottom( int available )
	{
		return this.size( -10, -6, available );
	}

	public int getSpacingH( int available )
	{
		// Horizontal and vertical spacing share key -6; no key sets one of them alone.
		return this.size( -6, -6, available );
	}

	public int getSpacingV( int available )
	{
		return this.size( -6, -6, available );
	}

	/** Resolves the size under key, or else under the key that sets all sides, or 0. */
	private int size( int key, int allKey, int available )
	{
		// Any attribute stored under a size key must be a SizeRule, or this cast fails.
		SizeRule rule = (SizeRule) this.getAttribute( key );
		if ( rule == null )
		{
			rule = (SizeRule) this.getAttribute( allKey );
		}
		return rule == null ? 0 : rule.resolve( available );
	}
}
