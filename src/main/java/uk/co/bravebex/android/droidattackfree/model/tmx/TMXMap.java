/*
 * Holds a TMX map's size, tile size, orientation, name and its lists of tile sets and layers.
 */
package uk.co.bravebex.android.droidattackfree.model.tmx;

import java.util.ArrayList;
import java.util.List;

public class TMXMap
{
    public int width;
    public int height;
    public int tilewidth;
    public int tileheight;
    public String orientation;
    public String name;
    
    public List<TMXTileSet> tileSets = new ArrayList<TMXTileSet>();
    public List<TMXLayer> layers = new ArrayList<TMXLayer>();
    
    /**
     * Returns the first layer whose name matches ignoring case, skipping null entries, or null
     * when none matches.
     */
    public TMXLayer getLayer(String layerName)
    {
        TMXLayer layer = null;
        
        for (TMXLayer l : layers)
        {
            if ((l != null) && l.name.equalsIgnoreCase(layerName))
            {
                layer = l;
                break;
            }
        }
        
        return layer;
    }
}
