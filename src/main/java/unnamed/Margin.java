package unnamed;

/**
 * A square frame of one colour around a text.
 */
public final class Margin extends Border
{
	public Margin( int color, int width )
	{
		// Arcs of 0 give square corners; the width is the same on all sides.
		super( color, width, 0, 0 );
	}
}
