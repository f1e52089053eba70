package uk.co.bravebex.android.droidattackfree.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.model.tmx.TMXLayer;
import uk.co.bravebex.android.droidattackfree.model.tmx.TMXMap;

/**
 * Encapsulates one Map object for a level.
 * 
 * A Map object contains a grid of integer elements. A Map object has height and width fields.
 * 
 * The integer elements represent an index within the TileSet images.
 */
public class Map {

	public static final int TILE_ACCESSIBLE = 0;
	public final int[][]    tiles;
	public final int[][]	access;
	public final Size		size;
	TileSet					tileSet;
	
	Paint gridPaint = new Paint();
	Paint tilePaint = new Paint();

	public Map(Size size, TileSet tileSet) {
		this.size = size;
		tiles = new int[size.width][size.height];
		access = new int[size.width][size.height];
		this.tileSet = tileSet;
		
		gridPaint.setARGB(127, 127, 127, 127);
		gridPaint.setStyle(Paint.Style.STROKE);
		
		tilePaint.setARGB(255, 127, 127, 127);
	}
	
	/*
	 * Creates a Map from TMX resource
	 */
	public Map(TMXMap tmxMap, TileSet tileSet) {
		this.size = new Size(tmxMap.width, tmxMap.height);
		tiles = new int[size.width][size.height];
		access = new int[size.width][size.height];
		this.tileSet = tileSet;
		defineMap(tmxMap.getLayer("Images"));
		defineAccess(tmxMap.getLayer("Access"));
		
		gridPaint.setARGB(127, 127, 127, 127);
		gridPaint.setStyle(Paint.Style.STROKE);
		
		tilePaint.setARGB(255, 127, 127, 127);
	}
	
	public Map(Resources resources, int resourceId, TMXMap tmxMap) {
		this.size = new Size(tmxMap.width, tmxMap.height);
		tiles = new int[size.width][size.height];
		access = new int[size.width][size.height];
		this.tileSet = new TileSet(resources, resourceId, tmxMap.tileSets.get(0));
		defineMap(tmxMap.getLayer("Images"));
		defineAccess(tmxMap.getLayer("Access"));
		
		gridPaint.setARGB(127, 127, 127, 127);
		gridPaint.setStyle(Paint.Style.STROKE);
		
		tilePaint.setARGB(255, 127, 127, 127);
	}
	
	public void defineMap(TMXLayer layer) {
		if(layer != null) {
			for(int x = 0; x < size.width; x++) {
				for(int y = 0; y < size.height; y++) {
					// The layer's gids must be at least width by height; a missing layer leaves
					// every tile 0, which is not drawn.
					tiles[x][y] = layer.gids[x][y];
				}
			}
		}
	}
	
	public void defineAccess(TMXLayer layer) {
		if(layer != null) {
			for(int x = 0; x < size.width; x++) {
				for(int y = 0; y < size.height; y++) {
					// A missing access layer leaves every tile 0, which equals TILE_ACCESSIBLE, so
					// the whole map is accessible.
					access[x][y] = layer.gids[x][y];
				}
			}
		}
	}

	/**
	 * Returns an ArrayList of the accessible points around the requested point, diagonals included. The returned list will only contain points that are located within the valid map range. If the queried
	 * location is on the edge or corner of the map, only those points that fall inside the valid map will be returned. The requested point itself is not included.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public ArrayList<Point> getAdjacent(int x, int y) {
		ArrayList<Point> adjList = new ArrayList<Point>();
		// One Point is reused for the test; a new Point is added so entries do not share it.
		Point test = new Point();
		for (int i=x-1; i <= x+1; i++) {
			for (int j=y-1; j <= y+1; j++) {
				if (j>=0 && i>=0 && i<size.width && j<size.height) {
					test.x = i; test.y = j;
					if (isAccessible(test) && (i != x || j != y)) adjList.add(new Point(i,j));
				}
			}
		}
		return adjList;
	}
	
	/**
	 * Returns boolean true if the tile is inside the map and marked as TILE_ACCESSIBLE in the access array
	 * 
	 * @param t
	 * @return boolean
	 */
	public boolean isAccessible (Point t) {
		boolean isAccessible = false;
		if (t.x>=0 && t.x<size.width && t.y >= 0 && t.y < size.height){
			isAccessible = access[t.x][t.y] == TILE_ACCESSIBLE;
		} else {
			// Out-of-range points are logged and reported as not accessible rather than throwing.
			Log.e("Map", "isAccessible( " + t.x + ", " + t.y + " ) is out of bounds.");
		}
		return isAccessible;
	}

	public void draw(Canvas canvas, Rect view) {
		if (view == null) return;
		
		for (int x=0; x < size.width; x++) {
			// Only columns and rows overlapping the view rectangle are drawn, shifted by the
			// view's left and top so the view origin maps to the canvas origin.
			if ( x * tileSet.tileSize.width < view.right &&
				    (x+1) * tileSet.tileSize.width > view.left ) {
				
				for (int y=0; y < size.height; y++) {
					if ( y * tileSet.tileSize.height < view.bottom &&
						    (y+1) * tileSet.tileSize.height > view.top ) {
						int tile = tiles[x][y];
						int dx = x * tileSet.tileSize.width  - view.left;
						int dy = y * tileSet.tileSize.height - view.top;
						if (tile != 0) {
							try {
								// A tile index beyond the bitmap array throws and is caught below;
								// a null bitmap shows the index as text instead.
								Bitmap bitmap = tileSet.bitmaps[tile];
								if (bitmap != null)
									canvas.drawBitmap(bitmap, dx, dy, tilePaint);
								else
									canvas.drawText(""+tile, dx, dy, tilePaint);
							} catch (Exception e)
							{
								Log.e("DroidAttack", "Map.draw() tile: " + tile + " error: " + e.getMessage());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the type of a tile in the tiles array.
	 * 
	 * @param type
	 * @param x
	 * @param y
	 */
	public void setTile(int type, int x, int y) {
		tiles[x][y] = type;
	}
	
	/**
	 * Sets the tile type for the provided coordinate.
	 * 
	 * @param type of tile to set
	 * @param p coordinates of the tile
	 */
	public void setTile(int type, Coord p) {
		setTile(type, p.x, p.y);
	}

	/**
	 * Returns boolean true if the x, y location is not located within the map boundaries (size) of this map.
	 * 
	 * @param x
	 * @param y
	 * @return boolean
	 */
	public final boolean isOutside (int x, int y) {
		// True when any coordinate is negative or at least the map size.
		return (x<0) ? true : (y<0) ? true : (x>=size.width) ? true : (y>=size.height);
	}

	/**
	 * Returns boolean true if Coord p is not located within the map boundaries (size) of this map.
	 * 
	 * @param p
	 * @return boolean
	 */
	public final boolean isOutside (Coord p) {
		return isOutside(p.x, p.y);
	}

	public Size getTileSize() {
		return tileSet.tileSize;
	}
}
