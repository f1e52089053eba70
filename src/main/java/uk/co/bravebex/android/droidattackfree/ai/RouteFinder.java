package uk.co.bravebex.android.droidattackfree.ai;

import android.graphics.Point;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.model.Map;

public class RouteFinder {
	static PrioritisedStepList open = new PrioritisedStepList();
	static StepList closed = new StepList();
	private Map map = null;
	
	public RouteFinder(Map map) {
		this.map = map;
	}
	
    /**
     * Same A* search as Route, returning the step path or null when the open list empties.
     */
    public ArrayList<Step> getPath(int startX, int startY, int endX, int endY) {
        Step start = new Step(startX, startY, 0, Math.sqrt(Step.distanceSquared(startX, startY, endX, endY)), null);

        open.clear();
        closed.clear();
        // Always on, so every checked step is printed.
        boolean debug = true; // whether we do debugging or not
        open.add(start);

        // Loop through each element in the open list
        while (open.size() != 0) {
            // Get the first element from the open list
            Step x = open.removeFirst();
            
            if (debug) {
                System.out.println("checking " + x);
            }
            
            if (endX == x.getX() && endY == x.getY()) {
                System.out.println("found the best route to the end :)");
                return x.getPath();
            } else {
                ArrayList<Point> adjacentTiles = map.getAdjacent(x.getX(), x.getY());
                
                for (Point p : adjacentTiles) {
                	double costToAdjacent = x.distanceSquared(p.x, p.y);
                    double costFromStart = x.getCostFromStart() + costToAdjacent;
                    
                    Step s = new Step(p.x, p.y, costFromStart, Math.sqrt(Step.distanceSquared(p.x, p.y, endX, endY)), x);

                    if(!(open.isInList(s) || closed.isInList(s))) {
                    	// If the adjacent tile is not in the open or closed list then add it in the open list
                        open.add(s);
                    }
                    
                }
                closed.add(x);
            }
        }
        return null; // No hay camino
    }
}
