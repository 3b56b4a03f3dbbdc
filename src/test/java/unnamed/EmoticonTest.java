/*
 * Checks moving the focus in the emoticon grid and opening one emoticon. The focused index must be
 * kept on the way back and when the grid is opened again.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EmoticonTest extends MidletTest
{
	@Test
	public void overviewOpensTheFocusedEmoticonAndKeepsItsFocus()
	{
		press( FIRE );
		assertTrue( screen() instanceof EmoticonScreen );
		press( RIGHT );
		press( RIGHT );
		// With three emoticons per row, two steps right and one down from 0 reach 5.
		press( DOWN );
		assertEquals( 5, screen().getFocusIndex() );

		press( FIRE );
		assertTrue( screen() instanceof EmoticonShowScreen );
		assertEquals( "emoticon 5 in the middle", 0x4070e0, pixel( paint(), 88, 110 ) );

		press( RIGHT_SOFT );
		assertTrue( screen() instanceof EmoticonScreen );
		assertEquals( 5, screen().getFocusIndex() );

		press( RIGHT_SOFT );
		assertEquals( "Menu", screen().getTitle() );
		press( FIRE );
		assertEquals( 5, screen().getFocusIndex() );
	}

	@Test
	public void gridFocusStopsAtTheFirstAndLastEmoticon()
	{
		press( FIRE );
		press( LEFT );
		press( UP );
		assertEquals( 0, screen().getFocusIndex() );
		press( DOWN );
		press( DOWN );
		press( RIGHT );
		press( RIGHT );
		// Two rows down and two steps right reach 8, the last emoticon; a further RIGHT or DOWN
		// keeps it.
		assertEquals( 8, screen().getFocusIndex() );
		press( RIGHT );
		press( DOWN );
		assertEquals( 8, screen().getFocusIndex() );
	}
}
