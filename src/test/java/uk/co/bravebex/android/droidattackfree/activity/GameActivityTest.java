/*
 * Runs the battle screen under Robolectric with the application's own World and GameEngine. Before
 * each test the world is reinitialised and level 0 loaded, then GameActivity is built. The long
 * test plays Android's part by hand: it hands the GameView a holder backed by a Bitmap, waits for
 * toasts from the game thread, and steers a droid with touch events until the activity finishes.
 * The other tests check the win callback, buying and panning directly. After each step the main
 * looper is idled, so that posted toasts and runOnUiThread work actually run.
 */
package uk.co.bravebex.android.droidattackfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.Level;
import uk.co.bravebex.android.droidattackfree.model.MissionResult;
import uk.co.bravebex.android.droidattackfree.model.MovingObject;
import uk.co.bravebex.android.droidattackfree.model.StaticObject;
import uk.co.bravebex.android.droidattackfree.model.World;
import uk.co.bravebex.android.droidattackfree.view.GameView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private DroidAttackApplication app;
	private World world;
	private GameActivity game;

	@Before
	public void openTheBootcamp() {
		app = DroidAttackApplication.getInstance();
		world = app.getWorld();
		world.init(app);
		// Level 0 is loaded before the activity is built, because GameActivity plays whatever
		// level the World holds.
		world.setLevel(0);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	// A screen that shows the whole bootcamp once it has scrolled down to the bottom.
	@Test
	@Config(qualifiers = "w400dp-h600dp")
	public void aShortBattleRecordsTheResultAndOpensTheNextScreen() throws Exception {
		GameView view = game.findViewById(R.id.game_view);
		// The holder is the same size as the view, so the whole visible part of the map is drawn
		// into the bitmap.
		BitmapHolder holder = new BitmapHolder(view.getWidth(), view.getHeight());
		// Android's part: the surface is created, then sized
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		// Runs the intro toast that was posted to the main looper.
		idle();
		assertEquals(world.getLevel().getIntroduction(), ShadowToast.getTextOfLatestToast());

		// the game thread shows the start message once the intro is over
		long timeOut = System.currentTimeMillis() + 60000;
		// The game thread runs on its own, so the test polls: it sleeps to let that thread
		// advance, then idles to show any toast it posted. The same timeOut bounds this wait and
		// the battle below.
		while (!world.getLevel().getStartMessage().equals(ShadowToast.getTextOfLatestToast())) {
			assertTrue(System.currentTimeMillis() < timeOut);
			Thread.sleep(50);
			idle();
		}
		Level level = world.getLevel();
		assertEquals(GameView.PLAY, view.getMode());
		// The bootcamp opens with 10 defenders and 100 cash; the win branch below expects all 10
		// killed.
		assertEquals(10, level.getDefenders().size());
		assertEquals(100, world.getCash());
		// the intro scrolled to the bottom of the 640 pixel high map
		assertEquals(40f, view.getY(), 0f);

		game.findViewById(R.id.buttonDroid).performClick();
		// A new droid appears at the bottom tile row: 608 + 32 = 640, the map's height.
		MovingObject droid = level.getDroids().get(0);
		assertEquals(192f, droid.getX(), 0f);
		assertEquals(608f, droid.getY(), 0f);

		// the player drags the droid to the nearest defender, and again each time it arrives
		while (!game.isFinishing()) {
			assertTrue("the battle did not end", System.currentTimeMillis() < timeOut);
			StaticObject target = null;
			// The level is the lock held while objects change, as in GameActivity.onPause, so the
			// route and the droid list are read together.
			synchronized (level) {
				boolean waiting = droid.getRoute() == null || droid.getRoute().hasArrived();
				// A destroyed droid is no longer in the list; from then on no drags are made and
				// the loop only waits for the game to end.
				if (waiting && level.getDroids().contains(droid)) {
					target = droid.findNearestEnemy(level.getDefenders());
				}
			}
			if (target != null) {
				// A drag is made only when the droid is idle, so a moving droid's route is not
				// replaced every 100 ms.
				drag(game, view, droid, target);
				assertTrue(droid.getRoute().hasStarted());
			}
			Thread.sleep(100);
			idle();
		}
		view.surfaceDestroyed(holder);

		MissionResult result = world.getMissionAchievmentsList().get(0);
		assertEquals(1, result.attempts_easy);
		// soundPool is private, so reflection reads it; its shadow records which resources were
		// played.
		SoundPool sounds = ReflectionHelpers.getField(app, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.bullet) || shadowOf(sounds).wasResourcePlayed(R.raw.shell));
		// Either outcome is accepted because the result depends on the game thread's timing; each
		// branch checks what that outcome's GameActivity callback does.
		if (world.getGameStatus() == World.GAME_LOST) {
			// back to the menu
			assertEquals(0, result.wins_easy);
			assertEquals(1, world.getTotalLosses());
			// levelLost only finishes the activity, so no activity is started.
			assertNull(shadowOf(game).getNextStartedActivity());
		} else {
			// the next mission, played at once
			assertEquals(1, result.wins_easy);
			assertEquals(10, world.getTotalKills());
			assertEquals(1, world.getLevelId());
			assertEquals(GameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aWonMissionIsFollowedAtOnceByTheNext() {
		// as the game thread calls it once the win is recorded
		game.levelWon();
		idle();
		// levelWon moves on to level 1, loads it, and starts a new GameActivity for it.
		assertEquals(1, world.getLevelId());
		assertEquals("Landing", world.getLevel().getName());
		assertEquals(GameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aDroidButtonBuysItsDroidOnlyWhenTheCashIsMoreThanItsCost() {
		Level level = world.getLevel();
		GameView view = game.findViewById(R.id.game_view);
		// 10 is not more than the droid's cost, so the button is disabled and buy refuses the
		// click.
		world.setCash(10);
		view.checkButtons();
		assertFalse(game.findViewById(R.id.buttonDroid).isEnabled());
		game.findViewById(R.id.buttonDroid).performClick();
		assertEquals(0, level.getDroids().size());
		assertEquals(10, world.getCash());

		// 151 pays for all four droids, whose costs add up to 150 and leave 1. With exactly 150
		// the last buy would fail, since buy needs cash strictly more than the cost.
		world.setCash(151);
		view.checkButtons();
		assertTrue(game.findViewById(R.id.buttonDroid).isEnabled());
		game.findViewById(R.id.buttonDroid).performClick();
		game.findViewById(R.id.buttonArmouredDroid).performClick();
		game.findViewById(R.id.buttonShieldDroid).performClick();
		game.findViewById(R.id.buttonGunDroid).performClick();
		assertEquals(1, world.getCash());
		ArrayList<MovingObject> droids = level.getDroids();
		// The type ids of the four droids, in buying order.
		int[] types = { 0, 6, 8, 9 };
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], droids.get(i).getType().getId());
			assertEquals(192f, droids.get(i).getX(), 0f);
		}
		// Buying a droid marks the level as started.
		assertTrue(level.hasLevelStarted());
	}

	@Test
	public void draggingTheEmptyMapPans() {
		GameView view = game.findViewById(R.id.game_view);
		// From y 100, moving the finger down 30 pixels pans to y 70. A further 90 would give -20,
		// which is held at 0.
		view.setY(100);
		touch(game, MotionEvent.ACTION_DOWN, 200, 400);
		touch(game, MotionEvent.ACTION_MOVE, 200, 430);
		assertEquals(70f, view.getY(), 0f);
		touch(game, MotionEvent.ACTION_MOVE, 200, 520);
		assertEquals(0f, view.getY(), 0f);
	}

	/**
	 * Runs everything queued on the main looper, such as toasts and runOnUiThread work.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Touches the object, drags to the middle of the target's tile and lets go, as the window
	 * hands each touch on.
	 */
	private static void drag(GameActivity game, GameView view, StaticObject object, StaticObject target) {
		// Subtracting the view's scroll turns map coordinates into screen coordinates; +16 aims at
		// the middle of a 32 pixel tile.
		float toX = target.getX() + 16 - view.getX();
		float toY = target.getY() + 16 - view.getY();
		touch(game, MotionEvent.ACTION_DOWN, object.getX() - view.getX(), object.getY() - view.getY());
		touch(game, MotionEvent.ACTION_MOVE, toX, toY);
		touch(game, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void touch(GameActivity game, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Dispatching through the activity sends each event to the view under the point, as a real
		// touch would.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Plays the surface's part: lockCanvas gives a Canvas on a Bitmap.
	 */
	static class BitmapHolder implements SurfaceHolder {
		private final Canvas canvas;

		BitmapHolder(int width, int height) {
			canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		/**
		 * Both forms of lockCanvas return the same canvas, so each frame is drawn over the last;
		 * unlockCanvasAndPost does nothing.
		 */
		@Override public Canvas lockCanvas() { return canvas; }
		@Override public Canvas lockCanvas(Rect dirty) { return canvas; }
		@Override public void unlockCanvasAndPost(Canvas canvas) { }
		@Override public void addCallback(Callback callback) { }
		@Override public void removeCallback(Callback callback) { }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Surface getSurface() { return null; }
		@Override public Rect getSurfaceFrame() { return null; }
	}
}
