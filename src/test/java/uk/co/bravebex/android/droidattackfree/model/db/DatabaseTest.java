/*
 * Checks what World saves to the database and reads back. On a first run there is one result per
 * mission, named from the mission list. Pausing the game screen stores the level, difficulty,
 * cash, points, kills, attempts and the live objects, and a new world created by app.onCreate
 * restores them. The second test builds a small scene, pauses the activity, restarts the
 * application and compares the restored world with the old one.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.activity.GameActivity;
import uk.co.bravebex.android.droidattackfree.model.BonusObject;
import uk.co.bravebex.android.droidattackfree.model.BulletObject;
import uk.co.bravebex.android.droidattackfree.model.Level;
import uk.co.bravebex.android.droidattackfree.model.MissionResult;
import uk.co.bravebex.android.droidattackfree.model.MovingObject;
import uk.co.bravebex.android.droidattackfree.model.ObjectType;
import uk.co.bravebex.android.droidattackfree.model.RotatingObject;
import uk.co.bravebex.android.droidattackfree.model.World;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	@Test
	public void aFirstRunHasOneNamedResultPerMission() {
		DroidAttackApplication app = DroidAttackApplication.getInstance();
		World world = app.getWorld();
		world.init(app);

		ArrayList<MissionResult> results = world.getMissionAchievmentsList();
		// Eight results are expected, and each result's missionId equals its index in the list.
		assertEquals(8, results.size());
		for (int i = 0; i < 8; i++) {
			assertEquals(i, results.get(i).missionId);
			assertEquals(world.getMissions().get(i).getName(), results.get(i).missionName);
		}
	}

	@Test
	public void leavingTheGameScreenSavesWhatTheNextStartReadsBack() {
		DroidAttackApplication app = DroidAttackApplication.getInstance();
		World world = app.getWorld();
		world.init(app);
		world.setDifficulty(World.DIFFICULTY_NORMAL);
		world.setLevel(2);
		Level level = world.getLevel();
		level.init();
		// Losing the level once records the attempt that the restored normal-difficulty result
		// shows as 1.
		world.loseLevel();

		// setup starts the activity. Clicking the armoured-droid button buys the droid whose type
		// the restored level is checked for.
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		game.get().findViewById(R.id.buttonArmouredDroid).performClick();
		MovingObject droid = level.getDroids().get(0);
		// two defenders are kept, one beside the droid and one out of every range
		ArrayList<RotatingObject> defenders = level.getDefenders();
		// All defenders but the first two are removed so the saved level holds a known set.
		defenders.subList(2, defenders.size()).clear();
		RotatingObject defender = defenders.get(0);
		defender.setX(64);
		defender.setY(64);
		defenders.get(1).setX(352);
		defenders.get(1).setY(640);
		// Restored, this defender should have 60 hit points, showing that damage is saved.
		defenders.get(1).hit(40);
		droid.setX(64);
		// The droid sits 30 pixels below the near defender, so each can fire at the other in one
		// update.
		droid.setY(94);
		droid.hit(25);
		// both fire; then the defender is destroyed with the droid's bullet still in flight
		droid.update(1, level.getDefenders(), level);
		defender.update(1, level.getDroids(), level);
		// Destroying the defender before the level update lets that update remove it, score its 50
		// points and drop one bonus at its position. Both bullets stay in flight.
		defender.hit(1000);
		level.update(1);
		assertEquals(2, level.getBullets().size());
		assertEquals(1, level.getBonuses().size());

		// Pausing the activity is what writes the game here; the test makes no separate save call.
		game.pause();

		// the next start: a new world on the same database
		app.onCreate();
		World restored = app.getWorld();
		assertNotSame(world, restored);
		// The new world needs init before its values are read, just as the first one did.
		restored.init(app);

		assertEquals(2, restored.getLevelId());
		assertEquals(World.DIFFICULTY_NORMAL, restored.getDifficulty());
		assertEquals(world.getCash(), restored.getCash());
		assertEquals(70, restored.getCash());
		assertEquals(world.getPoints(), restored.getPoints());
		assertEquals(50, restored.getPoints());
		assertEquals(1, restored.getTotalKills());
		assertEquals(1, restored.getMissionAchievmentsList().get(2).attempts_normal);
		assertEquals("Into the Woods", restored.getMissionAchievmentsList().get(2).missionName);

		Level restoredLevel = restored.getLevel();
		// Only the damaged far defender comes back, because the destroyed one was removed before
		// saving.
		assertEquals(1, restoredLevel.getDefenders().size());
		assertEquals(defenders.get(0).getType().getId(), restoredLevel.getDefenders().get(0).getType().getId());
		assertEquals(640, restoredLevel.getDefenders().get(0).getY(), 0f);
		assertEquals(60, restoredLevel.getDefenders().get(0).getHp());
		MovingObject restoredDroid = restoredLevel.getDroids().get(0);
		assertEquals(ObjectType.ARMOURED_DROID, restoredDroid.getType().getId());
		assertEquals(droid.getHp(), restoredDroid.getHp());
		assertEquals(droid.getY(), restoredDroid.getY(), 0f);
		// Bullets come back in their saved order: first the droid's shot at the destroyed
		// defender, then the defender's shot at the droid.
		BulletObject atTheDestroyedDefender = restoredLevel.getBullets().get(0);
		BulletObject atTheDroid = restoredLevel.getBullets().get(1);
		// Restored bullets point at the restored objects, so this target is the new droid
		// instance. A bullet whose target no longer exists gets a null target.
		assertSame(restoredDroid, atTheDroid.getTarget());
		assertEquals(ObjectType.BULLET, atTheDroid.getType().getId());
		assertNull(atTheDestroyedDefender.getTarget());
		BonusObject bonus = restoredLevel.getBonuses().get(0);
		assertEquals(level.getBonuses().get(0).getType().getId(), bonus.getType().getId());
		assertEquals(defender.getX(), bonus.getX(), 0f);
	}
}
