/*
 * Draws an optional image and one line of text, and decides during layout whether the text must
 * scroll. layoutContent measures both parts and sets textX, innerWidth and the scrolling flag.
 * update moves position on while scrolling. drawContent draws the text shifted left by position,
 * clipped to the area right of the image.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An optional image followed by a text on one line. A text wider than the item scrolls to the
 * left, one step each update, and comes back in from the right.
 */
public final class Ticker extends Item
{
	/** How far the text has scrolled, in pixels. */
	public int position;
	private String text;
	private final Image image;
	private Font font;
	private int textX;
	private int textWidth;
	private boolean scrolling;

	public Ticker( String text, Image image )
	{
		super( null );
		this.text = text;
		this.image = image;
	}

	public void setText( String text )
	{
		this.text = text;
		this.invalidate();
	}

	protected void layoutContent( int availableWidth, int maxWidth, int availableHeight )
	{
		this.font = TextItem.fontOf( this.style );
		this.textWidth = this.text == null ? 0 : this.font.stringWidth( this.text );
		int imageWidth = this.image == null ? 0 : this.image.getWidth();
		// The spacing is added only when an image and a text both show: an image 16 wide with
		// spacing 4 gives textX 20.
		this.textX = imageWidth > 0 && this.textWidth > 0 ? imageWidth + this.spacingH : imageWidth;
		int full = this.textX + this.textWidth;
		// With textX 20, a 200-pixel text and maxWidth 176, full is 220, so the text scrolls and
		// innerWidth is capped at 176.
		this.scrolling = full > maxWidth;
		this.innerWidth = Math.min( full, maxWidth );
		this.innerHeight = Math.max( this.image == null ? 0 : this.image.getHeight(), this.textWidth > 0 ? this.font.getHeight() : 0 );
	}

	protected void drawContent( int x, int y, int minX, int maxX, Graphics g )
	{
		if ( this.image != null )
		{
			g.drawImage( this.image, x, y, Graphics.TOP | Graphics.LEFT );
		}
		if ( this.textWidth > 0 )
		{
			// clipRect only narrows the current clip, so the old clip is saved here and restored
			// after drawing.
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			g.clipRect( x + this.textX, y, this.innerWidth - this.textX, this.innerHeight );
			g.setFont( this.font );
			g.setColor( TextItem.colorOf( this.style ) );
			g.drawString( this.text, x + this.textX - this.position, y, Graphics.TOP | Graphics.LEFT );
			g.setClip( clipX, clipY, clipWidth, clipHeight );
		}
	}

	public void update( long now, Painter painter )
	{
		if ( this.scrolling )
		{
			this.position += 2;
			if ( this.position > this.textWidth )
			{
				// Once the text has fully left on the left, this negative position puts its start
				// at the item's right edge: with textX 20 and innerWidth 176, position becomes
				// -156 and the text starts at x + 176.
				this.position = this.textX - this.innerWidth;
			}
		}
		super.update( now, painter );
	}

	public boolean hasContent()
	{
		return this.scrolling;
	}

	protected String getStyleName()
	{
		return "ticker";
	}
}
