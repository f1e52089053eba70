/*
 * Checks the splash screen. Once StartActivity is set up, the World holds eight missions and a
 * type for each id from 0 to 16, with every sprite frame cut. The splash then starts MainActivity
 * and finishes, no sooner than two seconds after it began and within the ten-second wait.
 */
package uk.co.bravebex.android.droidattackfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.model.ObjectType;
import uk.co.bravebex.android.droidattackfree.model.World;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void splashInitialisesTheWorldThenOpensTheMenu() throws Exception {
		long start = System.currentTimeMillis();
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();

		World world = DroidAttackApplication.getInstance().getWorld();
		assertEquals(8, world.getMissions().size());
		// Each id must give a type with that same id. The last frame index checks that the whole
		// sheet was cut: a sheet of 4 by 2 frames has its last frame at 7.
		for (int id = 0; id < 17; id++) {
			ObjectType type = world.getObjectType(id);
			assertEquals(id, type.getId());
			// every frame of the sprite sheet is cut out
			assertNotNull(type.getScaledImage(type.getImageXCount() * type.getImageYCount() - 1));
		}
		assertEquals(24, world.getObjectType(ObjectType.DROID).getImageWidth());
		assertEquals(13, world.getObjectType(ObjectType.BIG_EXPLOSION).getImageXCount());

		Intent intent = null;
		// The splash starts the menu after a delay, so the test sleeps in real time and idles the
		// main looper until the intent appears, giving up after ten seconds.
		while (intent == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(splash).getNextStartedActivity();
		}
		// At least two seconds of real time must have passed, the time the splash is shown.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
