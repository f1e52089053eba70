package uk.co.bravebex.android.droidattackfree.model;

/*
 * This class represents any in-game bonuses that can be acquired by the player.
 */
public class BonusObject extends StaticObject {
	public BonusObject(ObjectType bonusType) {
		super(bonusType);
	}

	public void applyBonus(MovingObject droid) {
		String name = this.getType().getName();
		// Matching is on the type's name, ignoring case; a bonus type whose name matches none of
		// these four is picked up but has no effect.
		if (name.equalsIgnoreCase("health bonus")) {
			droid.healthBonus();
		} else if (name.equalsIgnoreCase("speed bonus")) {
			droid.speedBonus();
		} else if (name.equalsIgnoreCase("reload bonus")) {
			droid.reloadBonus();
		} else if (name.equalsIgnoreCase("range bonus")) {
			droid.rangeBonus();
		}
	}
}
