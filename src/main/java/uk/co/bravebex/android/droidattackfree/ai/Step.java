package uk.co.bravebex.android.droidattackfree.ai;

import java.util.ArrayList;

/**
 * One tile of a route search: its cost from the start, its estimated cost to the goal, and the
 * step it was reached from.
 */
public class Step {
	private int x;
	private int y;
	private double costFromStart;
	private double costToGoal;
	/**
	 * null for the start step, where getPath stops.
	 */
	private Step parent;

	public Step(int x, int y, double costFromStart, double costToGoal, Step parent) {
		this.x = x;
		this.y = y;
		this.costFromStart = costFromStart;
		this.costToGoal = costToGoal;
		this.parent = parent;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public double getCostFromStart() {
		return costFromStart;
	}

	public void setCostFromStart(double costFromStart) {
		this.costFromStart = costFromStart;
	}

	public double getCostToGoal() {
		return costToGoal;
	}

	/**
	 * Known cost so far plus the estimate still to go.
	 */
	public double getTotalCost() {
		return costFromStart + costToGoal;
	}

	public void setParent(Step parent) {
		this.parent = parent;
	}

	/**
	 * Returns the steps from the start of the search to this one, in order.
	 */
	public ArrayList<Step> getPath() {
		ArrayList<Step> path = new ArrayList<Step>();
		for (Step step = this; step != null; step = step.parent) {
			// Inserting at the front turns the child-to-parent chain into start-first order: A to
			// B to C gives [A, B, C].
			path.add(0, step);
		}
		return path;
	}

	/**
	 * Squared distance from this step to a tile: 1 for a straight neighbour, 2 for a diagonal one.
	 */
	public double distanceSquared(int x, int y) {
		return distanceSquared(this.x, this.y, x, y);
	}

	public static double distanceSquared(int x1, int y1, int x2, int y2) {
		// Worked in ints, then widened: (1,1) to (2,3) gives 1 + 4 = 5.
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ") costFromStart: " + costFromStart + " costToGoal: " + costToGoal;
	}
}
