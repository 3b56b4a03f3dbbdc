/*
 * Checks how commands map to the soft keys and the clear key, and when the left key opens a menu.
 * screenWith builds a page of three focusable text items with the given commands. The fallback
 * listener appends each command that reaches it to fired, so each test compares fired with the
 * expected order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommandBarTest extends MidletTest
{
	private final List<Command> fired = new ArrayList<Command>();

	private MenuScreen screenWith( Command... commands )
	{
		MenuScreen screen = new MenuScreen( "Commands", null );
		for ( int i = 0; i < 3; i++ )
		{
			TextItem item = new TextItem( null, "Item " + i, null );
			item.interactive = 1;
			screen.addItem( item, null );
		}
		for ( Command command : commands )
		{
			screen.addCommand( command );
		}
		screen.setFallbackListener( ( command, page ) -> fired.add( command ) );
		show( screen );
		return screen;
	}

	@Test
	public void softKeysFireTheirCommands()
	{
		// From the main menu, FIRE opens the emoticon grid. The left soft key then opens one
		// emoticon, and the right soft key goes back.
		press( FIRE );
		press( LEFT_SOFT );
		assertTrue( screen() instanceof EmoticonShowScreen );
		press( RIGHT_SOFT );
		assertTrue( screen() instanceof EmoticonScreen );
	}

	@Test
	public void commandsGoToTheKeyOfTheirTypeAndShowAtOnce()
	{
		Command cancel = new Command( "Cancel", Command.CANCEL, 2 );
		Command exit = new Command( "Exit", Command.EXIT, 1 );
		MenuScreen screen = screenWith( cancel, exit );
		press( RIGHT_SOFT );
		press( LEFT_SOFT );
		press( CLEAR );
		assertEquals( "lowest priority on the right, the other on the left and on clear", asList( exit, cancel, cancel ),
				fired );

		Command item = new Command( "Item", Command.ITEM, 1 );
		// With cancel gone, CLEAR fires nothing. The item command fires once on the left soft key
		// and nothing more after it is removed, so only item is added to fired.
		screen.removeCommand( cancel );
		press( CLEAR );
		screen.addCommand( item );
		press( LEFT_SOFT );
		screen.removeCommand( item );
		press( LEFT_SOFT );
		assertEquals( asList( exit, cancel, cancel, item ), fired );
	}

	@Test
	public void fireOnAScreenWithoutAList()
	{
		Screen screen = new Screen( "Plain", null, false )
		{
			protected String getDefaultStyleName()
			{
				return "menuscreen";
			}
		};
		screen.addCommand( new Command( "Select", Command.OK, 1 ) );
		screen.setFallbackListener( ( command, page ) -> fired.add( command ) );
		show( screen );
		press( FIRE );
		assertEquals( "no list has the focus", asList(), fired );
	}

	@Test
	public void leftKeyOpensAMenuOfTheCommandsItDoesNotHold()
	{
		Command one = new Command( "One", Command.OK, 1 );
		Command two = new Command( "Two", Command.OK, 2 );
		Command three = new Command( "Three", Command.OK, 3 );
		Command back = new Command( "Back", Command.BACK, 1 );
		MenuScreen screen = screenWith( three, one, two, back );

		// The page has three OK commands and one BACK. The left soft key opens a menu, and DOWN,
		// DOWN, UP then FIRE fire two, while the list focus stays at -1.
		press( LEFT_SOFT );
		press( DOWN );
		press( DOWN );
		press( UP );
		assertEquals( "the list gets no keys while the menu is open", -1, screen.getFocusIndex() );
		press( FIRE );
		assertEquals( asList( two ), fired );

		press( LEFT_SOFT );
		press( RIGHT_SOFT );
		// The right soft key closed the menu without firing, so this DOWN reaches the list and
		// moves its focus from -1 to 0. The next right soft key fires back.
		press( DOWN );
		assertEquals( "closed without a command", asList( two ), fired );
		assertEquals( 0, screen.getFocusIndex() );
		press( RIGHT_SOFT );
		assertEquals( asList( two, back ), fired );
	}

	@Test
	public void aHeldSoftKeyIsReleasedAfter400Milliseconds() throws InterruptedException
	{
		// Only the press is sent. After 200 ms the menu still shows, yet the grid must open while
		// the key is still held, and the later release must change nothing.
		onEventThread( () -> GameCanvas.instance.keyPressed( LEFT_SOFT ) );
		Thread.sleep( 200 );
		assertEquals( "Menu", screen().getTitle() );
		waitFor( () -> screen() instanceof EmoticonScreen );
		onEventThread( () -> GameCanvas.instance.keyReleased( LEFT_SOFT ) );
		assertTrue( "the late release is dropped", screen() instanceof EmoticonScreen );
	}

	private static List<Command> asList( Command... commands )
	{
		return java.util.Arrays.asList( commands );
	}
}
