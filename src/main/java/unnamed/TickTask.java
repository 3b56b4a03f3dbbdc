/*
 * Timer task that forwards each run to its game loop's tick.
 */
package unnamed;

import java.util.TimerTask;

final class TickTask
extends TimerTask {
	private final GameLoop owner;

    TickTask(GameLoop owner) {
        this.owner = owner;
    }

	public final void run() {
		this.owner.tick();
	}

}
