package unnamed;

import javax.microedition.lcdui.Command;

/**
 * <p>
 * Listener that is notified when a command on a page has been activated.
 * </p>
 * 
 */
public interface PageCommandListener
{
	/**
	 * Callback function for when a command on a page has been pressed.
	 * 
	 * @param command
	 *           The command which was pressed.
	 * @param sourcePage
	 *           The page on which the command was pressed.
	 */
	void commandAction( Command command, Page sourcePage );
}
