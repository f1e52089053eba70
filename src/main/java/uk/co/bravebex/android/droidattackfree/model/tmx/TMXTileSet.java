/*
 * Describes one TMX tile set: its first gid, its tile size and the image it is drawn from.
 */
package uk.co.bravebex.android.droidattackfree.model.tmx;

import uk.co.bravebex.android.droidattackfree.model.Size;

public class TMXTileSet 
{
    public int firstgid;
    public String name;
    public int tilewidth;
    public int tileheight;
    public String imageSource;
    public String imageName;
    public Size imageSize;
}
