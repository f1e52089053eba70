package uk.co.bravebex.android.droidattackfree.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;

/**
 * Encapsulates one level of the game.
 * 
 * Each level contains a Map and Lists of Defenders and Droids.
 */
public class Level {
	
	public static final int OBJECTIVE_GET_TO_END = 1;
	public static final int OBJECTIVE_DESTROY_DEFENDERS = 2;

	private ArrayList<RotatingObject> defenders = new ArrayList<RotatingObject>();
	private ArrayList<MovingObject> droids = new ArrayList<MovingObject>();
	private ArrayList<BulletObject> bullets = new ArrayList<BulletObject>();
	private ArrayList<StaticObject> explosions = new ArrayList<StaticObject>();
	private ArrayList<BonusObject> bonuses = new ArrayList<BonusObject>();
	private ArrayList<StaticObject> drawingOrder = new ArrayList<StaticObject>();
	private boolean levelStarted = false;
	private Paint objectPaint = new Paint();
	private Map map;
	private Mission mission;
	private World world;
	private int objective = 0;
	private int objectiveCount = 0;
	

	public Level(World world, Map map, Mission mission) {
		this.world = world;
		this.map = map;
		this.mission = mission;
	}

	public void init() {
		// The level starts over from scratch each time the game view starts it.
		reset();
		populateLevel();
	}

	public String getName() {
		return this.mission.getName();
	}
	
	public Size getTileSize() {
		return this.map.getTileSize();
	}
	
	public void reset() {
		defenders.clear();
		droids.clear();
		bullets.clear();
		explosions.clear();
		bonuses.clear();
		levelStarted = false;
	}

	public Map getMap() {
		return map;
	}

	public ArrayList<RotatingObject> getDefenders() {
		return defenders;
	}

	public void setDefenders(ArrayList<RotatingObject> defenders) {
		this.defenders = defenders;
	}

	public ArrayList<MovingObject> getDroids() {
		return droids;
	}

	public void setDroids(ArrayList<MovingObject> droids) {
		this.droids = droids;
	}

	public ArrayList<BulletObject> getBullets() {
		return bullets;
	}

	public void setBullets(ArrayList<BulletObject> bullets) {
		this.bullets = bullets;
	}

	public ArrayList<BonusObject> getBonuses() {
		return bonuses;
	}

	public void setBonuses(ArrayList<BonusObject> bonuses) {
		this.bonuses = bonuses;
	}

	public synchronized void drawMap(Canvas canvas, Rect view) {
		map.draw(canvas, view);
	}

	public synchronized void drawObjects(Canvas canvas, Rect view) {
		// empty the high-water-mark List
		drawingOrder.clear();

		// add all StaticObjects to the High-Water-Mark list
		// object must be added in the top to bottom Y ordering
		// objects with a lower Y value are drawn first, behind objects with a higher Y value
		for (RotatingObject o : defenders) {
			addToDrawingOrder(o);
		}
		for (MovingObject o : droids) {
			addToDrawingOrder(o);
		}
		for (BulletObject o : bullets) {
			addToDrawingOrder(o);
		}
		for (StaticObject o : explosions) {
			addToDrawingOrder(o);
		}
		for (BonusObject o : bonuses) {
			addToDrawingOrder(o);
		}
		// draw all objects in sorted order
		for (StaticObject objectToDraw : drawingOrder) {
			objectToDraw.draw(canvas, view, objectPaint);
		}
	}

	/**
	 * Adds the objectToAdd to the List that is used for drawing order. The objectToAdd will be added by comparing it to all other items on the List. The location that the objectToAdd is inserted into the List
	 * is decided based on the objectToAdd getY() value. An element with higher y value getY() is moved back (towards the end of the list). An element with a lower y value getY() is moved forward (towards the
	 * start of the list).
	 * 
	 * @param objectToAdd
	 */
	private synchronized void addToDrawingOrder(StaticObject objectToAdd) {
		for (int i = 0; i < drawingOrder.size(); i++) {
			StaticObject objectInList = drawingOrder.get(i);
			// A strict less-than keeps objects with equal Y in the order they were added, so later
			// lists draw on top on ties.
			if (objectToAdd.getY() < objectInList.getY()) {
				drawingOrder.add(i, objectToAdd); // add objectToAdd before objectInList
				return; // object has been added within the list, job complete
			}
		}
		drawingOrder.add(objectToAdd); // no object in the list has a higher y value, so add the object at the end
	}

