package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The list of items of a screen, in as many columns as its style's attribute 4 asks for. The arrow
 * keys move the focus, one item left and right and one row up and down, and the list scrolls to
 * keep the focused item in its view. The focused item wears its focus style and its commands
 * reach the screen.
 */
public final class ScrollBar extends Item
{
	/**
	 * -1 while no item has the focus.
	 */
	public int selectedIndex = -1;
	public Item defaultItem;
	public int firstVisible;
	public boolean scrollable;
	/** 0 at the top, negative when scrolled down. */
	public int scrollOffset;
	/** Top and bottom of the focused item within the list. */
	public int thumbStart, thumbEnd;
	private int targetOffset;
	private int viewportHeight;
	private int columns = 1;
	private final Vector children = new Vector();
	/** The style the focused item had before it got the focus. */
	private Style unfocusedStyle;

	public ScrollBar( boolean scrollable )
	{
		// Starts without a style; applyStyle gives it one.
		super( null );
		this.scrollable = scrollable;
	}

	public void add( Item item )
	{
		item.parent = this;
		this.children.addElement( item );
		// An item added after the list was attached is attached at once, like the others.
		if ( this.attached )
		{
			item.onAttach();
		}
		this.invalidate();
	}

	public Item[] getItems()
	{
		Item[] items = new Item[ this.children.size() ];
		this.children.copyInto( items );
		return items;
	}

	public Item itemAt( int index )
	{
		// An index out of range, -1 among them, gives null instead of an exception.
		return index >= 0 && index < this.children.size() ? (Item) this.children.elementAt( index ) : null;
	}

	/** The number of items. */
	public int size()
	{
		return this.children.size();
	}

	/** Focuses the item at index; -1 takes the focus away. */
	public void setSelectedIndex( int index )
	{
		if ( index >= 0 )
		{
			// force lets an item that takes no input be focused too.
			this.focus( index, this.itemAt( index ), 0, true );
			return;
		}
		Item focused = this.itemAt( this.selectedIndex );
		if ( focused != null )
		{
			// The old item gets back the style it had before the focus.
			focused.resetStyle( this.unfocusedStyle );
			this.invalidate();
		}
		this.selectedIndex = -1;
	}

	/** Moves the focus to item, found at index; force focuses an item that takes no input too. */
	public void focus( int index, Item item, int direction, boolean force )
	{
		// Focusing the current index does nothing, so its style is never swapped twice.
		if ( item == null || index == this.selectedIndex || ( item.interactive == 0 && !force ) )
		{
			return;
		}
		// The old item gets its style back before the new one swaps its own.
		this.setSelectedIndex( -1 );
		this.selectedIndex = index;
		// swapStyle returns the item's previous style, kept for when the focus leaves.
		this.unfocusedStyle = item.swapStyle( null, direction );
		this.invalidate();
		this.scrollToFocus();
	}

	public void scrollTo( int offset, boolean smooth )
	{
		this.targetOffset = offset;
		// A smooth scroll only sets the target; update reaches it on the next frame.
		if ( !smooth )
		{
			this.scrollOffset = offset;
		}
	}

	public void setViewportHeight( int height )
	{
		this.viewportHeight = height;
		this.scrollToFocus();
	}

	/** Sets the scroll target so that the focused item stands inside the view. */
	private void scrollToFocus()
	{
		Item focused = this.itemAt( this.selectedIndex );
		if ( focused == null || this.viewportHeight <= 0 )
		{
			return;
		}
		// Positions within the list, including the content offset.
		this.thumbStart = this.contentOffsetY + focused.offsetY;
		this.thumbEnd = this.thumbStart + focused.height;
		int target = this.targetOffset;
		// An item below the view scrolls up until its bottom shows; then an item above scrolls
		// down, so an item taller than the view shows its top. View 100, item 120 to 150, target 0
		// gives -50.
		if ( this.thumbEnd + target > this.viewportHeight )
		{
			target = this.viewportHeight - this.thumbEnd;
		}
		if ( this.thumbStart + target < 0 )
		{
			target = -this.thumbStart;
		}
		// Keeps the offset between 0 and the view minus the list height; a list shorter than its
		// view stays at 0.
		this.scrollTo( Math.max( Math.min( 0, this.viewportHeight - this.height ), Math.min( 0, target ) ), true );
	}

	/** Brings the scroll offset to its target and marks the view for repainting. */
	public void update( long now, Painter painter )
	{
		super.update( now, painter );
		if ( this.scrollOffset != this.targetOffset )
		{
			// Reaches the target in one step and marks the whole view for repainting.
			this.scrollOffset = this.targetOffset;
			painter.addRegion( this.offsetX, this.offsetY, this.width, this.viewportHeight );
		}
	}

