/*
 * Fills a menu page with twenty focusable items and checks that moving the focus scrolls the list.
 * The scroll bar's thumb is found by its colour in one pixel column of a painted frame and must
 * move from the top of its track to the bottom.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScrollTest extends MidletTest
{
	private static final int THUMB = 0x044d09, CURSOR_X = 171;

	private static MenuScreen twentyItems()
	{
		MenuScreen screen = new MenuScreen( "Twenty", null );
		for ( int i = 0; i < 20; i++ )
		{
			TextItem item = new TextItem( null, "Item " + i, null );
			item.interactive = 1;
			screen.addItem( item, null );
		}
		show( screen );
		return screen;
	}

	private static boolean focusInView( Screen screen )
	{
		ScrollBar list = screen.scrollBar;
		Item focused = list.itemAt( list.selectedIndex );
		// scrollOffset is below zero once the list has scrolled down, so adding it moves the
		// item's top into view coordinates.
		int top = list.contentOffsetY + focused.offsetY + list.scrollOffset;
		return top >= 0 && top + focused.height <= screen.viewHeight;
	}

	private static void pressTimes( int key, int times )
	{
		for ( int i = 0; i < times; i++ )
		{
			press( key );
		}
	}

	@Test
	public void downScrollsToTheLastItemAndUpBack()
	{
		MenuScreen screen = twentyItems();
		// Nineteen steps reach the last item, so the two extra DOWN presses check that the focus
		// stops there.
		pressTimes( DOWN, 21 );
		assertEquals( 19, screen.getFocusIndex() );
		waitFor( () -> focusInView( screen ) );
		assertTrue( screen.scrollBar.scrollOffset < 0 );

		pressTimes( UP, 19 );
		assertEquals( 0, screen.getFocusIndex() );
		waitFor( () -> screen.scrollBar.scrollOffset == 0 );
	}

	/** The first and last row of the thumb in the cursor's column. */
	private static int[] thumb()
	{
		int[] rgb = paint();
		// Both values stay -1 when no pixel in the column has the thumb colour.
		int first = -1, last = -1;
		for ( int y = 0; y < GameCanvas.getCanvasHeight(); y++ )
		{
			if ( pixel( rgb, CURSOR_X, y ) == THUMB )
			{
				last = y;
				first = first < 0 ? y : first;
			}
		}
		return new int[] { first, last };
	}

	@Test
	public void cursorShowsHowFarTheListHasScrolled()
	{
		MenuScreen screen = twentyItems();
		int trackTop = screen.viewY + 2, trackBottom = screen.viewY + screen.viewHeight - 1;
		int[] top = thumb();
		assertEquals( trackTop, top[ 0 ] );
		assertTrue( top[ 1 ] < trackBottom );

		// Focus 17 is inside the list, so the thumb must lie strictly inside the track. Three more
		// presses reach the last item and move the thumb to the track's bottom row.
		pressTimes( DOWN, 17 );
		waitFor( () -> focusInView( screen ) );
		int[] middle = thumb();
		assertTrue( middle[ 0 ] > trackTop && middle[ 1 ] < trackBottom );

		pressTimes( DOWN, 3 );
		waitFor( () -> focusInView( screen ) );
		assertEquals( trackBottom, thumb()[ 1 ] );
	}
}
