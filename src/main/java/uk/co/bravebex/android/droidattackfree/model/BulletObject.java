/*
 * Moves a bullet straight toward its target and marks it hit once the target is within one step.
 * Its type's speed is the distance covered per update call, whatever timeElapsed is.
 * Level.updateBullets calls update and, on hasHit, damages getTarget, spawns an explosion and
 * drops the bullet.
 */
package uk.co.bravebex.android.droidattackfree.model;

import android.graphics.PointF;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;

/**
 * This class represents a bullet/missile fired by a defender or droid.
 * 
 * The targetType field shows whether the bullet is targeted at an attacker ("A") or a defender ("D").
 */
public class BulletObject extends MovingObject {
	public static final String TARGET_ATTACKER = "A";
	public static final String TARGET_DEFENDER = "D";

	private String targetType = "";
	private StaticObject target = null;
	private PointF vector = new PointF();
	private boolean hit = false;

	public BulletObject(ObjectType type, StaticObject target, String targetType) {
		super(type);
		this.target = target;
		this.targetType = targetType;
	}

	public StaticObject getTarget() {
		return target;
	}

	public String getTargetType() {
		return targetType;
	}
	
	/**
	 * Returns the target's index in the current level's droid or defender list, or -1 if the
	 * target is absent or targetType matches neither constant.
	 */
	public int getTargetId() {
		int id = -1;
		Level level = DroidAttackApplication.getInstance().getLevel();
		if(targetType.equalsIgnoreCase(TARGET_ATTACKER)) {
			id = level.getDroidId(target);
		} else if(targetType.equalsIgnoreCase( TARGET_DEFENDER)) {
			id = level.getDefenderId(target);
		}
		return id;
	}

	public boolean hasHit() {
		return hit;
	}

	@Override
	public void update(long timeElapsed, ArrayList enemies, Level level) {
		if (target != null) {
			vector.x = target.getX() - this.getX();
			vector.y = target.getY() - this.getY();
			double distanceToTarget = Math.sqrt(vector.x * vector.x + vector.y * vector.y);
			if (this.getType().getSpeed() >= distanceToTarget) {
				hit = true;
				this.setX(target.getX());
				this.setY(target.getY());
			} else {
				// Scales the offset to the speed's length. For example, an offset of (30, 40) is
				// 50 away, so speed 5 gives ratio 0.1 and a step of (3, 4).
				float ratio = (float) (this.getType().getSpeed() / distanceToTarget);
				this.setX(this.getX() + (vector.x * ratio));
				this.setY(this.getY() + (vector.y * ratio));
			}
		} else {
			// A bullet with no target counts as hit at once, so Level removes it in the same pass.
			hit = true;
		}
	}
}
