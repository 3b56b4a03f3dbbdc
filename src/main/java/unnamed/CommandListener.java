package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Listener that is notified when a command of an item has been activated.
 */
public interface CommandListener
{
	/**
	 * Called with the activated command and the item that holds it.
	 */
	void commandAction( Command command, Item item );
}
