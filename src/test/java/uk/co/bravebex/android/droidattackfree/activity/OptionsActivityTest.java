/*
 * Checks the options screen under Robolectric. The radio button for the World's current difficulty
 * starts checked, clicking another sets the World's difficulty and checks that button, and the
 * close button finishes the activity.
 */
package uk.co.bravebex.android.droidattackfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.World;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
	@Test
	public void showsTheDifficultyCheckedAndAClickSetsIt() {
		World world = DroidAttackApplication.getInstance().getWorld();
		// The difficulty is set before the activity is built, so the checked button has to come
		// from the World when the screen is created.
		world.setDifficulty(World.DIFFICULTY_HARD);

		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		assertTrue(((RadioButton) options.findViewById(R.id.difficulty_hard)).isChecked());
		assertFalse(((RadioButton) options.findViewById(R.id.difficulty_easy)).isChecked());

		options.findViewById(R.id.difficulty_nightmare).performClick();
		assertEquals(World.DIFFICULTY_NIGHTMARE, world.getDifficulty());
		assertTrue(((RadioButton) options.findViewById(R.id.difficulty_nightmare)).isChecked());

		options.findViewById(R.id.close_button).performClick();
		assertTrue(options.isFinishing());
	}
}