	public Size getMapSize() {
		return new Size(this.map.size.width * this.map.getTileSize().width, this.map.size.height * this.map.getTileSize().height);
	}

	public synchronized void addDroid() {
		MovingObject droid = new MovingObject(this.world.getObjectType(ObjectType.DROID));
		// Every droid spawns on the centre column of the bottom row of tiles, in pixel
		// coordinates.
		droid.setX(this.map.size.width * this.map.getTileSize().width / 2);
		droid.setY(this.map.size.height * this.map.getTileSize().height - this.map.getTileSize().height);
		droids.add(droid);
		// Adding any droid starts the level, which arms the win and loss checks in updateDefenders
		// and updateDroids.
		levelStarted = true;
	}
	
	public synchronized void addArmouredDroid() {
		MovingObject droid = new MovingObject(this.world.getObjectType(ObjectType.ARMOURED_DROID));
		droid.setX(this.map.size.width * this.map.getTileSize().width / 2);
		droid.setY(this.map.size.height * this.map.getTileSize().height - this.map.getTileSize().height);
		droids.add(droid);
		levelStarted = true;
	}
	
	public synchronized void addShieldDroid() {
		MovingObject droid = new MovingObject(this.world.getObjectType(ObjectType.SHIELD_DROID));
		droid.setX(this.map.size.width * this.map.getTileSize().width / 2);
		droid.setY(this.map.size.height * this.map.getTileSize().height - this.map.getTileSize().height);
		droids.add(droid);
		levelStarted = true;
	}

	public synchronized void addGunDroid() {
		MovingObject droid = new MovingObject(this.world.getObjectType(ObjectType.GUN_DROID));
		droid.setX(this.map.size.width * this.map.getTileSize().width / 2);
		droid.setY(this.map.size.height * this.map.getTileSize().height - this.map.getTileSize().height);
		droids.add(droid);
		levelStarted = true;
	}
	/*
	 * Method returns StaticObject if it is selected at x, y. Method returns null if StaticObject is not selected.
	 */
	public synchronized StaticObject getSelection(float x, float y) {
		for (MovingObject m : droids) {
			if (Math.abs(x - m.getX()) < m.getType().getImageWidth() / 2) {
				if (Math.abs(y - m.getY()) < m.getType().getImageHeight() / 2) {
					return m;
				}
			}
		}
		for (RotatingObject r : defenders) {
			if (Math.abs(r.getX() - x) < r.getType().getImageWidth() / 2) {
				if (Math.abs(r.getY() - y) < r.getType().getImageHeight() / 2) {
					return r;
				}
			}
		}
		return null;
	}

	public synchronized void update(long timeElapsed) {
		// Bullets resolve first so their damage lands before defenders and droids check their hit
		// points in the same tick.
		updateBullets(timeElapsed);
		updateExplosions(timeElapsed);
		updateDefenders(timeElapsed);
		updateDroids(timeElapsed);
	}

	private synchronized void updateBullets(long timeElapsed) {
		Iterator<BulletObject> bulletIterator = bullets.iterator();
		while (bulletIterator.hasNext()) { // For each active bullet
			BulletObject bullet = bulletIterator.next();
			bullet.update(timeElapsed, null, this);
			if (bullet.hasHit()) { // if in flight bullet has reached its target
				StaticObject target = bullet.getTarget();
				if (target != null) {
					target.hit(bullet.getType().getDamage());
				}
				// The bullet type names the object type used for its explosion, placed where the
				// bullet ended.
				StaticObject explosion = new StaticObject(this.world.getObjectType(bullet.getType().getBulletTypeId()));
				explosion.setX(bullet.getX());
				explosion.setY(bullet.getY());
				explosions.add(explosion);
				DroidAttackApplication.getInstance().playSound(bullet.getType().getId());
				bulletIterator.remove();
			}
		}
	}

	private synchronized void updateExplosions(long timeElapsed) {
		Iterator<StaticObject> explosionIterator = explosions.iterator();
		while (explosionIterator.hasNext()) {
			StaticObject explosion = explosionIterator.next();
			if(explosion.isAnimationOver()) {
				explosionIterator.remove();
			}
		}
	}

