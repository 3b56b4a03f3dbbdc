/*
 * Checks that an alert with a long title returns to the menu beneath it, either when its time runs
 * out or at once on the left soft key.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AlertTest extends MidletTest
{
	private static final String LONG_TITLE = "A title far too long to stand on one line of the screen";

	@Test
	public void alertReturnsToThePageBeneathWhenItsTimeIsUp()
	{
		Screen menu = screen();
		AlertScreen alert = new AlertScreen( LONG_TITLE, 500 );
		show( alert );
		assertNull( "the title moved into the ticker", alert.getTitle() );
		waitFor( () -> screen() == menu );
	}

	@Test
	public void alertCommandReturnsAtOnce()
	{
		Screen menu = screen();
		AlertScreen alert = new AlertScreen( LONG_TITLE, 60000 );
		show( alert );
		// Waiting until the ticker has scrolled shows the alert is running before the key goes in;
		// its 60000 ms time cannot end it within waitFor's limit.
		Ticker ticker = (Ticker) alert.scrollBar.itemAt( 0 );
		waitFor( () -> ticker.position > 0 );
		press( LEFT_SOFT );
		assertSame( menu, screen() );
		assertTrue( menu.visible );
	}
}
