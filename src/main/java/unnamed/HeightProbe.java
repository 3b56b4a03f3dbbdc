package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that is only measured, before there is a GameCanvas.
 */
final class HeightProbe extends Canvas
{
	HeightProbe()
	{
		// In full-screen mode its height counts the whole display.
		this.setFullScreenMode( true );
	}

	protected void paint( Graphics g )
	{
	}
}
