/*
 * Turns TMX maps and tile sets held as XML resources into objects by walking the pull parser's
 * start tags. readTileSet picks out the one tileset element with the wanted name and the image
 * inside it. read fills a TMXMap's size, orientation and each layer's tile ids, and attaches a
 * tile set the caller has already read, so readTileSet comes first. Both methods close the parser
 * they are given. On any exception they log it and return what they had built so far: a partly
 * filled map, or a null tile set.
 */
package uk.co.bravebex.android.droidattackfree.model.tmx;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import uk.co.bravebex.android.droidattackfree.model.Size;

/**
 * Reads TMX maps and tile sets from XML resources. Layer data is CSV, row by row.
 */
public class TMXMapReader
{
    /**
     * Reads the map and its layers; the map is drawn with the given tile set.
     */
    public TMXMap read(XmlResourceParser parser, String name, TMXTileSet tileSet)
    {
        TMXMap map = new TMXMap();
        map.name = name;
        // The tile set is not read from this XML; the caller's one is added to the map.
        map.tileSets.add(tileSet);
        try
        {
            // The layer opened most recently, which each data element fills; data that comes
            // before any layer is skipped.
            TMXLayer layer = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                // Only start tags carry the attributes read here; text and end tags just move the
                // loop on.
                if (event != XmlPullParser.START_TAG)
                {
                    continue;
                }
                if (parser.getName().equals("map"))
                {
                    // Each missing size attribute reads as 0 rather than failing.
                    map.width = parser.getAttributeIntValue(null, "width", 0);
                    map.height = parser.getAttributeIntValue(null, "height", 0);
                    map.tilewidth = parser.getAttributeIntValue(null, "tilewidth", 0);
                    map.tileheight = parser.getAttributeIntValue(null, "tileheight", 0);
                    map.orientation = parser.getAttributeValue(null, "orientation");
                }
                else if (parser.getName().equals("layer"))
                {
                    layer = new TMXLayer();
                    layer.name = parser.getAttributeValue(null, "name");
                    layer.width = parser.getAttributeIntValue(null, "width", 0);
                    layer.height = parser.getAttributeIntValue(null, "height", 0);
                    // Indexed [column][row], the transpose of the CSV's row-by-row order.
                    layer.gids = new int[layer.width][layer.height];
                    map.layers.add(layer);
                }
                else if (parser.getName().equals("data") && layer != null)
                {
                    // The split takes commas and line breaks alike; trim stops a leading newline
                    // from giving an empty first value that parseInt would reject.
                    String[] values = parser.nextText().trim().split("[,\\s]+");
                    for (int i = 0; i < values.length; i++)
                    {
                        // With a width of 3, value 4 goes to column 4 % 3 = 1, row 4 / 3 = 1. A
                        // width of 0, or more values than width times height, throws here and
                        // reading stops in the catch below.
                        layer.gids[i % layer.width][i / layer.width] = Integer.parseInt(values[i]);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The map is still returned, holding whatever was read before the failure.
            Log.e("TMXMapReader", "read() " + name + " error: " + e.getMessage());
        }
        finally
        {
            // The parser is closed on success and on failure alike, so the caller cannot reuse it.
            parser.close();
        }
        return map;
    }

    /**
     * Returns the tile set of the given name, or null when the resource holds none.
     */
    public TMXTileSet readTileSet(XmlResourceParser parser, String name)
    {
        TMXTileSet tileSet = null;
        try
        {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event != XmlPullParser.START_TAG)
                {
                    continue;
                }
                // Only a tileset whose name attribute matches is taken; a later match replaces an
                // earlier one.
                if (parser.getName().equals("tileset") && name.equals(parser.getAttributeValue(null, "name")))
                {
                    tileSet = new TMXTileSet();
                    tileSet.name = name;
                    // When the attribute is absent, firstgid defaults to 1 and the sizes to 0.
                    tileSet.firstgid = parser.getAttributeIntValue(null, "firstgid", 1);
                    tileSet.tilewidth = parser.getAttributeIntValue(null, "tilewidth", 0);
                    tileSet.tileheight = parser.getAttributeIntValue(null, "tileheight", 0);
                }
                else if (parser.getName().equals("image") && tileSet != null)
                {
                    tileSet.imageSource = parser.getAttributeValue(null, "source");
                    // the file name without its folder or extension, as a resource is named
                    tileSet.imageName = tileSet.imageSource.replaceAll(".*/|\\.[^.]*$", "");
                    tileSet.imageSize = new Size(
                        parser.getAttributeIntValue(null, "width", 0),
                        parser.getAttributeIntValue(null, "height", 0));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("TMXMapReader", "readTileSet() " + name + " error: " + e.getMessage());
        }
        finally
        {
            parser.close();
        }
        // Null when no tileset element matched the name.
        return tileSet;
    }
}
