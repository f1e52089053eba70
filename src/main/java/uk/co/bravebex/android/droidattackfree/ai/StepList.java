package uk.co.bravebex.android.droidattackfree.ai;

import java.util.ArrayList;

public class StepList {
	protected ArrayList<Step> list = new ArrayList<Step>();
	
	public void add(Step step) {
		list.add(step);
	}	
	
	public int size() {
		return list.size();
	}
	
	/**
	 * Matches by tile only; when the given step is cheaper from the start it replaces the old one,
	 * moving it to the end of the list, which breaks the cost order of a PrioritisedStepList.
	 */
	public boolean isInList(Step step) {
		boolean result = false;
	    Step s;

	    for (int i = 0; i < list.size(); i++) {
	    	s = list.get(i);
	       
	    	if (s.getX() == step.getX() && s.getY() == step.getY()) {
	           if (step.getCostFromStart() < s.getCostFromStart()) {
	        	   // We have found a better route here
	               list.remove(i);
	               list.add(step);
	           }

	           result = true;
	           break;
	        }
	   }

	   return result;
	}
	
	/**
	 * Returns false only when the tile is listed at an equal or lower cost; otherwise updates it
	 * or adds a new step.
	 */
	public boolean bestRouteToHere(int x, int y, double costFromStart, Step parent, int endX, int endY) {
		// Assume result as true
	    boolean result = true;
	    Step s;

	    for (int i = 0; i < list.size(); i++) {
	        s = list.get(i);
	        	        
	        if (s.getX() == x && s.getY() == y) {
	        	// FIXME is this correct or should be less >= ?
	           if (costFromStart < s.getCostFromStart()) {
	        	   // We have found a better route here
	               list.remove(i);
	               
	               s.setCostFromStart(costFromStart);
	               s.setParent(parent);
	               
	               list.add(s); // FIXME should this still be in the list?
	               result = true;
	           } else {
	        	   // This is not a better route to here
	               result = false;
	           }

	           return result;
	        }
	    }

	    // Cost to goal is squared distance, the same measure as Step.distanceSquared, e.g. (3,4)
	    // to (0,0) gives 25.
	    double costToGoal = (x - endX) * (x - endX) + (y - endY) * (y - endY);
	    // Tile is not in the list yet, so it's a new route
	    Step s1 = new Step(x, y, costFromStart, costToGoal, parent);
	    list.add(s1);

	    return result;
	}
	
	public void clear() {
		list.clear();
	}
	
	@Override
	public String toString() {
		String s = "size: " + list.size();
		
		for (int i = 0; i < list.size(); i++) {
			Step step = list.get(i);
			s += "\n (" + step.getX() + "," + step.getY() + ") " + " costFromStart: " + step.getCostFromStart() + " costToGoal: " + step.getCostToGoal();
		}
		
		return s;
	}
}
