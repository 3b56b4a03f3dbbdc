package unnamed;

/**
 * Collects the region marked for repainting during one update cycle. The bounds are inclusive;
 * RepaintThread repaints them and resets them to their sentinels.
 */
public final class Painter
{
	public boolean dirty;
	/**
	 * The sentinels make the first addRegion take its rectangle as the whole region.
	 */
	public int minX = Integer.MAX_VALUE;
	public int minY = Integer.MAX_VALUE;
	public int maxX = Integer.MIN_VALUE;
	public int maxY = Integer.MIN_VALUE;

	/** Widens the region to hold the given rectangle. */
	public void addRegion( int x, int y, int width, int height )
	{
		this.minX = Math.min( this.minX, x );
		this.minY = Math.min( this.minY, y );
		// Inclusive: a rectangle at x 10 of width 5 reaches 14.
		this.maxX = Math.max( this.maxX, x + width - 1 );
		this.maxY = Math.max( this.maxY, y + height - 1 );
		this.dirty = true;
	}
}
