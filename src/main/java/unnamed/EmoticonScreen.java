/*
 * Shows nine image items as a menu, loaded from /sml_0.png to /sml_8.png, and handles its own
 * commands as fallback listener. Focus is read from the midlet on construction and saved back on
 * every command, so the screen reopens on the last item.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import de.vcbasic.signs.Main;

public final class EmoticonScreen extends MenuScreen implements PageCommandListener
{
	private Command backCommand;
	private Command selectCommand;

	private final Main midlet;
	private final Ticker[] emoticonItems;


	public EmoticonScreen( final Main midlet )
	{
		super( StringResources.getString( 81 ), Theme.iconScreenOverview );

		this.backCommand = new Command( StringResources.getString( 7 ), Command.BACK, 10 );
		this.selectCommand = new Command( StringResources.getString( 110 ), Command.OK, 1 );

		this.midlet = midlet;
		this.emoticonItems = new Ticker[ 9 ];
		for ( int i = 0; i < this.emoticonItems.length; i++ )
		{
			// Empty text; the item's array index equals the focus index later passed on select.
			this.emoticonItems[ i ] = new Ticker( "", CommandHandler.loadImage( "/sml_" + i + ".png" ) );
			this.emoticonItems[ i ].addCommand( this.selectCommand );
			this.addItem( this.emoticonItems[ i ], Theme.smallImages );
		}
		this.addCommand( this.backCommand );
		this.addCommand( this.selectCommand );
		this.setFallbackListener( this );

		this.setFocusIndex( this.midlet.getFocusedEmoticon(), true );
	}


	public final void commandAction( final Command command, final Page page )
	{
		// Saved before the page check, so back also keeps the position.
		this.midlet.setFocusedEmoticon( this.getFocusIndex() );

		if ( page == this )
		{
			if ( command == this.backCommand )
			{
				this.midlet.loadMainMenu();
				return;
			}
			else if ( command == this.selectCommand )
			{
				this.midlet.showEmoticonShowScreen( this.getFocusIndex() );
			}
		}
	}
}
