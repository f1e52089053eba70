package uk.co.bravebex.android.droidattackfree.model;

/**
 * A width and a height, in tiles or in pixels.
 */
public class Size {
	/**
	 * Final: a Size cannot change after it is made.
	 */
	public final int width;
	public final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
