package uk.co.bravebex.android.droidattackfree;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;
import android.widget.Toast;

import uk.co.bravebex.android.droidattackfree.engine.GameEngine;
import uk.co.bravebex.android.droidattackfree.model.Level;
import uk.co.bravebex.android.droidattackfree.model.ObjectType;
import uk.co.bravebex.android.droidattackfree.model.World;

/**
 * The application holds the one World and GameEngine, the sounds, and the handler that shows the
 * game thread's messages as toasts.
 */
public class DroidAttackApplication extends Application {
	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	private static DroidAttackApplication instance;

	private World world;
	private GameEngine gameEngine;
	private SoundPool soundPool;
	// sound ids by bullet type id
	private SparseIntArray sounds = new SparseIntArray();

	/**
	 * Shows the "TOAST" string of each message on the main thread.
	 */
	public Handler toastHandler;

	public static DroidAttackApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		world = new World();
		// The engine reads the world in its constructor, so it is made after it.
		gameEngine = new GameEngine(this);

		// At most four sounds play at once; a fifth stops one of them.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Each type id maps to the sample id returned by load. A type never put here reads as 0,
		// which names no loaded sample.
		sounds.put(ObjectType.BULLET, soundPool.load(this, R.raw.bullet, 1));
		sounds.put(ObjectType.SHELL, soundPool.load(this, R.raw.shell, 1));

		// Bound to the main looper so the game thread can send messages, because toasts are shown
		// on the main thread.
		toastHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(DroidAttackApplication.this, msg.getData().getString("TOAST"), Toast.LENGTH_SHORT).show();
			}
		};
	}

	public World getWorld() {
		return world;
	}

	public GameEngine getGameEngine() {
		return gameEngine;
	}

	public Level getLevel() {
		return world.getLevel();
	}

	public int getGameStatus() {
		return world.getGameStatus();
	}

	public void setGameStatus(int gameStatus) {
		world.setGameStatus(gameStatus);
	}

	/**
	 * Plays the sound of the given bullet or shell type.
	 */
	public void playSound(int typeId) {
		// Full volume on both sides, priority 1, no loop, normal rate.
		soundPool.play(sounds.get(typeId), 1f, 1f, 1, 0, 1f);
	}
}
