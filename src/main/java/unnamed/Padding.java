package unnamed;

/**
 * A square frame of one colour.
 */
public final class Padding extends Border
{
	public Padding( int color, int width )
	{
		// Arcs of 0 give square corners; the width is the same on all sides.
		super( color, width, 0, 0 );
	}
}
