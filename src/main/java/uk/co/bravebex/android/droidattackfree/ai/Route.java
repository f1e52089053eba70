/*
 * Plans a tile path across a Map with an A* search when constructed, then moves a position along
 * that path. It reports the position in pixels, a facing direction and a drawable Path. findRoute
 * is the checked entry point and gives null when either end is inaccessible or no path exists.
 * move advances lastStep and distanceTravelled, and calculateCurrentPosition turns them into
 * currentPosition and direction, which the getters and getPath read. The open and closed search
 * lists are static, so every Route shares them, and they are cleared at the start of each search.
 */
package uk.co.bravebex.android.droidattackfree.ai;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.model.Map;
import uk.co.bravebex.android.droidattackfree.model.Size;

public class Route {
	/**
	 * Directions index a 3x3 grid row by row with north at the top, so index = (dy + 1) * 3 + (dx
	 * + 1): SOUTHEAST (dx 1, dy 1) is 8 and CENTRE is 4.
	 */
	public static final int CENTRE = 4;
	public static final int NORTHWEST = 0;
	public static final int NORTH = 1;
	public static final int NORTHEAST = 2;
	public static final int WEST = 3;
	public static final int EAST = 5;
	public static final int SOUTHWEST = 6;
	public static final int SOUTH = 7;
	public static final int SOUTHEAST = 8;
	
	static PrioritisedStepList open = new PrioritisedStepList();
	static StepList closed = new StepList(); // FIXME do we really want this here or just in findSteps()?
	
	private Map map = null;
	private Point startTile = new Point();
	private Point endTile = new Point();
	
	private int direction = NORTHWEST;
	
	private PointF currentPosition = null;
	
	private ArrayList<Step> steps = new ArrayList<Step>();
	private int lastStep;
	private float distanceTravelled;
	
	private boolean started = false;
	/**
	 * Starts true, so a route whose search fails stays arrived. findSteps sets it false when it
	 * reaches the end from any step but the start.
	 */
	private boolean arrived = true;
	
	public Route(Map map, Point startPoint, Point endPoint) {
		this.map = map;
		
    	startTile.x = startPoint.x;
    	startTile.y = startPoint.y;
    	endTile.x = endPoint.x;
    	endTile.y = endPoint.y;

    	currentPosition = new PointF(startPoint.x, startPoint.y);

        steps = findSteps();
	}
	
	public static Route findRoute(Map map, Point startPoint, Point endPoint) {
		Route r;
		// Both tiles must be accessible before searching, and callers must handle null from either
		// failure.
		if (map.isAccessible(startPoint) && map.isAccessible(endPoint)) {
			r = new Route(map, startPoint, endPoint);
			if (r.steps == null) {
				Log.d("Route", "findRoute(): from (" + startPoint.x + "," + startPoint.y + ") to (" + endPoint.x + "," + endPoint.y + ") is null");
				r = null;
			}
		} else {
			Log.d("Route", "findRoute(): unable to find route from (" + startPoint.x + "," + startPoint.y + ") to (" + endPoint.x + "," + endPoint.y + "): inaccessible.");
			r = null;
		}
		return r;
	}
	
	public float getCurrentX() {
		return currentPosition.x * map.getTileSize().width;
	}

	public float getCurrentY() {
		return currentPosition.y * map.getTileSize().height;
	}

	public int getCurrentDirection() {
		return direction;
	}
	
	public ArrayList<Step> getSteps() {
		return steps;
	}
	
	/**
	 * A* search from the start tile to the end tile.
	 * 
	 * @return the steps of the route, or null if there is none
	 */
    private ArrayList<Step> findSteps() {
    	// Make the start step
        Step startStep = new Step(startTile.x, startTile.y, 0, Math.sqrt(Step.distanceSquared(startTile.x, startTile.y, endTile.x, endTile.y)), null);

        open.clear();
        closed.clear();
        open.add(startStep);

        while (open.size() != 0) {
            // Get the first element from the open list
            Step x = open.removeFirst();
            
            if (endTile.x == x.getX() && endTile.y == x.getY()) {
            	// Found the end point; a route from a tile to itself has already arrived
            	arrived = (x == startStep);
            	return x.getPath();
            } else {
                ArrayList<Point> adjacentTiles = map.getAdjacent(x.getX(), x.getY());
                
                for (Point p : adjacentTiles) {
                	// Cost so far is the parent's cost plus distanceSquared for this hop. The
                	// estimate to the end is the square root of Step.distanceSquared to the end
                	// tile.
                	double costToAdjacent = x.distanceSquared(p.x, p.y);
                    double costFromStart = x.getCostFromStart() + costToAdjacent;
                    
                    Step s = new Step(p.x, p.y, costFromStart, Math.sqrt(Step.distanceSquared(p.x, p.y, endTile.x, endTile.y)), x);

                    // isInList also swaps in s when s reaches an already listed tile at a lower
                    // cost from start, so the tile is not added a second time.
                    if(!(open.isInList(s) || closed.isInList(s))) {
                    	// If the adjacent tile is not in the open or closed list then add it in the open list
                        open.add(s);
                    }                    
                }
                closed.add(x);
            }
        }
        arrived = true;
        return null; // Route not found        
    }
    
