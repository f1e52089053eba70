/*
 * Holds one named TMX map layer with its width, height and gids grid.
 */
package uk.co.bravebex.android.droidattackfree.model.tmx;

public class TMXLayer 
{
    public String name;
    public int height;
    public int width;
    public int[][] gids;
}
