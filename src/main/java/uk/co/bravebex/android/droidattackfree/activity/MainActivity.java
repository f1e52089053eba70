/*
 * Shows the mission menu from the one World the application holds. Picking a row loads that
 * mission into the World and starts GameActivity, which plays whatever level the World holds. The
 * list adapter is built in onResume rather than onCreate, so coming back from a battle shows
 * results recorded meanwhile. The results button puts every mission's achievements in a dialog,
 * and the options button opens OptionsActivity.
 */
package uk.co.bravebex.android.droidattackfree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.World;
import uk.co.bravebex.android.droidattackfree.view.MissionResultListAdapter;
import uk.co.bravebex.android.droidattackfree.view.SelectRow;

/**
 * The menu: lists the missions with their results, and opens the options and the results.
 */
public class MainActivity extends Activity {
	// Model
	private World world;

	// View
	private ListView missionList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The same World the game screen uses, so a level chosen here is the one it plays.
		world = DroidAttackApplication.getInstance().getWorld();

		missionList = (ListView) findViewById(R.id.mission_list);
		// Row positions are level ids: getLevelSelectList gives one row per level in order, so row
		// 5 loads level 5, the Canyon in the tests.
		missionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen mission is loaded here and played by the game screen.
				world.setLevel(position);
				// The intent carries no mission, since GameActivity takes the level from the
				// World, so setLevel has to run before this start.
				startActivity(new Intent(MainActivity.this, GameActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The rows are made anew each time the menu shows, so they hold the latest results.
		missionList.setAdapter(new ArrayAdapter<SelectRow>(this, R.layout.select_row, world.getLevelSelectList()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SelectRow row = getItem(position);
				// Each row is inflated anew and convertView is ignored, so a reused view never
				// keeps another mission's texts; false leaves attaching the row to the ListView.
				View v = getLayoutInflater().inflate(R.layout.select_row, parent, false);
				((ImageView) v.findViewById(R.id.image)).setImageResource(row.getImageId());
				((TextView) v.findViewById(R.id.item)).setText(row.getItem());
				((TextView) v.findViewById(R.id.details)).setText(row.getDetails());
				((TextView) v.findViewById(R.id.result_easy)).setText(row.getResult_easy());
				((TextView) v.findViewById(R.id.result_normal)).setText(row.getResult_normal());
				((TextView) v.findViewById(R.id.result_hard)).setText(row.getResult_hard());
				((TextView) v.findViewById(R.id.result_nightmare)).setText(row.getResult_nightmare());
				return v;
			}
		});
	}

	public void onOptionsButtonClick(View view) {
		startActivity(new Intent(this, OptionsActivity.class));
	}

	/**
	 * Shows every mission's wins and attempts for each difficulty.
	 */
	public void onResultsButtonClick(View view) {
		// A new ListView is made for each dialog, because a view can have only one parent.
		ListView results = new ListView(this);
		// The results list is read from the World at click time, so each press shows the current
		// counts.
		results.setAdapter(new MissionResultListAdapter(this, R.layout.mission_result_row, world.getMissionAchievmentsList()));
		// The positive button has a null listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(this)
			.setTitle(R.string.results_title)
			.setView(results)
			.setPositiveButton(R.string.close, null)
			.show();
	}
}