    public PointF getCurrentPosition() {
    	return currentPosition;
    }
    
    /**
     * Needs non-null steps and, while not arrived, a step after lastStep. The result is the tile
     * of steps[lastStep] moved distanceTravelled toward the next tile, with 0.7071 splitting a
     * diagonal equally between the axes: 0.8 southeast from (2,3) gives (2.566, 3.566).
     */
    public PointF calculateCurrentPosition() {
    	PointF point = new PointF();
	    Step step = steps.get(lastStep);
	    point.x = step.getX();
	    point.y = step.getY();
	    
		if (!arrived) {
			Step nextStep = steps.get(lastStep + 1);
			int deltaX = nextStep.getX() - step.getX();
			int deltaY = nextStep.getY() - step.getY();
			
			if (deltaX > 0) {
				if (deltaY > 0) {
					// Moving southeast
					point.x += distanceTravelled * 0.7071;
					point.y += distanceTravelled * 0.7071;
					direction = SOUTHEAST;
				} else if (deltaY < 0) {
					// moving northeast
					point.x += distanceTravelled * 0.7071;
					point.y -= distanceTravelled * 0.7071;
					direction = NORTHEAST;
				} else {
					// moving east
					point.x += distanceTravelled;
					direction = EAST;
				}
			} else if (deltaX < 0) {
				if (deltaY > 0) {
					// moving southwest
					point.x -= distanceTravelled * 0.7071;
					point.y += distanceTravelled * 0.7071;
					direction = SOUTHWEST;
				} else if (deltaY < 0) {
					// moving northwest
					point.x -= distanceTravelled * 0.7071;
					point.y -= distanceTravelled * 0.7071;
					direction = NORTHWEST;
				} else {
					// moving west
					point.x -= distanceTravelled;
					direction = WEST;
				}
			} else {
				// When both deltas are zero, the point stays on the step's tile and direction
				// keeps its last value.
				if (deltaY > 0) {
					// moving south
					point.y += distanceTravelled;
					direction = SOUTH;
				} else if (deltaY < 0) {
					// moving north
					point.y -= distanceTravelled;
					direction = NORTH;
				}
			}
		}

		currentPosition = point;		

		return point;
    }
    
    /**
     * Advances by distance in tile units and returns whether the end is reached. For example, the
     * hop from (2,3) to (3,4) is about 1.414 long. With 0.5 already travelled, move(0.3) only adds
     * to distanceTravelled, while move(1.0) passes to the next step and recurses with the
     * remaining 0.086.
     */
    public boolean move(float distance) {
		if (!arrived && steps.size() > lastStep + 1) {
		    Step step = steps.get(lastStep);
		    Step nextStep = steps.get(lastStep + 1);
		    int deltaX = nextStep.getX() - step.getX();
		    int deltaY = nextStep.getY() - step.getY();

		    double currentDistance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		    currentDistance -= distanceTravelled;
		    
		    if (currentDistance > distance) {
		    	distanceTravelled += distance;
		    	calculateCurrentPosition();
		    } else {
		    	lastStep++;
		    	distanceTravelled = 0;
		    	// At the last step the position snaps to the final tile, and the recursive call
		    	// then fails the guard and returns true.
		    	if ((lastStep) >= (steps.size() - 1)) {
		    		arrived = true;
		    		currentPosition.x = nextStep.getX();
		    		currentPosition.y = nextStep.getY();
		    	}
		    	return move((float) (distance - currentDistance));
		    }

		}
    	return arrived;
    }
	
	/**
	 * Draws in view coordinates, which are the pixel position minus the view's left and top. With
	 * currentPosition (2.5,3), 32x32 tiles and a view left of 16 and top of 0, the path starts at
	 * (64, 96) and then joins each step not yet reached.
	 */
	public Path getPath(Rect viewArea, Size tileSize) {
		Path p = new Path();
		
		if (null == currentPosition) {
			// We have not started yet
			currentPosition = new PointF(steps.get(0).getX(), steps.get(0).getY());
		}
		
		p.moveTo(currentPosition.x * tileSize.width - viewArea.left,
				 currentPosition.y * tileSize.height - viewArea.top);
		
		for (int i = lastStep + 1; i < steps.size(); i++) {
			Step step = steps.get(i);
			p.lineTo(step.getX() * tileSize.width - viewArea.left,
					 step.getY() * tileSize.height - viewArea.top);
		}
		
		return p;
	}
    
    public String debug() {
    	String s = new String();
    	
    	// steps is null only when the search found no route.
    	if (steps == null) {
    		s += "no steps";
    	} else {
    		s += steps.size() + " steps from (" + steps.get(0).getX() + "," + steps.get(0).getY() + ") to " + steps.get(steps.size() - 1).getX() + "," + steps.get(steps.size() - 1).getY() + ")";
    	}
    	return s;
    }
    
    public boolean isTo(Point targetTile) {
    	if (targetTile.x == endTile.x && targetTile.y == endTile.y) {
    		return true;
    	} else {
    		return false;
    	}
    }

	public boolean hasStarted() {
		return started;
	}
	
	public boolean hasArrived() {
		return arrived;
	}
	
	/**
	 * started is only recorded here for hasStarted, and move does not check it.
	 */
	public void startMoving() {
		started = true;
	}
}
