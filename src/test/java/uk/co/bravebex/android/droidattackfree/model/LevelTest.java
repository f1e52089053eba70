/*
 * Drives level 1 through Level.update to check how a level ends and how its objects interact.
 * Destroyed defenders give points, kills and bonuses, and losing the last droid loses the level. A
 * shell travels and then damages its target, and a nearby droid collects bonuses. Before each
 * test, setup takes the application's shared World through init, setLevel, Level.init and the
 * playing status in that order, because the level read from the world only exists after setLevel.
 */
package uk.co.bravebex.android.droidattackfree.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	private DroidAttackApplication app;
	private World world;
	private Level level;

	@Before
	public void playTheLanding() {
		app = DroidAttackApplication.getInstance();
		world = app.getWorld();
		world.init(app);
		world.setLevel(1);
		level = world.getLevel();
		level.init();
		world.setGameStatus(World.GAME_PLAYING);
	}

	@Test
	public void destroyedDefendersScoreAndLeaveBonusesAndTheLastOneWinsOnceStarted() {
		assertEquals(10, level.getDefenders().size());
		for (RotatingObject defender : level.getDefenders()) {
			// 1000 damage is enough to destroy each defender, so all ten count as kills at the
			// next update.
			defender.hit(1000);
		}
		RotatingObject first = level.getDefenders().get(0);

		// One update removes the destroyed defenders, adds their points and kills, and drops one
		// bonus for each at that defender's position, the first defender's bonus first.
		level.update(1);
		// five guns at 50 points and five field guns at 100
		assertEquals(750, world.getPoints());
		assertEquals(10, world.getTotalKills());
		assertEquals(10, level.getBonuses().size());
		BonusObject bonus = level.getBonuses().get(0);
		assertEquals(first.getX(), bonus.getX(), 0f);
		// The bonus type is only known to lie in the id range from HEALTH_BONUS to RANGE_BONUS, so
		// the test checks the range rather than one type.
		assertTrue(bonus.getType().getId() >= ObjectType.HEALTH_BONUS && bonus.getType().getId() <= ObjectType.RANGE_BONUS);
		// no droid was bought, so the level has not started
		assertEquals(World.GAME_PLAYING, world.getGameStatus());

		// Adding a droid marks the level started, and with no defenders left the next update wins
		// it.
		level.addDroid();
		level.update(1);
		assertEquals(World.GAME_WON, world.getGameStatus());

		// started again, as the game view does when its screen comes back, the level is new
		level.init();
		assertEquals(10, level.getDefenders().size());
		assertTrue(level.getDroids().isEmpty());
		assertTrue(level.getBonuses().isEmpty());
		// init also clears the started flag, so a replayed level needs another droid before it can
		// be won.
		assertFalse(level.hasLevelStarted());
	}

	@Test
	public void theLevelIsLostWhenItsLastDroidIsDestroyed() {
		level.addDroid();
		// The only droid is destroyed, so one update removes it, counts a loss and sets GAME_LOST
		// even though all ten defenders remain.
		level.getDroids().get(0).hit(1000);

		level.update(1);
		assertTrue(level.getDroids().isEmpty());
		assertEquals(1, world.getTotalLosses());
		assertEquals(World.GAME_LOST, world.getGameStatus());
	}

	@Test
	public void aShellFliesToItsTargetThenDamagesItAndPlaysItsSound() {
		// With the defenders removed, the test's shell is the only thing that changes the droid's
		// hit points.
		level.getDefenders().clear();
		level.addDroid();
		MovingObject droid = level.getDroids().get(0);
		BulletObject shell = new BulletObject(world.getObjectType(ObjectType.SHELL), droid, BulletObject.TARGET_ATTACKER);
		shell.setX(droid.getX());
		// The shell starts 15 pixels above the droid. The first update moves it 10 pixels, to 5
		// above, without a hit. The second reaches the droid, removes the shell and deals 30
		// damage, from 100 to 70.
		shell.setY(droid.getY() - 15);
		level.fireBullet(shell);

		level.update(1);
		assertEquals(droid.getY() - 5, shell.getY(), 0.01f);
		assertEquals(100, droid.getHp());

		level.update(1);
		assertTrue(level.getBullets().isEmpty());
		assertEquals(70, droid.getHp());
		// The application keeps the sound pool in a private field, so it is read by reflection.
		// Robolectric's shadow records which raw resources were played, showing the shell sound
		// and not the bullet sound.
		SoundPool sounds = ReflectionHelpers.getField(app, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.shell));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.bullet));
	}

	@Test
	public void aDroidPicksUpABonusWithinTenPixelsAndEachBonusHasItsEffect() {
		level.getDefenders().clear();
		level.addDroid();
		MovingObject droid = level.getDroids().get(0);
		// 40 damage leaves the droid at 60 of 100, so the health bonus has something to heal.
		droid.hit(40);
		BonusObject health = new BonusObject(world.getObjectType(ObjectType.HEALTH_BONUS));
		// 9 pixels away is close enough to collect. The speed bonus at exactly 10 pixels is not
		// collected, so the pickup distance must be below 10.
		health.setX(droid.getX() + 9);
		health.setY(droid.getY());
		BonusObject tooFar = new BonusObject(world.getObjectType(ObjectType.SPEED_BONUS));
		tooFar.setX(droid.getX());
		tooFar.setY(droid.getY() - 10);
		level.getBonuses().add(health);
		level.getBonuses().add(tooFar);

		level.update(1);
		assertEquals(1, level.getBonuses().size());
		assertSame(tooFar, level.getBonuses().get(0));
		// a damaged droid is healed to full
		assertEquals(100, droid.getHp());
		// Idling the main looper lets any posted toast run before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Health Bonus", ShadowToast.getTextOfLatestToast());

		// at full health it grows
		health.applyBonus(droid);
		// At full health of 100, the bonus doubles both current and maximum hit points to 200.
		assertEquals(200, droid.getHp());
		assertEquals(200, droid.getMaxHp());
		tooFar.applyBonus(droid);
		// The speed, reload and range bonuses are expected to give a speed of 0.15 × 1.41, a
		// reload time of 1000000000 / 1.41 rounded, and a range of 50.
		assertEquals(0.15f * 1.41f, droid.getSpeed(), 0.0001f);
		new BonusObject(world.getObjectType(ObjectType.RELOAD_BONUS)).applyBonus(droid);
		assertEquals(Math.round(1000000000L / 1.41f), droid.getReloadTime());
		new BonusObject(world.getObjectType(ObjectType.RANGE_BONUS)).applyBonus(droid);
		assertEquals(50f, droid.getRange(), 0f);
	}
}
