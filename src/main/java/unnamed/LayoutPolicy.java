package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Lays out and paints the content of an item in place of the item itself. Styles name one under
 * attribute 39. This base lays the item out as the item does.
 */
public abstract class LayoutPolicy
{
	public Item item;
	public int width, height;

	public boolean accepts( Item item )
	{
		// The base takes every item.
		return true;
	}

	public void attach()
	{
	}

	public void applyStyle( Style style )
	{
	}

	public void layout( Item item, int availableWidth, int maxWidth, int availableHeight )
	{
		// Lays out with the item's own layoutContent and copies its inner size.
		item.layoutContent( availableWidth, maxWidth, availableHeight );
		this.width = item.innerWidth;
		this.height = item.innerHeight;
	}

	public void paint( int x, int y, int minX, int maxX, Graphics g )
	{
		// Paints through the item field, which must be set before the first paint; layout gets its
		// item as an argument.
		this.item.drawContent( x, y, minX, maxX, g );
	}

	public void update( long now, Painter painter )
	{
	}

	public static void paintBackground( FontSpec background, int x, int y, int width, int height, Graphics g )
	{
		background.paint( x, y, width, height, g );
	}

	public static void paintBorder( Border border, int x, int y, int width, int height, Graphics g )
	{
		border.paint( x, y, width, height, g );
	}
}
