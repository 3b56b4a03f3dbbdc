package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The scroll indicator beside a screen's list: a track as high as the view (the style's
 * background), and a thumb in the style's colour (attribute 120) that shows how far the list has
 * scrolled. Its width is the style's attribute 119.
 */
public final class Cursor extends Item
{
	public int viewportHeight;
	/** Whether the list overflows its view, so that the thumb is shown. */
	public boolean scrollable = true;
	private int thumbY;
	private int thumbHeight;

	public Cursor( Style style )
	{
		super( style );
	}

	/**
	 * Places the thumb for a list of listHeight, scrolled by scrollOffset, in a view of viewHeight.
	 *
	 * @return the cursor's width
	 */
	public int layoutCursor( int width, int viewHeight, int listHeight, int scrollOffset, int thumbStart, int thumbEnd,
			int selectedIndex, int count )
	{
		this.viewportHeight = viewHeight;
		int cursorWidth = this.getPreferredWidth( width, width, viewHeight );
		this.scrollable = true;
		// The thumb is as much of the track as the view is of the list, at least 1 pixel: track
		// 100, view 200, list 400 gives 50.
		this.thumbHeight = Math.max( 1, this.innerHeight * viewHeight / listHeight );
		// scrollOffset is 0 or negative, so the thumb goes down as the list scrolls. Expects a
		// list taller than its view. Scrolled 100 of 200 gives (100 - 50) * 100 / 200 = 25.
		this.thumbY = ( this.innerHeight - this.thumbHeight ) * -scrollOffset / ( listHeight - viewHeight );
		return cursorWidth;
	}

	protected void layoutContent( int availableWidth, int maxWidth, int availableHeight )
	{
		SizeRule width = (SizeRule) this.style.getAttribute( 119 );
		// Without attribute 119 the cursor has no width.
		this.innerWidth = width == null ? 0 : width.resolve( maxWidth );
		// Takes the vertical margins and paddings off the view, so the whole cursor is exactly as
		// high as the view.
		this.innerHeight = this.viewportHeight - ( this.marginTop + this.marginBottom + this.paddingTop + this.paddingBottom );
	}

	protected void drawContent( int x, int y, int minX, int maxX, Graphics g )
	{
		if ( this.scrollable )
		{
			Color color = (Color) this.style.getAttribute( 120 );
			// Without attribute 120 the thumb is black.
			g.setColor( color == null ? 0 : color.rgb );
			g.fillRect( x, y + this.thumbY, this.innerWidth, this.thumbHeight );
		}
	}

	protected String getStyleName()
	{
		return "cursor";
	}
}
