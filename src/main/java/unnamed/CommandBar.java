package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * The soft-key bar at the bottom of a screen. The right soft key holds the BACK, CANCEL, EXIT or
 * STOP command of the lowest priority value; the left soft key holds the other command, or a menu
 * of the others, by priority, when there are more of them than the key holds. A press shows the key
 * in its pressed style (attribute 292); the release fires the command through the screen.
 */
public final class CommandBar extends Item
{
	/** The menu of the left soft key is open. */
	public boolean open;
	/** The last key pressed was taken by the open menu without a change to show. */
	public boolean consumed;
	/**
	 * Holds the commands in order of registration, compared by identity.
	 */
	private final CommandList commands = new CommandList();
	/**
	 * Commands without an entry get Theme.menu in the open menu.
	 */
	private final Hashtable menuStyles = new Hashtable();
	/** The commands of the left soft key, by priority. */
	private final CommandList menuCommands = new CommandList();
	private final TextItem leftItem = new TextItem( null, null, Theme.leftCommand );
	private final TextItem rightItem = new TextItem( null, null, Theme.rightCommand );
	private Command rightCommand;
	private TextItem pressedItem;
	private ScrollBar menu;

	public CommandBar( Screen screen, Style style )
	{
		super( style );
		this.screen = screen;
		this.leftItem.parent = this;
		this.rightItem.parent = this;
	}

	/**
	 * A command registered twice is ignored, so its first style stays; a null style keeps the
	 * default.
	 */
	public void register( Command command, Style style )
	{
		if ( !this.commands.contains( command ) )
		{
			this.commands.add( command );
			if ( style != null )
			{
				this.menuStyles.put( command, style );
			}
			this.assignKeys();
		}
	}

	public void remove( Command command )
	{
		if ( this.commands.remove( command ) )
		{
			this.menuStyles.remove( command );
			this.assignKeys();
		}
	}

	public boolean contains( Command command )
	{
		return this.commands.contains( command );
	}

	/** The registered commands; the first null ends them. */
	public Object[] getCommands()
	{
		return this.commands.items;
	}

	public int size()
	{
		return this.commands.size;
	}

	/** Puts the commands on the two soft keys. */
	private void assignKeys()
	{
		// Cleared each time, so a removed command also frees the right key.
		this.rightCommand = null;
		for ( int i = 0; i < this.commands.size; i++ )
		{
			Command command = (Command) this.commands.items[ i ];
			int type = command.getCommandType();
			// Only a strictly lower priority wins, so among equal priorities the first registered
			// stays.
			if ( ( type == Command.BACK || type == Command.CANCEL || type == Command.EXIT || type == Command.STOP )
					&& ( this.rightCommand == null || command.getPriority() < this.rightCommand.getPriority() ) )
			{
				this.rightCommand = command;
			}
		}
		this.menuCommands.clear();
		for ( int i = 0; i < this.commands.size; i++ )
		{
			Command command = (Command) this.commands.items[ i ];
			if ( command != this.rightCommand )
			{
				this.menuCommands.add( command );
				// Insertion by priority; an equal priority keeps the order of registration.
				for ( int j = this.menuCommands.size - 1; j > 0
						&& ( (Command) this.menuCommands.items[ j - 1 ] ).getPriority() > command.getPriority(); j-- )
				{
					// Each step swaps the new command one slot forward until the one before it is
					// not of a higher priority.
					this.menuCommands.items[ j ] = this.menuCommands.items[ j - 1 ];
					this.menuCommands.items[ j - 1 ] = command;
				}
			}
		}
		Command left = this.leftCommand();
		// A single command shows its own label; two or more show label 97 and open the menu; none
		// leaves the key without text, which disables it.
		this.leftItem.setText( left != null ? left.getLabel() : this.menuCommands.size > 1 ? StringResources.getString( 97 ) : null );
		this.rightItem.setText( this.rightCommand != null ? this.rightCommand.getLabel() : null );
		// Makes the bar lay itself out again with the new labels.
		this.valid = false;
	}

	/** The command of the left soft key, or null when it has none or opens the menu. */
	private Command leftCommand()
	{
		return this.menuCommands.size == 1 ? (Command) this.menuCommands.items[ 0 ] : null;
	}

