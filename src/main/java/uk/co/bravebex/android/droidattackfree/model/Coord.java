package uk.co.bravebex.android.droidattackfree.model;

/**
 * A tile position on a map.
 */
public class Coord {
	/**
	 * Public and mutable; both start at 0.
	 */
	public int x;
	public int y;
}
