/*
 * Checks the menu under Robolectric against the application's World, which is reinitialised before
 * each test. The list shows the eight missions, and a click loads the chosen mission and starts
 * GameActivity. A recorded win then appears both in the menu rows, once the menu is paused and
 * resumed, and in the results dialog.
 */
package uk.co.bravebex.android.droidattackfree.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.World;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private World world;
	private ActivityController<MainActivity> controller;
	private ListView missionList;

	@Before
	public void openTheMenu() {
		DroidAttackApplication app = DroidAttackApplication.getInstance();
		world = app.getWorld();
		world.init(app);
		// setup runs create, start and resume, so the adapter set in onResume is there when the
		// list is read.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		missionList = controller.get().findViewById(R.id.mission_list);
	}

	@Test
	public void listsTheMissionsAndChoosingOneLoadsItAndStartsTheBattle() {
		assertEquals(8, missionList.getAdapter().getCount());
		assertEquals("Canyon", text(missionList.getAdapter(), 5, R.id.item));

		// The click is passed a null view; the listener uses only the position.
		missionList.performItemClick(null, 5, 5);

		assertEquals(5, world.getLevelId());
		assertEquals("Canyon", world.getLevel().getName());
		assertEquals(GameActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsARecordedWinForItsMissionAndDifficulty() {
		world.setLevel(3);
		world.setDifficulty(World.DIFFICULTY_HARD);
		// Records a win for level 3 on hard; the attempt is counted too, giving 1 of 1.
		world.winLevel();

		// the menu shows again with the current results
		controller.pause().resume();
		assertEquals("Hard: won 1 out of 1 attempts", text(missionList.getAdapter(), 3, R.id.result_hard));
		// Row 2 has nothing recorded, so its counts read 0 of 0.
		assertEquals("Hard: won 0 out of 0 attempts", text(missionList.getAdapter(), 2, R.id.result_hard));

		controller.get().findViewById(R.id.results_button).performClick();
		// The latest AlertDialog is the results dialog, and its view is the ListView made in
		// onResultsButtonClick.
		ListAdapter results = ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getAdapter();
		assertEquals(8, results.getCount());
		assertEquals("Woodland Bridge", text(results, 3, R.id.mission_name));
		assertEquals("1/1", text(results, 3, R.id.hard_score));
		// The hard score of the mission that was won is drawn in green.
		assertEquals(Color.GREEN, ((TextView) results.getView(3, null, missionList).findViewById(R.id.hard_score)).getCurrentTextColor());
		assertEquals("0/0", text(results, 3, R.id.easy_score));
	}

	private String text(ListAdapter adapter, int position, int id) {
		// No convertView is passed, so each lookup builds a fresh row.
		View row = adapter.getView(position, null, missionList);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
