package unnamed;

/**
 * Listener that is notified when a command of an item has been activated.
 */
public interface CommandListener
{
	void commandAction( Command2 command, Item item );
}
