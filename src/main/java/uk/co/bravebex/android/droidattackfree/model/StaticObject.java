package uk.co.bravebex.android.droidattackfree.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.ai.Route;

/**
 * Represents any static (non-rotation, non-movable) object in the game. 
 */
public class StaticObject {

	public static final Paint healthPaint = new Paint();
	public static final Paint blackPaint = new Paint();
	private ObjectType type;
	private float x;
	private float y;
	private int index;
	private int maxHp;
	private int hp;
	private RectF healthBar = new RectF();
	private RectF healthBarBorder = new RectF();
	private float speed = 0;
	private float range = 0;
	private long reloadTime = 10000;
	private long reloadingCountdown = 0;
	private boolean animationOver = false;	// true if an animated static object has finished its animation
	
	/**
	 * Constructor. Takes hp, speed, range and reload time from the given type.
	 * @param type The object's type.
	 */
	public StaticObject(ObjectType type) {
		this.type = type;
		this.hp = type.getHp();
		this.maxHp = hp;
		this.speed = type.getSpeed();
		this.range = type.getRange();
		this.reloadTime = type.getReloadTime();
		// The paints are static, so every construction resets the same shared colours.
		healthPaint.setARGB(255, 127, 255, 127);
		healthPaint.setStyle(Paint.Style.FILL);
		blackPaint.setARGB(255, 0, 0, 0);
		blackPaint.setStyle(Paint.Style.FILL);
	}
	
	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public ObjectType getType() {
		return type;
	}
	
	public int getHp() {
		return hp;
	}
	
	public float getSpeed() {
		return speed;
	}

	public int getMaxHp() {
		return maxHp;
	}

	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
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

