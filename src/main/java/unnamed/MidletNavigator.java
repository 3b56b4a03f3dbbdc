/*
 * Shows a displayable by making it current on the Display of the MIDlet given to create, the only
 * way to build one.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Navigator that shows displayables on a MIDlet's display.
 */
public final class MidletNavigator extends Navigator
{
	private final Display display;

	private MidletNavigator( Display display )
	{
		this.display = display;
	}

	public static MidletNavigator create( MIDlet midlet )
	{
		return new MidletNavigator( Display.getDisplay( midlet ) );
	}

	public void navigate( Object displayable )
	{
		// Anything that is not a Displayable throws ClassCastException here.
		this.display.setCurrent( (Displayable) displayable );
	}
}
