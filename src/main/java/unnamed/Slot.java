package unnamed;

/**
 * Linked entry holding a key, a value and a number
 */
public final class Slot
{

	/** Stored data */
	public final Object key;
	/**
	 * Mutable, unlike key and index, so a lookup can replace the value in place without relinking.
	 */
	public Object value;
	/** Reference of next entry */
	public Slot next;
	/** Number stored with the entry */
	public final int index;

	public Slot( final int index, final Object key, final Object value )
	{
		this.index = index;
		this.key = key;
		this.value = value;
	}
}