	public void setHp(int hp) {
		this.hp = hp;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public boolean isAnimationOver() {
		return animationOver;
	}

	public void draw(Canvas canvas, Rect viewArea, Paint paint) {		
		// draw only if in view area
		if (x < viewArea.right && y < viewArea.bottom && 
				x > viewArea.left - type.getImageWidth() && 
				y > viewArea.top - type.getImageHeight()) {
			canvas.drawBitmap(this.type.getScaledImage(index), 
					x - viewArea.left - type.getImageWidth() / 2, 
					y - viewArea.top - type.getImageHeight() / 2, paint);
		}
		
		if (type.isAnimated()) {
			// The frame advances on every draw call, so animation speed follows the frame rate,
			// not elapsed time.
			index = type.getNextAnimationIndex(index);
			// A non-looping animation is over as soon as its index wraps back to 0.
			if (index == 0 && !type.isAnimationLooped())
				animationOver = true;
		}
		
		// draw hp bar
		if (hp > 0) {
			healthBar.left = x - viewArea.left - type.getImageWidth() / 2;
			healthBar.top = y - viewArea.top - type.getImageHeight() / 2;
			// The bar width is the image width times hp / maxHp, computed in integers before it
			// becomes a float; maxHp of 0 with hp above 0 divides by zero.
			healthBar.right = healthBar.left + (type.getImageWidth() * hp / maxHp);
			healthBar.bottom = healthBar.top + 2.0f;
			healthBarBorder.left = healthBar.left - 1.0f;
			healthBarBorder.top = healthBar.top - 1.0f;
			healthBarBorder.right = healthBar.right + 1.0f;
			healthBarBorder.bottom = healthBar.bottom + 1.0f;
			canvas.drawRect(healthBarBorder, blackPaint);
			canvas.drawRect(healthBar, healthPaint);
		}
	}

	/**
	 * Draws a circle on viewArea showing the object's current range.
	 * @param canvas Canvas to draw on.
	 * @param viewArea The visible area of the map.
	 * @param paint Paint used for the circle.
	 */
	public void drawSelected(Canvas canvas, Rect viewArea, Paint paint) {
		canvas.drawCircle(x - viewArea.left, y - viewArea.top, range, paint);
	}
	
	/**
	 * Draws the current route if there is one, and it hasn't arrived.
	 * Does nothing for static objects.
	 */
	public void drawRoute(Canvas canvas, Rect viewArea, Paint paint, Size tileSize) {}
	
	/**
	 * Finds a new route to the given tile unless this object already has 
	 * a route to the tile. Does nothing for static objects.
	 * 
	 * @param map Current level map.
	 * @param viewArea Object's current viewArea (only used in subclasses.) 
	 * @param targetTile The target tile.
	 */
	public void findRouteTo(Map map, Rect viewArea, Point targetTile) {}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns null, having no meaning for static objects.
	 */
	public Route getRoute() { return null; } 
	
	/**
	 * If necessary, turns and then fires at the nearest enemy. Does nothing otherwise.
	 * @param elapsedTime Elapsed time since the last call.
	 * @param enemies ArrayList designed to hold the level's enemies
	 * @param level The level being updated.
	 */
	public void update(long elapsedTime, ArrayList enemies, Level level) {
		// The nearest enemy is chosen before the range test, so a nearer target out of range
		// blocks a farther one in range.
		StaticObject enemy = this.findNearestEnemy(enemies);
		
		// if reloading then wait a bit
		if (reloadingCountdown > 0)
			reloadingCountdown -= elapsedTime;
		
		// do nothing if there are no enemies in range
		if (enemy != null && this.distanceSquared(enemy) < range * range) {
			
			// turn to face the nearest enemy
			turnToEnemy(enemy);
			
			// if time to fire then create a bullet and fire at the nearest enemy
			if (reloadingCountdown <= 0) {
				
				// so this is how an object fires: it creates a new object 
				// and gives it a starting location, target and target type
				DroidAttackApplication app = DroidAttackApplication.getInstance();
				BulletObject bullet = new BulletObject(
						app.getWorld().getObjectType(type.getBulletTypeId()), 
						enemy, getTargetType(enemy));
				bullet.setX(this.getX());
				bullet.setY(this.getY());
				
				Log.d("StaticObject", "update() " + getType().getName() + " fires a " + bullet.getType().getName() + " at " +
						enemy.getType().getName());
				
				level.fireBullet(bullet);
				// The countdown restarts only after a shot, so it can go below zero by up to one
				// frame's time.
				reloadingCountdown = reloadTime;
			}
		}		
	}
	
	/*
	 * Returns the target type of an object: "A" for droids, "D" for guns,
	 * and "" for anything else.
	 */
	public String getTargetType(StaticObject enemy) {
		int id = enemy.getType().getId();
		if (id == ObjectType.DROID || id == ObjectType.ARMOURED_DROID || 
				id == ObjectType.GUN_DROID || id == ObjectType.SHIELD_DROID)
			return BulletObject.TARGET_ATTACKER;

		if (id == ObjectType.ARTILLERY || id == ObjectType.AUTOMATIC || 
				id == ObjectType.FIELD_GUN || id == ObjectType.GUN || 
				id == ObjectType.SNIPER)
			return BulletObject.TARGET_DEFENDER;
		
		return "";
	}

	/**
	 * Changes the object's direction to face this enemy. Does nothing for static objects.
	 */
	public void turnToEnemy(StaticObject enemy) {
	}
	
	/**
	 * Returns the given object's closest enemy in the given list, or null if there are none.
	 */
	public StaticObject findNearestEnemy(ArrayList enemies) {
		StaticObject nearestEnemy = null;
		float distanceToNearest = 0;
		float distanceToEnemy;
		
		// Every element must be a StaticObject or the cast throws; the first of equally near
		// enemies wins.
		for (Object o : enemies) {
			StaticObject enemy = (StaticObject)o;
			
			if (nearestEnemy == null) {
				distanceToNearest = distanceSquared(enemy);
				nearestEnemy = enemy;
			} else {
				distanceToEnemy = distanceSquared(enemy);
				if (distanceToEnemy < distanceToNearest) {
					distanceToNearest = distanceToEnemy;
					nearestEnemy = enemy;
				}
			}
		}
		
		return nearestEnemy;
	}
	
	/**
	 * Returns the distance squared between this and another object.
	 */
	public float distanceSquared(StaticObject enemy) {
		return ((x - enemy.x) * (x - enemy.x)) + ((y - enemy.y) * (y - enemy.y)); 
	}
	
	public boolean hit(int damage) {
		hp -= damage;
		// Returns whether the object survives; hp may go negative.
		return hp > 0;
	}
	
	/**
	 * Starts a moving object moving from its current location over time to new location. 
	 */
	public void startMoving() { }
	
	/**
	 * Restores this component's health, or raises hp and maxHp by 100 if it is already full.
	 */
	public void healthBonus() {
		
		Log.d("StaticObject", "healthBonus()");
		
		// A damaged object is only healed to full; only a full-health one grows by 100.
		if (hp < maxHp) {
			hp = maxHp;
		} else {
			hp += 100;
			maxHp += 100;
		}
		showMessage("Health Bonus");
	}

	/**
	 * Increases this component's speed.
	 */
	public void speedBonus() {
		
		Log.d("StaticObject", "speedBonus()");
		// 1.41 is about the square root of 2, so two speed bonuses roughly double speed.
		speed *= 1.41f;
		showMessage("Speed Bonus");
	}

	/**
	 * Increases this component's range.
	 */
	public void rangeBonus() {
		Log.d("StaticObject", "rangeBonus()");
		range += 10;
		showMessage("Range Bonus");
	}

	/**
	 * Decreases this component's reload time (increases rate of fire.)
	 */
	public void reloadBonus() {
		Log.d("StaticObject", "reloadBonus()");
		// Dividing by 1.41 twice roughly halves the reload time.
		reloadTime = Math.round(reloadTime / 1.41f);
		showMessage("Reload Bonus");
	}

	public void showMessage(String message) {
		
		DroidAttackApplication app = DroidAttackApplication.getInstance();
		// The toast is posted through the application's handler so it can be shown from the game
		// update thread.
		Message msg = app.toastHandler.obtainMessage(); 
		Bundle b = new Bundle();
		b.putString("TOAST", message);
		msg.setData(b);
		app.toastHandler.sendMessage(msg);
		
	}
}
