/*
 * Reads the landing tile set and the bootcamp map from the app's XML resources with TMXMapReader.
 * It then builds a TileSet and a Map from them to check sizes, tile ids and which tiles can be
 * entered. The tile set is read first because read takes it as an argument.
 */
package uk.co.bravebex.android.droidattackfree.model.tmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.Map;
import uk.co.bravebex.android.droidattackfree.model.TileSet;

@RunWith(RobolectricTestRunner.class)
public class TMXMapReaderTest {
	@Test
	public void readsTheTileSetAndAMapsSizeTilesAndAccess() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		TMXMapReader reader = new TMXMapReader();

		TMXTileSet tmxTileSet = reader.readTileSet(resources.getXml(R.xml.landing), "landing");
		assertEquals(1, tmxTileSet.firstgid);
		assertEquals(32, tmxTileSet.tilewidth);
		assertEquals(128, tmxTileSet.imageSize.width);
		// A 128 by 64 image of 32-pixel tiles gives 4 columns and 2 rows, the counts TileSet
		// reports below.
		assertEquals(64, tmxTileSet.imageSize.height);

		TMXMap tmxMap = reader.read(resources.getXml(R.xml.bootcamp), "Bootcamp", tmxTileSet);
		assertEquals(12, tmxMap.width);
		assertEquals(20, tmxMap.height);
		// row 4 holds rock (tile 5, blocked) in columns 1 and 2, grass (tile 1) elsewhere
		assertEquals(1, tmxMap.getLayer("Images").gids[0][4]);
		assertEquals(5, tmxMap.getLayer("Images").gids[1][4]);
		assertEquals(5, tmxMap.getLayer("Images").gids[2][4]);

		TileSet tileSet = new TileSet(resources, R.drawable.map, tmxTileSet);
		assertEquals(4, tileSet.numTiles.width);
		assertEquals(2, tileSet.numTiles.height);
		// Each bitmap cut from the image is one tile wide, 32 pixels.
		assertEquals(32, tileSet.bitmaps[8].getWidth());
		Map map = new Map(tmxMap, tileSet);
		assertTrue(map.isAccessible(new Point(0, 4)));
		// Access follows the tiles: grass at (0,4) is open and rock at (1,4) is blocked.
		assertFalse(map.isAccessible(new Point(1, 4)));
		assertTrue(map.isAccessible(new Point(6, 19)));
	}
}
