/*
 * Fills its area with one colour, then draws an image over it. The image is read on the first
 * paint and placed by its Graphics anchor plus a fixed offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A colour with an image drawn on it, placed by its anchor and moved by an offset.
 */
public final class ImageBackground extends FontSpec
{
	private final int color;
	private final String url;
	private final int anchor;
	private final int offsetX;
	private final int offsetY;
	private Image image;
	private boolean loaded;

	public ImageBackground( int color, String url, int anchor, int offsetX, int offsetY )
	{
		this.color = color;
		this.url = url;
		this.anchor = anchor;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void paint( int x, int y, int width, int height, Graphics g )
	{
		g.setColor( this.color );
		g.fillRect( x, y, width, height );
		// The read is tried once: a failed read leaves image null for good, so later paints show
		// only the colour.
		if ( !this.loaded )
		{
			this.image = CommandHandler.loadImage( this.url );
			this.loaded = true;
		}
		if ( this.image != null )
		{
			// Example: HCENTER|VCENTER over a 100x40 area at 0,0 with offset 5,0 gives the point
			// 55,20, and drawImage centres the image there.
			int ax = x + this.offsetX
					+ ( ( this.anchor & Graphics.HCENTER ) != 0 ? width / 2 : ( this.anchor & Graphics.RIGHT ) != 0 ? width : 0 );
			int ay = y + this.offsetY
					+ ( ( this.anchor & Graphics.VCENTER ) != 0 ? height / 2 : ( this.anchor & Graphics.BOTTOM ) != 0 ? height : 0 );
			g.drawImage( this.image, ax, ay, this.anchor );
		}
	}
}
