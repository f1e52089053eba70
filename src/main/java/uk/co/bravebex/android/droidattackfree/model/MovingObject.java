package uk.co.bravebex.android.droidattackfree.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.ai.Route;

/**
 * This subclass of StaticObject adds simple route-moving abilities.
 */
public class MovingObject extends RotatingObject {
	
	private float stepX;
	private float stepY;
	private float dx;
	private float dy;
	private Route route = null;
	
	public MovingObject(ObjectType type) {
		super(type);
	}
	
	/**
	 * Draws the current route if there is one, and it hasn't arrived.
	 */
	@Override
	public void drawRoute(Canvas canvas, Rect viewArea, Paint paint, Size tileSize) {
		if (route == null || route.hasArrived())
			return;
		
		Path path = route.getPath(viewArea, tileSize);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Finds a new route to the given tile unless this object already has 
	 * a route to the tile.
	 * 
	 * @param map Current level map.
	 * @param viewArea Object's current viewArea (not used here.) 
	 * @param targetTile The target tile.
	 */
	@Override
	public void findRouteTo(Map map, Rect viewArea, Point targetTile) {
		// Do we already have a route to the target?
		if (route != null && route.isTo(targetTile))
			return;
		
		// Find the object's current tile
		Size tileSize = map.getTileSize();
		Point currentTile = new Point();
		// The 0.01 nudge keeps a position a hair below a tile boundary, from float error, from
		// flooring into the previous tile.
		currentTile.x = (int)Math.round(Math.floor((getX() / tileSize.width) + 0.01f));
		currentTile.y = (int)Math.round(Math.floor((getY() / tileSize.height) + 0.01f));
		
		// Look for the shortest route to the given tile
		route = Route.findRoute(map, currentTile, targetTile);		
	}
	
	/**
	 * Returns the current route or null if there is none.
	 */
	@Override
	public Route getRoute() {
		return route;
	} 
	
	/**
	 * Moving objects don't turn to face enemies.
	 */
	@Override
	public void turnToEnemy(StaticObject enemy) {
	}
	
	@Override
	public void update(long elapsedTime, ArrayList enemies, Level level) {
		super.update(elapsedTime, enemies, level);
		// Only a route that was started and has not arrived moves the object; findRouteTo alone
		// leaves it still.
		if (route == null || !route.hasStarted() || route.hasArrived())
			return;
		
		// Speed times elapsed time is scaled down by 100000000; with speed 2 and 50000000 elapsed,
		// the route advances 1.0.
		route.move((1.0f * getSpeed() * elapsedTime) / 100000000);
		setX(route.getCurrentX());
		setY(route.getCurrentY());
		setDirection(route.getCurrentDirection());
	}
	
	@Override
	public void startMoving() {
		if (route != null)
			route.startMoving();
	}
}
