package uk.co.bravebex.android.droidattackfree.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import uk.co.bravebex.android.droidattackfree.model.tmx.TMXTileSet;

/**
 * Holds a tileset and all of its tiles. 
 * The resource tileset should have a transparent background.
 */
public class TileSet {
	public final int resourceId;
	public final String tilesetName;
	public final Resources resources;
	public final Size tileSize;
	public final Size numTiles;
	public Bitmap sourceBitmap;
	public Bitmap[] bitmaps;
	
	/*
	 * Create new TileSet using the given name, resource id, size and number of tiles. 
	 */
	public TileSet(Resources resources, int resourceId, String tilesetName, Size numTiles, Size tileSize) {
		this.resources = resources;
		this.resourceId = resourceId;
		this.tilesetName = tilesetName;
		this.tileSize = tileSize;
		this.numTiles = numTiles;
		// Slot 0 is left empty and tiles start at 1, matching TMX tile ids where 0 means no tile.
		this.bitmaps = new Bitmap[numTiles.height * numTiles.width + 1];
	}
	
	/*
	 * Create new TileSet from the given TMXTileSet object.
	 */
	public TileSet(Resources resources, int resourceId, TMXTileSet tmxTileset) {
		this.resources = resources;
		this.resourceId = resourceId;
		this.tilesetName = tmxTileset.name;
		this.tileSize = new Size(tmxTileset.tilewidth, tmxTileset.tileheight);
		// Partial tiles at the right or bottom edge are dropped by the integer division.
		this.numTiles = new Size(tmxTileset.imageSize.width / tileSize.width, tmxTileset.imageSize.height / tileSize.height);
		this.bitmaps = new Bitmap[numTiles.height * numTiles.width + 1];
		this.load(tmxTileset);
	}
	
	/*
	 * Loads the tileset into the separate bitmaps.
	 */
	public void load(TMXTileSet tmxTileset) {
		
		// load the tileset base bitmap
		sourceBitmap = BitmapFactory.decodeResource(resources, resourceId);
		// On decode failure every tile stays null, so callers must handle missing bitmaps.
		if (sourceBitmap == null) {
			Log.d("TileSet", "load(): unable to load sourceBitmap. resourceId: " + resourceId);
			return;
		}
		
		Log.d("TileSet", "load(): sourceBitmap loaded. resourceId: " + resourceId);
		
		// and slice it up into tiles
		// the check below handles odd sized tilesets 
        int i = 1;
		for (int row = 0; row < numTiles.height; row++) {
			int y = row * tileSize.height;
            for (int col = 0; col < numTiles.width; col++) {
            	int x = col * tileSize.width;
            	// A tile that would run past the decoded bitmap, which can happen when the
            	// resource is decoded at a different density than the TMX image size, is filled
            	// with the top-left tile instead so the slot is never null.
            	if (x + tileSize.width <= sourceBitmap.getWidth() &&
            		y + tileSize.height <= sourceBitmap.getHeight())
	            	bitmaps[i] = Bitmap.createBitmap(sourceBitmap, 
	                		col * tileSize.width, 
	                		y, 
	                		tileSize.width, 
	                		tileSize.height);
            	else {
	            	bitmaps[i] = Bitmap.createBitmap(sourceBitmap, 
	                		0, 
	                		0, 
	                		tileSize.width, 
	                		tileSize.height);
	                Log.d("TileSet", "load() sourceBitmap size: (" + 
	                		sourceBitmap.getWidth() + "," + 
	                		sourceBitmap.getHeight() + 
	                		") tileSize: (" + 
	                		tileSize.width + "," + 
	                		tileSize.height + 
	                		") tile: (" + 
	                		col + "," + 
	                		row + ")");
            	}
            	i++;
            }
		}
	}
}
