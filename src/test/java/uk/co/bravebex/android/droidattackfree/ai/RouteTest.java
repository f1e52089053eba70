/*
 * Checks the route finder on a 5 by 5 grid split by a wall. A found route starts on the start
 * tile, moves only between touching accessible tiles and ends on the goal. A goal that can't be
 * reached gives null, and moving along a route advances its pixel position until it arrives. The
 * @Before method rebuilds the map before each test, so access changes made in one test don't carry
 * into the next.
 */
package uk.co.bravebex.android.droidattackfree.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.bravebex.android.droidattackfree.model.Map;
import uk.co.bravebex.android.droidattackfree.model.Size;
import uk.co.bravebex.android.droidattackfree.model.TileSet;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
	private Map map;

	@Before
	public void wallAcrossTheTopRows() {
		// 5 x 5 tiles of 32 pixels; column 2 is blocked in rows 0 to 3
		map = new Map(new Size(5, 5), new TileSet(null, 0, "test", new Size(1, 1), new Size(32, 32)));
		for (int y = 0; y < 4; y++) {
			// A value of 1 marks a tile blocked. The grid is indexed [x][y], so this fills column
			// 2 from y 0 to 3 and leaves (2,4) as that column's only open tile.
			map.access[2][y] = 1;
		}
	}

	@Test
	public void findsAWayAroundBlockedTiles() {
		// The direct row from (0,0) to (4,0) is cut by column 2, so any route must pass through
		// (2,4).
		Route route = Route.findRoute(map, new Point(0, 0), new Point(4, 0));

		ArrayList<Step> steps = route.getSteps();
		Step previous = steps.get(0);
		assertEquals(0, previous.getX());
		assertEquals(0, previous.getY());
		boolean belowTheWall = false;
		// After the first step, each step must be accessible and at most one tile from the step
		// before in both x and y, so diagonal steps are allowed.
		for (Step step : steps.subList(1, steps.size())) {
			assertTrue(map.isAccessible(new Point(step.getX(), step.getY())));
			assertTrue(Math.abs(step.getX() - previous.getX()) <= 1 && Math.abs(step.getY() - previous.getY()) <= 1);
			belowTheWall |= step.getX() == 2 && step.getY() == 4;
			previous = step;
		}
		assertTrue(belowTheWall);
		assertEquals(4, previous.getX());
		assertEquals(0, previous.getY());
		// A route whose start and goal differ has not arrived until it has been moved.
		assertFalse(route.hasArrived());
	}

	@Test
	public void findsNoneToABlockedOrWalledOffTile() {
		// (2,1) lies inside the wall, so a blocked goal yields null.
		assertNull(Route.findRoute(map, new Point(0, 0), new Point(2, 1)));

		// These three blocks cover every neighbour of the goal (4,0): (3,0), (3,1) and (4,1). Even
		// diagonal steps can then not reach it.
		map.access[3][0] = 1;
		map.access[3][1] = 1;
		map.access[4][1] = 1;
		assertNull(Route.findRoute(map, new Point(0, 0), new Point(4, 0)));
	}

	@Test
	public void movesAlongTheRouteToArrival() {
		Route route = Route.findRoute(map, new Point(0, 4), new Point(4, 4));
		route.startMoving();

		// move(1.5) advances 1.5 tiles of 32, which is 48 pixels east of x 0. That is short of the
		// goal, so move returns false.
		assertFalse(route.move(1.5f));
		assertEquals(1.5f * 32, route.getCurrentX(), 0.01f);
		assertEquals(4 * 32, route.getCurrentY(), 0.01f);
		assertEquals(Route.EAST, route.getCurrentDirection());

		// 2.5 tiles remain, so 10 overshoots. The position stops exactly on the goal (128, 128)
		// and move returns true.
		assertTrue(route.move(10f));
		assertTrue(route.hasArrived());
		assertEquals(4 * 32, route.getCurrentX(), 0.01f);
		assertEquals(4 * 32, route.getCurrentY(), 0.01f);

		// a drag that ends on the tile it starts from
		assertTrue(Route.findRoute(map, new Point(4, 4), new Point(4, 4)).hasArrived());
	}
}
