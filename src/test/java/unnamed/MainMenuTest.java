/*
 * Checks the main menu's two entries and its painted colours. It also checks how up and down move
 * the focus and what FIRE and the left soft key open.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainMenuTest extends MidletTest
{
	@Test
	public void startShowsAndPaintsTheMainMenu()
	{
		Item[] entries = screen().scrollBar.getItems();
		assertEquals( 2, entries.length );
		assertEquals( "Emoticons", ( (TextItem) entries[ 0 ] ).getText() );
		assertEquals( "Exit", ( (TextItem) entries[ 1 ] ).getText() );
		assertEquals( 0, screen().getFocusIndex() );

		int[] rgb = paint();
		assertEquals( "background image", 0x1e3c28, pixel( rgb, 2, 60 ) );
		assertEquals( "title bar", 0x008000, pixel( rgb, 2, 10 ) );
		assertEquals( "left soft key", 0x008000, pixel( rgb, 30, 200 ) );
	}

	@Test
	public void upAndDownMoveTheFocusWithinTheEntries()
	{
		press( DOWN );
		assertEquals( 1, screen().getFocusIndex() );
		// DOWN on the last entry keeps the focus at 1, and UP twice stops at 0, so the focus does
		// not wrap.
		press( DOWN );
		assertEquals( 1, screen().getFocusIndex() );
		press( UP );
		press( UP );
		assertEquals( 0, screen().getFocusIndex() );
	}

	@Test
	public void fireAndTheLeftSoftKeyOpenTheFocusedEntry()
	{
		press( FIRE );
		assertTrue( screen() instanceof EmoticonScreen );

		// Runs the per-test setup again to return to the main menu with the focus on the first
		// entry.
		showMainMenu();
		press( DOWN );
		press( LEFT_SOFT );
		assertTrue( screen() instanceof MainMenuScreen );
	}
}
