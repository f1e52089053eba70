/*
 * Describes one kind of game object: its stats (speed, range, reload time, bullet type, hit
 * points, damage, cost and points) and a sprite sheet cut into a grid of equal frames. Either
 * constructor sets the counts of frames across and down, and then setBitmap must be called. It
 * divides the sheet into frame sizes and calls rescale, which fills scaledBitmaps row by row.
 * getScaledImage and getNextAnimationIndex then index into that list.
 */
package uk.co.bravebex.android.droidattackfree.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * This class bundles all the data and logic for a particular type of game object.
 */
public class ObjectType {
	// directions
	public static final int NORTH		= 1;
	/**
	 * These values are not in compass order. Read as row-major positions in a 3 by 3 grid, 0 is
	 * north-west and 8 is south-east, and 4 is unused here.
	 */
	public static final int NORTH_EAST	= 2;
	public static final int EAST		= 5;
	public static final int SOUTH_EAST	= 8;
	public static final int SOUTH		= 7;
	public static final int SOUTH_WEST	= 6;
	public static final int WEST		= 3;
	public static final int NORTH_WEST	= 0;
	
	// type ids
	public static final int DROID					= 0;
	public static final int FIELD_GUN				= 1;
	public static final int BULLET					= 2;
	public static final int SHELL					= 3;
	public static final int BIG_EXPLOSION			= 4;
	public static final int MEDIUM_EXPLOSION		= 5;
	public static final int ARMOURED_DROID			= 6;
	public static final int ARTILLERY				= 7;
	public static final int SHIELD_DROID			= 8;
	public static final int GUN_DROID				= 9;
	public static final int GUN						= 10;
	public static final int AUTOMATIC				= 11;
	public static final int HEALTH_BONUS			= 12;
	public static final int SPEED_BONUS				= 13;
	public static final int RELOAD_BONUS			= 14;
	public static final int RANGE_BONUS				= 15;
	public static final int SNIPER					= 16;

	private int id;
	private int resourceId;
	private String name;
	private Bitmap bitmap;
	private ArrayList<Bitmap> scaledBitmaps;
	private int imageXCount;
	private int imageYCount;
	private int imageWidth;
	private int imageHeight;
	private boolean animated;
	private boolean animationLooped;	// if false, the animation is over after one pass
	private float speed;
	private float range;
	private long reloadTime;
	private int bulletTypeId;
	private int hp;
	private int damage;
	private int cost;					// cost to build this object
	private int points;
	private Bitmap scaledBitmap;

	/**
	 * Constructor using default values.
	 */
	public ObjectType() {
		this.name = "";
		this.scaledBitmaps = new ArrayList<Bitmap>();
		this.imageXCount = 0;
		this.imageYCount = 0;
		this.animated = false;
		this.animationLooped = false;
		this.speed = 0;
		this.range = 0.0f;
		// Both constructors set the same combat defaults, so a change to one needs the same change
		// in the other.
		this.reloadTime = 10000;
		this.bulletTypeId = 0;
		this.hp = 0;
		this.damage = 10;
		this.cost = 0;
		this.points = 0;
	}
	
	/**
	 * Constructor with id, name, image resource and the number of images across and down.
	 */
	public ObjectType(int id, String name, int resourceId, int imageXCount, int imageYCount) {
		// No bitmap is loaded here, so imageWidth and imageHeight stay 0 and scaledBitmaps stays
		// empty until setBitmap is called.
		this.speed = 0;
		this.range = 0.0f;
		this.reloadTime = 10000;
		this.bulletTypeId = 0;
		this.hp = 0;
		this.damage = 10;
		this.cost = 0;
		this.points = 0;
		this.scaledBitmaps = new ArrayList<Bitmap>();
		this.id = id;
		this.resourceId = resourceId;
		this.name = name;
		this.imageXCount = imageXCount;
		this.imageYCount = imageYCount;

	}

	
		
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getResourceId() {
		return resourceId;
	}

	/**
	 * Cuts the source bitmap into its images and scales each of them.  
	 * @param scalingFactor How much to scale each image by (1 keeps the original size).
	 */
	public void rescale(float scalingFactor) {
		// Needs bitmap, imageWidth and imageHeight from setBitmap. For example, a 64x32 sheet with
		// 2 frames across and 1 down gives 32x32 frames, and a factor of 1.5 gives 48x48.
		int newWidth = Math.round(imageWidth * scalingFactor);
		int newHeight=Math.round(imageHeight * scalingFactor);
		// Clearing first lets repeated calls replace the frames instead of appending. Frame index
		// is row * imageXCount + col.
		scaledBitmaps.clear();
		for (int row = 0; row < imageYCount; row++) {
			for (int col = 0; col < imageXCount; col++) {
				scaledBitmap = Bitmap.createBitmap(bitmap,
						col * imageWidth, imageHeight * row, imageWidth, imageHeight);

				// The scaledBitmap field ends up holding only the last frame produced.
				scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, newWidth, newHeight, false);
				scaledBitmaps.add(scaledBitmap);
			}
		}
	}	
	
	
	public void setBitmap(Bitmap bitmap, int imageXCount, int imageYCount) {
		this.imageXCount = imageXCount;
		this.imageYCount = imageYCount;
		setBitmap(bitmap);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Integer division drops leftover pixels, so a 100-pixel-wide sheet with 3 across gives
		// 33-pixel frames. A count of 0 throws ArithmeticException.
		imageWidth = bitmap.getWidth() / imageXCount;
		imageHeight = bitmap.getHeight() / imageYCount;
		rescale(1);		// set scale to 100%
	}
	
	public Bitmap getScaledImage(int index) {
		// The list is empty before setBitmap, and any index outside it throws
		// IndexOutOfBoundsException.
		return scaledBitmaps.get(index);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNextAnimationIndex(int currentIndex) {
		// Wraps at imageXCount only, so animation cycles through the first row of frames. With 4
		// across, index 3 goes back to 0.
		int nextIndex = currentIndex + 1;
		if (nextIndex >= imageXCount)
			nextIndex = 0;
		
		return nextIndex;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public boolean isAnimated() {
		return animated;
	}

	public boolean isAnimationLooped() {
		return animationLooped;
	}

	public void setAnimationLooped(boolean animationLooped) {
		this.animationLooped = animationLooped;
	}

	public int getImageXCount() {
		return imageXCount;
	}

	public int getImageYCount() {
		return imageYCount;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getRange() {
		return range;
	}

	public void setRange(float range) {
		this.range = range;
	}

	public long getReloadTime() {
		return reloadTime;
	}

	public void setReloadTime(long reloadTime) {
		this.reloadTime = reloadTime;
	}

	public int getBulletTypeId() {
		return bulletTypeId;
	}

	public void setBulletTypeId(int bulletTypeId) {
		this.bulletTypeId = bulletTypeId;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
