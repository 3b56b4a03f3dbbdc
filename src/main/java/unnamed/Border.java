package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A frame around a screen or an item; left, right, top and bottom are its widths.
 */
public class Border
{
	public int left, right, top, bottom;
	protected final int color;
	private final int arcWidth;
	private final int arcHeight;

	public Border( int color, int width, int arcWidth, int arcHeight )
	{
		this.color = color;
		this.left = this.right = this.top = this.bottom = width;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public void paint( int x, int y, int width, int height, Graphics g )
	{
		g.setColor( this.color );
		// Only left is read: it draws one outline per pixel of width, each inset by one. Width 2
		// on 10 by 10 draws 9 by 9 at 0 and 7 by 7 at 1.
		for ( int i = 0; i < this.left; i++ )
		{
			g.drawRoundRect( x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, this.arcWidth, this.arcHeight );
		}
	}
}
