package unnamed;

/**
 * Owner of a TickTask, ticked on each run of its timer.
 */
public interface GameLoop
{
	/**
	 * Called on each run of the owner's timer.
	 */
	void tick();
}
