package de.vcbasic.signs;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

import unnamed.EmoticonScreen;
import unnamed.EmoticonShowScreen;
import unnamed.GameCanvas;
import unnamed.MainMenuScreen;
import unnamed.MenuScreen;
import unnamed.Page;
import unnamed.PageCommandListener;
import unnamed.StringResources;
import unnamed.TextItem;
import unnamed.Theme;

/**
 * The MIDlet: a main menu that opens the emoticon overview and the exit question.
 */
public final class Main extends MIDlet implements PageCommandListener
{
	private GameCanvas canvas;
	/** The emoticon focused last on the overview, restored by the next one. */
	private int focusedEmoticon;
	private MenuScreen mainMenu;
	private Command selectCommand;

	protected void startApp()
	{
		// startApp runs again after each pause; the null check keeps it from building a second
		// canvas and main menu.
		if ( this.canvas == null )
		{
			this.canvas = GameCanvas.getInstance( this );
			this.loadMainMenu();
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp( boolean unconditional )
	{
	}

	public void exitMidlet()
	{
		// destroyApp is called by hand, because the platform does not call it after
		// notifyDestroyed.
		this.destroyApp( true );
		this.notifyDestroyed();
	}

	/** Shows the main menu, its first entry focused. */
	public void loadMainMenu()
	{
		// commandAction compares commands by identity, so only the command of the menu built here
		// matches.
		this.selectCommand = new Command( StringResources.getString( 110 ), Command.OK, 1 );
		this.mainMenu = new MenuScreen( StringResources.getString( 97 ), Theme.mainMenu );
		// The entries open the emoticon overview (label 81) and the exit question (label 99).
		int[] labels = { 81, 99 };
		for ( int i = 0; i < labels.length; i++ )
		{
			TextItem entry = new TextItem( null, StringResources.getString( labels[ i ] ), Theme.menuButton );
			entry.addCommand( this.selectCommand );
			this.mainMenu.addItem( entry, Theme.menuButton );
		}
		this.mainMenu.addCommand( this.selectCommand );
		this.mainMenu.setFallbackListener( this );
		this.mainMenu.setFocusIndex( 0, true );
		this.canvas.setCurrent( this.mainMenu );
	}

	public void commandAction( Command command, Page page )
	{
		if ( command == this.selectCommand && page == this.mainMenu )
		{
			// Focus index 0 is the overview entry; any other index, the second entry, opens the
			// exit question.
			if ( this.mainMenu.getFocusIndex() == 0 )
			{
				this.canvas.setCurrent( new EmoticonScreen( this ) );
			}
			else
			{
				this.canvas.setCurrent( new MainMenuScreen( this ) );
			}
		}
	}

	public int getFocusedEmoticon()
	{
		return this.focusedEmoticon;
	}

	public void setFocusedEmoticon( int index )
	{
		this.focusedEmoticon = index;
	}

	/**
	 * The index chooses the image "/sml_<index>.png" that the show screen loads.
	 */
	public void showEmoticonShowScreen( int index )
	{
		this.canvas.setCurrent( new EmoticonShowScreen( this, index ) );
	}
}
