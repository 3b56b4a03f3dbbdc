package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommandBarTest extends MidletTest
{
	private final List<Command2> fired = new ArrayList<Command2>();

	private MenuScreen screenWith( Command2... commands )
	{
		MenuScreen screen = new MenuScreen( "Commands", null );
		for ( int i = 0; i < 3; i++ )
		{
			TextItem item = new TextItem( null, "Item " + i, null );
			item.interactive = 1;
			screen.addItem( item, null );
		}
		for ( Command2 command : commands )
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
		press( FIRE );
		press( LEFT_SOFT );
		assertTrue( screen() instanceof EmoticonShowScreen );
		press( RIGHT_SOFT );
		assertTrue( screen() instanceof EmoticonScreen );
	}

	@Test
	public void commandsGoToTheKeyOfTheirTypeAndShowAtOnce()
	{
		Command2 cancel = new Command2( "Cancel", Command2.CANCEL, 2 );
		Command2 exit = new Command2( "Exit", Command2.EXIT, 1 );
		MenuScreen screen = screenWith( cancel, exit );
		press( RIGHT_SOFT );
		press( LEFT_SOFT );
		press( CLEAR );
		assertEquals( "lowest priority on the right, the other on the left and on clear", asList( exit, cancel, cancel ),
				fired );

		Command2 item = new Command2( "Item", Command2.ITEM, 1 );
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
			protected String getDefaultTitle()
			{
				return "menuscreen";
			}
		};
		screen.addCommand( new Command2( "Select", Command2.OK, 1 ) );
		screen.setFallbackListener( ( command, page ) -> fired.add( command ) );
		show( screen );
		press( FIRE );
		assertEquals( "no list has the focus", asList(), fired );
	}

	@Test
	public void leftKeyOpensAMenuOfTheCommandsItDoesNotHold()
	{
		Command2 one = new Command2( "One", Command2.OK, 1 );
		Command2 two = new Command2( "Two", Command2.OK, 2 );
		Command2 three = new Command2( "Three", Command2.OK, 3 );
		Command2 back = new Command2( "Back", Command2.BACK, 1 );
		MenuScreen screen = screenWith( three, one, two, back );

		press( LEFT_SOFT );
		press( DOWN );
		press( DOWN );
		press( UP );
		assertEquals( "the list gets no keys while the menu is open", -1, screen.getScrollValue() );
		press( FIRE );
		assertEquals( asList( two ), fired );

		press( LEFT_SOFT );
		press( RIGHT_SOFT );
		press( DOWN );
		assertEquals( "closed without a command", asList( two ), fired );
		assertEquals( 0, screen.getScrollValue() );
		press( RIGHT_SOFT );
		assertEquals( asList( two, back ), fired );
	}

	@Test
	public void aHeldSoftKeyIsReleasedAfter400Milliseconds() throws InterruptedException
	{
		onEventThread( () -> GameCanvas.instance.keyPressed( LEFT_SOFT ) );
		Thread.sleep( 200 );
		assertEquals( "Menu", screen().getTitle() );
		waitFor( () -> screen() instanceof EmoticonScreen );
		onEventThread( () -> GameCanvas.instance.keyReleased( LEFT_SOFT ) );
		assertTrue( "the late release is dropped", screen() instanceof EmoticonScreen );
	}

	private static List<Command2> asList( Command2... commands )
	{
		return java.util.Arrays.asList( commands );
	}
}
