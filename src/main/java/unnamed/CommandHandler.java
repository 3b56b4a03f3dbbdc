package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Runs the commands chosen on a screen.
 */
public final class CommandHandler
{
	private final Screen screen;

	public CommandHandler( Screen screen )
	{
		this.screen = screen;
	}

	/** Hands the command to the screen: its list first, then its fallback listener. */
	public void handle( Command command, Screen source )
	{
		( source != null ? source : this.screen ).handleCommand( command );
	}

	/** Loads an image from the resources; null when it cannot be read. */
	public static Image loadImage( String name )
	{
		// Only an IOException is caught; it gives null, which callers take as no image.
		try
		{
			return Theme.loadImage( name, true );
		}
		catch ( IOException e )
		{
			return null;
		}
	}
}
