/*
 * Shows four difficulty radio buttons and checks the one that matches the shared World's current
 * difficulty when the screen is created. It writes the new difficulty to that World as soon as a
 * button is clicked. The close button only finishes the activity.
 */
package uk.co.bravebex.android.droidattackfree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.World;

/**
 * Lets the player choose the game difficulty.
 */

public class OptionsActivity extends Activity {
	// Model
	private World world;
	
	// View 
	private RadioButton easyRadioButton;
	private RadioButton normalRadioButton;
	private RadioButton hardRadioButton;
	private RadioButton nightmareRadioButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		// The World comes from the application instance, so a difficulty set here changes that
		// shared object and not something held only by this screen.
		world = DroidAttackApplication.getInstance().getWorld();
		
		// Setup difficulty radio buttons.
		easyRadioButton = (RadioButton) findViewById(R.id.difficulty_easy);
		normalRadioButton = (RadioButton) findViewById(R.id.difficulty_normal);
		hardRadioButton = (RadioButton) findViewById(R.id.difficulty_hard);
		nightmareRadioButton = (RadioButton) findViewById(R.id.difficulty_nightmare);

		// There is no default branch, so a difficulty outside the four constants leaves every
		// button unchecked.
		switch (world.getDifficulty()) {
			case World.DIFFICULTY_EASY:
				easyRadioButton.setChecked(true);
				break;
			case World.DIFFICULTY_NORMAL:
				normalRadioButton.setChecked(true);
				break;
			case World.DIFFICULTY_HARD:
				hardRadioButton.setChecked(true);
				break;
			case World.DIFFICULTY_NIGHTMARE:
				nightmareRadioButton.setChecked(true);
				break;
		}
	}
	
	public void onRadioButtonClick(View view) {
	    // Buttons are matched by reference, so a click on any other view changes nothing.
	    if (view == easyRadioButton) {
	    	world.setDifficulty(World.DIFFICULTY_EASY);
	    }
	    if (view == normalRadioButton) {
	    	world.setDifficulty(World.DIFFICULTY_NORMAL);
	    }
	    if (view == hardRadioButton) {
	    	world.setDifficulty(World.DIFFICULTY_HARD);
	    }
	    if (view == nightmareRadioButton) {
	    	world.setDifficulty(World.DIFFICULTY_NIGHTMARE);
	    }
	}

	public void onCloseButtonClick(View view) {
		finish();
	}
}
