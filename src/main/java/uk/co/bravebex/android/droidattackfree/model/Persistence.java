package uk.co.bravebex.android.droidattackfree.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;

/**
 * Reading and updating of live game data to the Android OS's persistent data area.
 */
public class Persistence {
		
	/**
	 * Reads the game's state from the Android OS.
	 * @param application DroidAttackApplication object.
	 */
	public static void read(DroidAttackApplication application) {
		Log.d("Persistence", "read()");
	
		try {
			// Private access to the "DroidAttack" preferences file; write uses the same name and
			// keys.
			SharedPreferences settings = application.getSharedPreferences("DroidAttack", Context.MODE_PRIVATE);
			
			application.setGameStatus(settings.getInt("gameStatus", 0));
			// Missing keys default to 0, so a first run starts at level 0 with no cash or points.
			application.getWorld().setLevel(settings.getInt("levelId", 0));
			application.getWorld().setTotalKills(settings.getLong("totalKills", 0));
			application.getWorld().setTotalLosses(settings.getLong("totalLosses", 0));
			application.getWorld().setCash(settings.getInt("cash", 0));
			application.getWorld().setDifficulty(settings.getInt("difficulty", 0));
			application.getWorld().setPoints(settings.getLong("points", 0));
			application.getWorld().setRank(settings.getInt("rank", 0));
		} catch (Exception e) {
			Log.e("DroidAttack", "Error in Persistence.read(): " + e.getMessage());
		}
	}
	
	/**
	 * Writes the game's state to the Android OS.
	 * @param application DroidAttackApplication object.
	 */
	public static void write(DroidAttackApplication application) {
		Log.d("Persistence", "write() points: " + application.getWorld().getPoints());

		SharedPreferences settings = application.getSharedPreferences("DroidAttack", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("gameStatus", application.getGameStatus());
		editor.putInt("levelId", application.getWorld().getLevelId());
		editor.putLong("totalKills", application.getWorld().getTotalKills());
		editor.putLong("totalLosses", application.getWorld().getTotalLosses());
		editor.putInt("cash", application.getWorld().getCash());
		editor.putInt("difficulty", application.getWorld().getDifficulty());
		editor.putLong("points", application.getWorld().getPoints());
		editor.putInt("rank", application.getWorld().getRank());
		
		// commit writes synchronously and blocks the caller until the preferences are saved.
		editor.commit();
	}
}
