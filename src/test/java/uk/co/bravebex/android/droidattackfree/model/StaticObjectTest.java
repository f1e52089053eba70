/*
 * Checks how a defending gun aims and fires on level 0. RotatingObject.update adds a bullet to the
 * level only for a droid in range and only after its reload time has passed. turnToEnemy picks one
 * of eight facings from where the enemy lies. Each test builds its own gun and targets from the
 * world's object types, so the level's bullet list is the only state shared with the world.
 */
package uk.co.bravebex.android.droidattackfree.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;

@RunWith(RobolectricTestRunner.class)
public class StaticObjectTest {
	private World world;

	@Before
	public void initTheWorld() {
		DroidAttackApplication app = DroidAttackApplication.getInstance();
		world = app.getWorld();
		world.init(app);
		world.setLevel(0);
	}

	@Test
	public void aGunFiresOnlyAtAnEnemyInRangeAndAfterItsReload() {
		Level level = world.getLevel();
		// range 100, reloads in 1000000000
		RotatingObject gun = new RotatingObject(world.getObjectType(ObjectType.GUN));
		gun.setX(100);
		gun.setY(100);
		MovingObject droid = new MovingObject(world.getObjectType(ObjectType.DROID));
		ArrayList<MovingObject> droids = new ArrayList<MovingObject>();
		droids.add(droid);

		// At 101 pixels east the droid is just outside the range of 100, so nothing is fired.
		droid.setX(201);
		droid.setY(100);
		gun.update(1, droids, level);
		assertTrue(level.getBullets().isEmpty());

		// At 99 pixels the droid is in range, and the first shot is fired at once without waiting
		// for a reload.
		droid.setX(199);
		gun.update(1, droids, level);
		assertEquals(1, level.getBullets().size());
		BulletObject bullet = level.getBullets().get(0);
		assertEquals(ObjectType.BULLET, bullet.getType().getId());
		assertSame(droid, bullet.getTarget());
		assertEquals(BulletObject.TARGET_ATTACKER, bullet.getTargetType());
		// The bullet starts at the gun's position, and the gun turns east to face the droid as it
		// fires.
		assertEquals(100f, bullet.getX(), 0f);
		assertEquals(RotatingObject.EAST, gun.getIndex());

		// Reload time builds up from the time passed to update. 500000000 after the shot is half
		// the reload and fires nothing. The second 500000000 brings the total to 1000000000 and
		// fires again.
		gun.update(500000000L, droids, level);
		assertEquals(1, level.getBullets().size());
		gun.update(500000000L, droids, level);
		assertEquals(2, level.getBullets().size());
	}

	@Test
	public void aRotatingObjectFacesTheEnemysDirection() {
		RotatingObject gun = new RotatingObject(world.getObjectType(ObjectType.GUN));
		StaticObject enemy = new StaticObject(world.getObjectType(ObjectType.DROID));
		// screen y grows downwards, so north is up
		int[][] offsetsAndFacing = {
			{ 0, -50, RotatingObject.NORTH }, { 50, -50, RotatingObject.NORTHEAST },
			{ 50, 0, RotatingObject.EAST }, { 50, 50, RotatingObject.SOUTHEAST },
			{ 0, 50, RotatingObject.SOUTH }, { -50, 50, RotatingObject.SOUTHWEST },
			{ -50, 0, RotatingObject.WEST }, { -50, -50, RotatingObject.NORTHWEST },
			{ 18, -50, RotatingObject.NORTH }, { -18, -50, RotatingObject.NORTH } };
		// The last two rows lie about 20 degrees to either side of north (18 across, 50 up) and
		// still expect NORTH, so each facing covers a band of angles.
		for (int[] c : offsetsAndFacing) {
			enemy.setX(c[0]);
			enemy.setY(c[1]);
			gun.turnToEnemy(enemy);
			assertEquals(c[2], gun.getIndex());
		}
	}
}