	/** The screen's style, without its background and border where ofScreen is set. */
	public void applyStyle( Style style, boolean ofScreen )
	{
		this.applyStyle( style );
		if ( ofScreen )
		{
			// The screen paints its own background and border, so the list does not paint them
			// twice.
			this.background = null;
			this.border = null;
		}
		Integer columns = (Integer) style.getAttribute( 4 );
		// Without attribute 4 the list has one column.
		this.columns = columns == null ? 1 : columns.intValue();
	}

	public boolean handlePress( int keyCode, int gameAction )
	{
		Item focused = this.itemAt( this.selectedIndex );
		// The focused item gets the key first; the arrows move the focus only when it declines.
		if ( focused != null && focused.handlePress( keyCode, gameAction ) )
		{
			return true;
		}
		return this.move( gameAction );
	}

	public boolean handleRepeat( int keyCode, int gameAction )
	{
		// Repeats only move the focus; the focused item does not see them.
		return this.move( gameAction );
	}

	public boolean handleRelease( int keyCode, int gameAction )
	{
		Item focused = this.itemAt( this.selectedIndex );
		return focused != null && focused.dispatchKey( keyCode, gameAction );
	}

	/** Moves the focus to the next item that takes input in the direction of the arrow key. */
	private boolean move( int gameAction )
	{
		// Up and down step a whole row: with 3 columns, up from index 5 goes to 2.
		int step = gameAction == Canvas.UP ? -this.columns : gameAction == Canvas.DOWN ? this.columns
				: gameAction == Canvas.LEFT ? -1 : gameAction == Canvas.RIGHT ? 1 : 0;
		if ( step == 0 )
		{
			return false;
		}
		int count = this.children.size();
		// Without a focus, down and right start at the first item, up and left at the last.
		int index = this.selectedIndex < 0 ? ( step > 0 ? 0 : count - 1 ) : this.selectedIndex + step;
		// Items without input are skipped; when none is left in that direction the focus stays and
		// the key is not taken.
		while ( index >= 0 && index < count && this.itemAt( index ).interactive == 0 )
		{
			index += step;
		}
		if ( index < 0 || index >= count )
		{
			return false;
		}
		this.focus( index, this.itemAt( index ), step, false );
		return true;
	}

	protected void layoutContent( int availableWidth, int maxWidth, int availableHeight )
	{
		int count = this.children.size();
		// Cells share the width equally; the remainder is unused: 100 across 3 columns gives 33
		// each.
		int cellWidth = maxWidth / this.columns;
		int y = 0;
		int rowHeight = 0;
		int widest = 0;
		for ( int i = 0; i < count; i++ )
		{
			Item child = this.itemAt( i );
			int column = i % this.columns;
			// A new row starts after every columns items; each row is as high as its tallest item.
			if ( column == 0 && i > 0 )
			{
				y += rowHeight + this.spacingV;
				rowHeight = 0;
			}
			rowHeight = Math.max( rowHeight, child.getPreferredHeight( cellWidth, cellWidth, availableHeight ) );
			child.offsetY = y;
			// With several columns an item is centred in its cell; a single column aligns it left.
			child.offsetX = this.columns > 1 ? column * cellWidth + ( cellWidth - child.width ) / 2 : 0;
			widest = Math.max( widest, this.columns > 1 ? this.columns * cellWidth : child.width );
		}
		this.innerWidth = widest;
		// An empty list has height 0; otherwise the height ends at the bottom of the last row.
		this.innerHeight = count == 0 ? 0 : y + rowHeight;
	}

	protected void drawContent( int x, int y, int minX, int maxX, Graphics g )
	{
		int clipTop = g.getClipY();
		int clipBottom = clipTop + g.getClipHeight();
		for ( int i = 0; i < this.children.size(); i++ )
		{
			Item child = this.itemAt( i );
			int childX = x + child.offsetX;
			int childY = y + this.scrollOffset + child.offsetY;
			// Only items that overlap the clip are painted, at their place shifted by the scroll
			// offset.
			if ( childY < clipBottom && childY + child.height > clipTop )
			{
				child.paint( childX, childY, childX, childX + child.width, g );
			}
		}
	}

	protected void onAttach()
	{
		super.onAttach();
		for ( int i = 0; i < this.children.size(); i++ )
		{
			this.itemAt( i ).onAttach();
		}
	}

	protected void onDetach()
	{
		super.onDetach();
		for ( int i = 0; i < this.children.size(); i++ )
		{
			this.itemAt( i ).onDetach();
		}
	}

	protected String getStyleName()
	{
		return "list";
	}
}
