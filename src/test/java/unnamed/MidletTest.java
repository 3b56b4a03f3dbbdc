package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import de.vcbasic.signs.Main;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet once in headless MicroEmulator (one per test class: the build forks a JVM for
 * each) and shows the main menu before each test. Keys, pages and paints go through the host's
 * event thread, as in the phone window.
 */
public abstract class MidletTest
{
	protected static Main midlet;

	@BeforeClass
	public static void startHost()
	{
		// The MIDlet is kept in a static, so a second test class in the same JVM reuses the one
		// already started.
		if ( midlet == null )
		{
			Headless.main( new String[] { "--usesystemclassloader", "de.vcbasic.signs.Main" } );
			// Reading the MIDlet waits until its first screen is visible.
			waitFor( () -> Theme.currentScreen != null && Theme.currentScreen.visible );
			midlet = (Main) MIDletBridge.getCurrentMIDlet();
		}
	}

	@Before
	public void showMainMenu()
	{
		onEventThread( () -> {
			// The focused emoticon is reset before the menu loads, so each test starts from
			// emoticon 0.
			midlet.setFocusedEmoticon( 0 );
			midlet.loadMainMenu();
		} );
		waitFor( () -> Theme.currentScreen instanceof MenuScreen && "Menu".equals( Theme.currentScreen.getTitle() ) );
	}

	protected static Screen screen()
	{
		return Theme.currentScreen;
	}

	/**
	 * Runs r on the host's event thread, where it delivers keys and paints, waits for it and throws
	 * here what it threw.
	 */
	protected static void onEventThread( Runnable r )
	{
		CountDownLatch done = new CountDownLatch( 1 );
		// This is an array so the lambda can hand back what it caught.
		Throwable[] thrown = new Throwable[ 1 ];
		Display.getDisplay( midlet ).callSerially( () -> {
			try
			{
				r.run();
			}
			catch ( Throwable t )
			{
				thrown[ 0 ] = t;
			}
			finally
			{
				done.countDown();
			}
		} );
		// Polling instead of awaiting makes a blocked event thread fail after five seconds with
		// "timed out".
		waitFor( () -> done.getCount() == 0 );
		if ( thrown[ 0 ] != null )
		{
			// The wrap lets checked throwables pass out of a method that declares none.
			throw new AssertionError( thrown[ 0 ] );
		}
	}

	/** Presses and releases a key, given by its game action (UP, FIRE, ...) or, when negative, its code. */
	protected static void press( int key )
	{
		// Soft and clear keys have no game action, so their negative key codes are passed on
		// unchanged.
		int code = key < 0 ? key : GameCanvas.instance.getKeyCode( key );
		onEventThread( () -> {
			GameCanvas.instance.keyPressed( code );
			GameCanvas.instance.keyReleased( code );
		} );
	}

	/**
	 * These are the key codes the canvas sees; UP and the others below are game actions, which are
	 * positive.
	 */
	protected static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;
	protected static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT,
			FIRE = Canvas.FIRE;

	/** Shows a screen through the program's canvas and waits until it is the current one. */
	protected static void show( Screen page )
	{
		onEventThread( () -> GameCanvas.instance.setCurrent( page ) );
		waitFor( () -> screen() == page );
	}

	protected static void waitFor( BooleanSupplier condition )
	{
		// Conditions get five seconds and are checked every 20 milliseconds.
		long end = System.currentTimeMillis() + 5000;
		while ( !condition.getAsBoolean() )
		{
			assertTrue( "timed out", System.currentTimeMillis() < end );
			try
			{
				Thread.sleep( 20 );
			}
			catch ( InterruptedException e )
			{
				throw new AssertionError( e );
			}
		}
	}

	/** Paints the current screen off screen and returns its RGB pixels, row by row. */
	protected static int[] paint()
	{
		int w = GameCanvas.getCanvasWidth(), h = GameCanvas.getCanvasHeight();
		Image image = Image.createImage( w, h );
		onEventThread( () -> screen().paint( image.getGraphics() ) );
		int[] rgb = new int[ w * h ];
		image.getRGB( rgb, 0, w, 0, 0, w, h );
		for ( int i = 0; i < rgb.length; i++ )
		{
			// The alpha byte is dropped so pixels compare to plain 0xRRGGBB values.
			rgb[ i ] &= 0xffffff;
		}
		return rgb;
	}

	protected static int pixel( int[] rgb, int x, int y )
	{
		// Pixels are stored row by row: (x, y) is at y times the canvas width plus x.
		return rgb[ y * GameCanvas.getCanvasWidth() + x ];
	}
}
