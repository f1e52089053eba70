/*
 * Passes each timed update to the current level of the shared world and remembers the latest
 * elapsed time. The constructor takes the world from the application singleton, and init() reloads
 * it from the stored application.
 */
package uk.co.bravebex.android.droidattackfree.engine;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.model.Level;
import uk.co.bravebex.android.droidattackfree.model.World;

/**
 * GameEngine is responsible for updating the game elements of the application.
 */
public class GameEngine {
	private long timeElapsed = 0;
	private DroidAttackApplication application = null;
	private World world = null;

	public GameEngine(DroidAttackApplication application) {
		this.application = application;
		world = DroidAttackApplication.getInstance().getWorld();
	}

	public void init() {
		world = application.getWorld();
	}

	public long getTimeElapsed() {
		return timeElapsed;
	}

	public synchronized void update(long timeElapsed) {
		this.timeElapsed = timeElapsed;

		// update game objects
		Level level = world.getLevel();
		// When no level is loaded, the tick only records the time.
		if(level != null) {
			level.update(timeElapsed);
		}
	}
}
