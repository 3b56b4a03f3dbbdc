/*
 * Opens the exit question from the main menu and checks what its keys do. The right soft key and
 * the clear key must go back to the menu, while the left soft key ends the MIDlet.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The MIDlet ends in the last test. */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class ExitQuestionTest extends MidletTest
{
	private static void openExitQuestion()
	{
		press( DOWN );
		press( FIRE );
		assertTrue( screen() instanceof MainMenuScreen );
	}

	@Test
	public void menuCommandAndClearKeyReturnToTheMainMenu()
	{
		openExitQuestion();
		assertEquals( "Exit", screen().getTitle() );
		press( RIGHT_SOFT );
		assertEquals( "Menu", screen().getTitle() );

		openExitQuestion();
		press( CLEAR );
		assertEquals( "Menu", screen().getTitle() );
	}

	/**
	 * NAME_ASCENDING runs this test after menuCommandAndClearKeyReturnToTheMainMenu, so the MIDlet
	 * ends only after that test is done.
	 */
	@Test
	public void okEndsTheMidlet()
	{
		openExitQuestion();
		press( LEFT_SOFT );
		waitFor( () -> MIDletBridge.getCurrentMIDlet() != midlet );
	}
}
