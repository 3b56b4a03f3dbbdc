package unnamed;

/**
 * Shows a displayable on the device's display.
 */
public abstract class Navigator
{
	/**
	 * The argument must be what the subclass can show.
	 */
	public abstract void navigate( Object displayable );

	/** Lets go of what was shown for a transition; there is nothing to let go of by default. */
	public void dismiss()
	{
	}
}