	/** Opens or closes the menu of the left soft key. */
	public void setActive( boolean active )
	{
		// Asking for the current state does nothing, so an open menu keeps its selection.
		if ( active == this.open )
		{
			return;
		}
		if ( active )
		{
			// The menu is rebuilt on each opening from menuCommands, its first entry selected.
			this.menu = new ScrollBar( true );
			this.menu.parent = this;
			this.menu.applyStyle( Theme.leftCommand, false );
			for ( int i = 0; i < this.menuCommands.size; i++ )
			{
				Command command = (Command) this.menuCommands.items[ i ];
				Style style = (Style) this.menuStyles.get( command );
				TextItem entry = new TextItem( null, command.getLabel(), style != null ? style : Theme.menu );
				// Entries must take input, or ScrollBar.move would skip them.
				entry.interactive = 1;
				this.menu.add( entry );
			}
			this.menu.setSelectedIndex( 0 );
		}
		this.open = active;
		this.screen.repaint();
	}

	public boolean handlePress( int keyCode, int gameAction )
	{
		// Records whether the open menu received this key.
		this.consumed = this.open;
		boolean left = GameCanvas.isLeftSoftKey( keyCode, gameAction );
		boolean right = GameCanvas.isRightSoftKey( keyCode, gameAction );
		if ( this.open )
		{
			// While the menu is open, the soft keys and FIRE are taken here and acted on at
			// release; other keys move the menu's focus.
			return left || right || gameAction == Canvas.FIRE || this.menu.handlePress( keyCode, gameAction );
		}
		// A key reacts only when it shows something: the left one a label, the right one a
		// command.
		if ( left && this.leftItem.getText() != null )
		{
			this.pressedItem = this.leftItem;
		}
		else if ( right && this.rightCommand != null )
		{
			this.pressedItem = this.rightItem;
		}
		else
		{
			return false;
		}
		this.pressedItem.press();
		this.screen.repaint();
		return true;
	}

	public boolean handleRepeat( int keyCode, int gameAction )
	{
		return this.open && this.menu.handleRepeat( keyCode, gameAction );
	}

	public boolean handleRelease( int keyCode, int gameAction )
	{
		boolean left = GameCanvas.isLeftSoftKey( keyCode, gameAction );
		boolean right = GameCanvas.isRightSoftKey( keyCode, gameAction );
		if ( this.open )
		{
			if ( right )
			{
				this.setActive( false );
				return true;
			}
			if ( left || gameAction == Canvas.FIRE )
			{
				// The menu's entries were added in the order of menuCommands, so its selected
				// index picks the same command.
				this.screen.dispatchCommand( (Command) this.menuCommands.items[ this.menu.selectedIndex ] );
				return true;
			}
			return false;
		}
		TextItem pressed = this.pressedItem;
		// A release counts only for the key that was pressed; a release of the other key is left
		// unhandled and the press stays.
		if ( pressed == null || !( left && pressed == this.leftItem || right && pressed == this.rightItem ) )
		{
			return false;
		}
		// Cleared before the command runs, so the next press starts fresh.
		this.pressedItem = null;
		pressed.release();
		this.screen.repaint();
		// The right key fires its command; the left one fires its single command or opens the
		// menu.
		if ( right )
		{
			this.screen.dispatchCommand( this.rightCommand );
		}
		else if ( this.leftCommand() != null )
		{
			this.screen.dispatchCommand( this.leftCommand() );
		}
		else
		{
			this.setActive( true );
		}
		return true;
	}

	protected void layoutContent( int availableWidth, int maxWidth, int availableHeight )
	{
		// Each key gets half of the width.
		int half = maxWidth / 2;
		int height = 0;
		if ( this.leftItem.getText() != null )
		{
			height = this.leftItem.getPreferredHeight( half, half, availableHeight );
		}
		if ( this.rightCommand != null )
		{
			height = Math.max( height, this.rightItem.getPreferredHeight( half, half, availableHeight ) );
			// Puts the right key flush with the right edge, using the width its layout just set.
			this.rightItem.offsetX = maxWidth - this.rightItem.width;
		}
		// With no key to show, the bar takes no space at all.
		this.innerWidth = height == 0 ? 0 : maxWidth;
		this.innerHeight = height;
	}

	protected void drawContent( int x, int y, int minX, int maxX, Graphics g )
	{
		if ( this.leftItem.getText() != null )
		{
			this.leftItem.paint( x, y, x, x + this.leftItem.width, g );
		}
		if ( this.rightCommand != null )
		{
			int rightX = x + this.rightItem.offsetX;
			this.rightItem.paint( rightX, y, rightX, rightX + this.rightItem.width, g );
		}
		if ( this.open )
		{
			// The menu stands on the bar, over the bottom of the screen.
			int width = maxX - minX;
			// offsetY is the room above the bar; the menu is drawn its own height above y.
			int menuHeight = this.menu.getPreferredHeight( width, width, this.offsetY );
			this.menu.paint( x, y - menuHeight, x, x + this.menu.width, g );
		}
	}

	protected String getStyleName()
	{
		return "commandbar";
	}
}