	private synchronized void updateDefenders(long timeElapsed) {
		Iterator<RotatingObject> defenderIterator = defenders.iterator();
		while (defenderIterator.hasNext()) {
			RotatingObject defender = defenderIterator.next();
			defender.update(timeElapsed, droids, this);
			if (defender.getHp() <= 0) { // Defender has been killed
				// Add the defender's points to player's score
				this.world.gainPoints(defender.getType().getPoints());
				this.world.addKill();
				// a bonus appears in the ruins of the defender
				double bonusRandom = Math.floor((Math.random() * 4) + ObjectType.HEALTH_BONUS); // Generate int between HEALTH_BONUS and RANGE_BONUS
				BonusObject bonus = new BonusObject(this.world.getObjectType((int) bonusRandom));
				bonus.setX(defender.getX());
				bonus.setY(defender.getY());
				bonuses.add(bonus);
				// remove defender from level
				defenderIterator.remove();
			}
		}
		if ((defenders.isEmpty()) && (this.world.getGameStatus() == World.GAME_PLAYING) && this.levelStarted) {
			this.world.setGameStatus(World.GAME_WON);
		}
	}

	private synchronized void updateDroids(long timeElapsed) {
		Iterator<MovingObject> droidIterator = droids.iterator();
		while (droidIterator.hasNext()) {
			MovingObject droid = droidIterator.next();
			droid.update(timeElapsed, defenders, this);
 
			// check for proximity to bonuses
			Iterator<BonusObject> bonusIterator = bonuses.iterator();
			while(bonusIterator.hasNext()) {
				BonusObject bonus = bonusIterator.next();
				// Compares squared distance, so pickup needs the droid within 10 pixels of the
				// bonus.
				if(droid.distanceSquared(bonus) < 100) {
					bonus.applyBonus(droid);
					bonusIterator.remove();
				}
			}
			
			// The droid is removed after it has collected bonuses this tick; a bonus picked up on
			// its final tick is lost with it.
			if (droid.getHp() <= 0) { // Droid has been killed
				droidIterator.remove();
				this.world.addLoss();
			}
		}
		if ((droids.isEmpty()) && (this.world.getGameStatus() == World.GAME_PLAYING) && levelStarted) {
			// droid wave has been destroyed, stop playing
			this.world.setGameStatus(World.GAME_LOST);
		}
	}

	/*
	 * Method returns boolean to indicate if droid has reached target (TRUE) or not (FALSE)
	 */
	private synchronized boolean hasDroidReachedTarget(MovingObject droid) {
		if (droid.getY() < (this.map.getTileSize().height)) {
			return true;
		} else {
			return false;
		}
	}

	public synchronized boolean isSelectedObjectActive(StaticObject selected) {
		for (RotatingObject defender : defenders) {
			if(selected == defender) {
				return true;
			}
		}
		for (MovingObject droid : droids) {
			if(selected == droid) {
				return true;
			}
		}

		return false;
	}

	public synchronized void fireBullet(BulletObject bullet) {
		bullets.add(bullet);
	}

	public synchronized void debugDroid(Canvas canvas, Paint debugPaint) {
		canvas.drawText("droid count: " + droids.size(), 5, 250, debugPaint);
		if (droids.size() > 0) {
			MovingObject droid = droids.get(0);
			canvas.drawText("droid[0]: " + droid.getX() + ", " + droid.getY(), 5, 270, debugPaint);
		}
	}

	public synchronized void debugDefender(Canvas canvas, Paint debugPaint) {
		canvas.drawText("defender count: " + defenders.size(), 5, 290, debugPaint);
		if (defenders.size() > 0) {
			RotatingObject defender = defenders.get(0);
			canvas.drawText("defender[0]: " + defender.getX() + ", " + defender.getY(), 5, 310, debugPaint);
		}
	}

	public synchronized void setLevelStarted(boolean levelStarted) {
		this.levelStarted = levelStarted;
	}

	public synchronized boolean hasLevelStarted() {
		return levelStarted;
	}

