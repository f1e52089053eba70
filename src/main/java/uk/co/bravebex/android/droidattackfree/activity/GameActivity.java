package uk.co.bravebex.android.droidattackfree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.ObjectType;
import uk.co.bravebex.android.droidattackfree.model.World;

/**
 * The battle screen: the game view with the droid buttons over it.
 */
public class GameActivity extends Activity {
	// Model
	private World world;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same World the menu and the game thread use, owned by the application.
		world = DroidAttackApplication.getInstance().getWorld();
		setContentView(R.layout.game);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the game screen saves the world, the current level's objects included; holding
		// the level keeps the game thread from changing them meanwhile.
		synchronized (world.getLevel()) {
			world.writeAll();
		}
	}

	/**
	 * Bound from the controls layout, as are the three below: each buys its droid.
	 */
	public void onDroidButtonClick(View view) {
		if (buy(ObjectType.DROID)) {
			world.getLevel().addDroid();
		}
	}

	public void onArmouredDroidButtonClick(View view) {
		if (buy(ObjectType.ARMOURED_DROID)) {
			world.getLevel().addArmouredDroid();
		}
	}

	public void onShieldDroidButtonClick(View view) {
		if (buy(ObjectType.SHIELD_DROID)) {
			world.getLevel().addShieldDroid();
		}
	}

	public void onGunDroidButtonClick(View view) {
		if (buy(ObjectType.GUN_DROID)) {
			world.getLevel().addGunDroid();
		}
	}

	/**
	 * Spends the type's cost when the cash is more than it, the rule GameView.checkButtons states.
	 */
	private boolean buy(int typeId) {
		int cost = world.getObjectType(typeId).getCost();
		// Strictly more: cash equal to the cost buys nothing. With 151, four purchases costing 150
		// in all leave 1.
		if (world.getCash() > cost) {
			world.spendCash(cost);
			return true;
		}
		return false;
	}

	/**
	 * Called on the game thread once the win is recorded: the next mission is played at once.
	 */
	public void levelWon() {
		// Activities are started and finished on the main thread, so the game thread's call is
		// passed over.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// nextLevel moves the id on first, so setLevel loads the next mission, e.g. 0
				// becomes 1, "Landing".
				world.nextLevel();
				world.setLevel(world.getLevelId());
				// A new game screen starts on the loaded level, and this one is closed so back
				// does not return to the finished battle.
				startActivity(new Intent(GameActivity.this, GameActivity.class));
				finish();
			}
		});
	}

	/**
	 * Called on the game thread once the loss is recorded: the player goes back to the menu.
	 */
	public void levelLost() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}
}
