/*
 * Keeps steps sorted by total cost, lowest first. A new step goes before the first costlier step,
 * so it lands after any of equal cost.
 */
package uk.co.bravebex.android.droidattackfree.ai;

public class PrioritisedStepList extends StepList {
	public void add(Step step) {
		for (int i = 0; i < list.size(); i++) {
			// Compare distances of steps, smaller is better
			if (step.getTotalCost() < list.get(i).getTotalCost()) {
				list.add(i, step);
				return;
			}
		}
		list.add(step);
	}

	public Step removeFirst() {
		return list.remove(0);
	}
}
