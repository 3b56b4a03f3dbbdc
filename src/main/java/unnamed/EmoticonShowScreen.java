package unnamed;

import javax.microedition.lcdui.Command;

import de.vcbasic.signs.Main;

/**
 * Shows one emoticon in the style named "iconshowscreen"; back returns to the overview, which
 * focuses the same emoticon again.
 */
public final class EmoticonShowScreen extends MenuScreen implements PageCommandListener
{
	private final Main midlet;
	private final Command backCommand;

	public EmoticonShowScreen( final Main midlet, final int index )
	{
		// No style is passed, so the screen finds its own by getDefaultStyleName().
		super( StringResources.getString( 81 ), null );
		this.midlet = midlet;
		// As a BACK command it goes on the right soft key.
		this.backCommand = new Command( StringResources.getString( 7 ), Command.BACK, 10 );
		// An unreadable file yields a null image.
		this.addItem( new Ticker( "", CommandHandler.loadImage( "/sml_" + index + ".png" ) ), null );
		this.addCommand( this.backCommand );
		this.setFallbackListener( this );
	}

	protected String getDefaultStyleName()
	{
		return "iconshowscreen";
	}

	public void commandAction( final Command command, final Page page )
	{
		if ( command == this.backCommand )
		{
			// A new overview is built, which focuses the emoticon that the midlet remembers.
			Theme.canvas.setCurrent( new EmoticonScreen( this.midlet ) );
		}
	}
}
