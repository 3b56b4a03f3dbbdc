package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background that a style paints behind a screen or an item.
 */
public abstract class FontSpec
{
	/**
	 * Fills the rectangle at x, y of width by height.
	 */
	public abstract void paint( int x, int y, int width, int height, Graphics g );
}
