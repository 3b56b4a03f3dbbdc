package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A drop shadow: a strip of the given width along the right and the bottom edge.
 */
public final class Shadow extends Border
{
	/**
	 * The shadow starts offset pixels in from the top-left and sits along the right and bottom
	 * edges, so it appears cast down and to the right.
	 */
	public Shadow( int color, int offset )
	{
		super( color, 0, 0, 0 );
		this.right = this.bottom = offset;
	}

	public void paint( int x, int y, int width, int height, Graphics g )
	{
		g.setColor( this.color );
		// The two strips overlap in the bottom-right offset-by-offset square.
		g.fillRect( x + width - this.right, y + this.bottom, this.right, height - this.bottom );
		g.fillRect( x + this.right, y + height - this.bottom, width - this.right, this.bottom );
	}
}
