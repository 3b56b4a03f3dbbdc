/*
 * Paints its whole area as one filled rounded rectangle, with corner arcs fixed when it is built.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background filled with one colour in a rounded rectangle.
 */
public final class Outline extends FontSpec
{
	private final int color;
	private final int arcWidth;
	private final int arcHeight;

	public Outline( int color, int arcWidth, int arcHeight )
	{
		this.color = color;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public void paint( int x, int y, int width, int height, Graphics g )
	{
		g.setColor( this.color );
		// The rounded corners are left unpainted, so what lies beneath shows there.
		g.fillRoundRect( x, y, width, height, this.arcWidth, this.arcHeight );
	}
}