	public synchronized boolean hasLevelEnded() {
		// The level counts as ended once started and either side is empty, whatever the game
		// status is.
		if((levelStarted) && (droids.isEmpty() || defenders.isEmpty())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * populates defenders for each level The level object already has access to the defenders List.
	 */

	private void populateLevel() {
		// Five rounds of each type, so easy gives 10 defenders and each higher difficulty adds 5
		// more, up to 25.
		for (int i = 0; i < 5; i++) {
			// two defender types on every difficulty
			addDefender(this.world.getObjectType(ObjectType.GUN));
			addDefender(this.world.getObjectType(ObjectType.FIELD_GUN));
			// further defender types as the difficulty rises
			if (this.world.getDifficulty() >= World.DIFFICULTY_NORMAL)
				addDefender(this.world.getObjectType(ObjectType.AUTOMATIC));
			if (this.world.getDifficulty() >= World.DIFFICULTY_HARD)
				addDefender(this.world.getObjectType(ObjectType.SNIPER));
			if (this.world.getDifficulty() >= World.DIFFICULTY_NIGHTMARE)
				addDefender(this.world.getObjectType(ObjectType.ARTILLERY));
		}
		// Start cash is set after the defenders are placed.
		this.world.setStartCash();
	}

	/**
	 * Adds a defender in a random accessible position on the map.
	 * 
	 * @param type
	 *            The object type of the defender.
	 */
	private synchronized void addDefender(ObjectType type) {
		RotatingObject defender = new RotatingObject(type);
		Point defenderTile = new Point();
		// try to find an accessible point on the map for the defender
		do {
			// This can pick column width or a row up to height minus 10; isAccessible rejects
			// out-of-range points, so the loop retries. The loop never ends if no tile in range is
			// accessible.
			defenderTile.x = (int) Math.round(Math.random() * this.map.size.width);
			defenderTile.y = (int) Math.round(Math.random() * (this.map.size.height - 10));
		} while (!this.map.isAccessible(defenderTile));
		defender.setX(defenderTile.x * this.map.getTileSize().width);
		defender.setY(defenderTile.y * this.map.getTileSize().height);
		defenders.add(defender);
	}

	/**
	 * Return the level Objective as an integer. 1=OBJECTIVE_GET_TO_END 2=OBJECTIVE_DESTROY_DEFENDERS
	 * 
	 * @return int
	 */
	public int getObjective() {
		return objective;
	}

	/**
	 * Sets the level objective, 1=OBJECTIVE_GET_TO_END or 2=OBJECTIVE_DESTROY_DEFENDERS
	 * 
	 * @param objective
	 */
	public void setObjective(int objective) {
		this.objective = objective;
	}

	/**
	 * Returns the number of objectives the player needs to achieve to complete the mission.
	 * 
	 * @return int
	 */
	public int getObjectiveCount() {
		return objectiveCount;
	}

	/**
	 * Sets the number of objectives the player will need to complete to win the mission.
	 * 
	 * @param objectiveCount
	 */
	public void setObjectiveCount(int objectiveCount) {
		this.objectiveCount = objectiveCount;
	}

	public String getDescription() {
		return this.mission.getDescription();
	}

	public String getIntroduction() {
		return this.mission.getIntroduction();
	}

	public String getStartMessage() {
		return this.mission.getStartMessage();
	}
	
	/*
	 * Returns the index of the droid in the ArrayList or -1 if the droid is not in the ArrayList.
	 */
	public int getDroidId(StaticObject target) {
		int id = -1;
		for(int i = 0; i < this.droids.size(); i++) {
			if(target == this.droids.get(i)) {
				id = i;
				break;
			}
		}
		return id;
	}
	
	/*
	 * Returns the index of the defender in the ArrayList or -1 if the defender is not in the ArrayList.
	 */
	public int getDefenderId(StaticObject target) {
		int id = -1;
		for(int i = 0; i < this.defenders.size(); i++) {
			if(target == this.defenders.get(i)) {
				id = i;
				break;
			}
		}
		return id;
	}
	
	public StaticObject getTarget(String targetType, int targetId) {
		StaticObject target = null;
		// getDroidId and getDefenderId return -1 for a target no longer there: it has none.
		if(targetId < 0) {
			return null;
		}
		if(targetType.equalsIgnoreCase(BulletObject.TARGET_ATTACKER)) {
			target = this.droids.get(targetId);
		} else if(targetType.equalsIgnoreCase(BulletObject.TARGET_DEFENDER)) {
			target = this.defenders.get(targetId);
		}
		
		return target;
	}
}
