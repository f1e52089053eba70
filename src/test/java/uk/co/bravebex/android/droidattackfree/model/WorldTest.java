/*
 * Checks World's rules for points and rank on the shared world. Points gained in level 0 are not
 * counted. From level 1, each call to gainPoints raises the rank by at most one step, and a rank
 * of 4 does not rise further.
 */
package uk.co.bravebex.android.droidattackfree.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;

@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	@Test
	public void pointsCountAfterTheBootcampAndTheRankRisesOneStepACall() {
		DroidAttackApplication app = DroidAttackApplication.getInstance();
		World world = app.getWorld();
		world.init(app);

		world.setLevel(0);
		world.gainPoints(500);
		assertEquals(0, world.getPoints());

		world.setLevel(1);
		world.gainPoints(60000);
		assertEquals(60000, world.getPoints());
		// This call leaves the rank at 1. The next gainPoints, even of 0, raises it to 2.
		assertEquals(1, world.getRank());
		world.gainPoints(0);
		assertEquals(2, world.getRank());
		world.gainPoints(0);
		assertEquals(2, world.getRank());
		world.setStartCash();
		// At rank 2 the start cash is expected to be 200.
		assertEquals(200, world.getCash());

		world.setRank(4);
		world.gainPoints(1000000);
		assertEquals(4, world.getRank());
	}
}
