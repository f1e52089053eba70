package uk.co.bravebex.android.droidattackfree.model;

/**
 * This subclass of StaticObject adds 8-way rotation abilities 
 * (as illustrated in game objects like field guns).
 */
public class RotatingObject extends StaticObject {

	// directions
	public static final int NORTH		= 1;
	public static final int NORTHEAST	= 2;
	public static final int EAST		= 5;
	public static final int SOUTHEAST	= 8;
	public static final int SOUTH		= 7;
	public static final int SOUTHWEST	= 6;
	public static final int WEST		= 3;
	public static final int NORTHWEST	= 0;
	public static final int CENTRE		= 4;
	
	public RotatingObject(ObjectType type) {
		super(type);
	}

	public void setDirection(int direction) {
		setIndex(direction);
	}

	@Override
	public void turnToEnemy(StaticObject enemy) {
		// dx and dy point from the enemy to this object, so atan2(dx, dy) gives 0 when the enemy
		// lies in the smaller y direction.
		float dx = getX() - enemy.getX();
		float dy = getY() - enemy.getY();
		
		// find direction as an integer in the range 0 - 7 units of 45 degrees (0=North, 1=NW, 2=W, etc.)
		double direction = Math.toDegrees(Math.atan2(dx, dy));
		if (direction < 0)
			direction += 360.0;		// convert polar range -180 - 180 to the range 0 - 360
		// Adding 22.5 centres each 45 degree sector on its direction; 350 degrees gives
		// floor(372.5 / 45) = 8, wrapped to 0 below.
		direction = Math.floor((22.5 + direction) / 45.0);
		if (direction > 7)
			direction -= 8.0;
		
		// Sector numbers are mapped onto the sprite-grid direction values defined above.
		switch ((int)Math.round(direction)) {
		case 0:
			setDirection(NORTH);		
			break;
		case 1:
			setDirection(NORTHWEST);	
			break;	
		case 2:
			setDirection(WEST);			
			break;
		case 7:	 
			setDirection(NORTHEAST);	
			break;
		case 3:	
			setDirection(SOUTHWEST);	
			break;
		case 4:	
			setDirection(SOUTH);		
			break;
		case 5:	
			setDirection(SOUTHEAST);	
			break;
		case 6:
			setDirection(EAST);			
			break; 
		}
	}
}
