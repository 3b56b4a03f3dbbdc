/*
 * Shows a text popup with two commands and acts as its own fallback listener: one command exits
 * the midlet, the other loads the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import de.vcbasic.signs.Main;

public final class MainMenuScreen extends MenuScreen implements PageCommandListener
{
	private final Main midlet;
	private final Command exitCommand;
	private final Command menuCommand;


	public MainMenuScreen( final Main midlet )
	{
		super( StringResources.getString( 108 ), Theme.standardPopup );

		this.exitCommand = new Command( StringResources.getString( 99 ), Command.OK, 10 );
		this.menuCommand = new Command( StringResources.getString( 97 ), Command.CANCEL, 10 );

		this.midlet = midlet;
		this.addText( StringResources.getString( 109 ), Theme.standardText );
		this.addCommand( this.exitCommand );
		this.addCommand( this.menuCommand );
		this.setFallbackListener( this );
	}


	public final void commandAction( final Command command, final Page page )
	{
		// Commands are matched by reference, so only the two instances created in the constructor
		// trigger an action; any other command is ignored.
		if ( command == exitCommand )
		{
			this.midlet.exitMidlet();
		}
		else if ( command == menuCommand )
		{
			this.midlet.loadMainMenu();
		}
	}
}
