package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Command shown on the soft keys of a screen.
 */
public class Command2 extends Command
{
	public Command2( String label, int commandType, int priority )
	{
		super( label, commandType, priority );
	}
}
