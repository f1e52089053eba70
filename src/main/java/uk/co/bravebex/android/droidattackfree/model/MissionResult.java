/*
 * Holds one mission's attempts and wins as public counters, one pair for each of four
 * difficulties; the constructor zeroes every counter.
 */
package uk.co.bravebex.android.droidattackfree.model;

public class MissionResult {
	public String missionName;
	public int missionId;
	public int attempts_easy;
	public int wins_easy;
	public int attempts_normal;
	public int wins_normal;
	public int attempts_hard;
	public int wins_hard;
	public int attempts_nightmare;
	public int wins_nightmare;
	
	public MissionResult() {
		missionName = "";
		attempts_easy = 0;
		wins_easy = 0;
		attempts_normal = 0;
		wins_normal = 0;
		attempts_hard = 0;
		wins_hard = 0;
		attempts_nightmare = 0;
		wins_nightmare = 0;
	}
}
