/*
 * Saves and restores bullets in flight in DA_SAVE_BULLET, one row per bullet with its type id,
 * position and the id and type of its target. writeAll empties the table and inserts the list in
 * order; readAll appends a BulletObject per row, rebuilding its link to a target through the
 * World's current level.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.model.BulletObject;
import uk.co.bravebex.android.droidattackfree.model.StaticObject;
import uk.co.bravebex.android.droidattackfree.model.World;

public class BulletDataHelper
{
    private static final String TABLE_NAME     = "DA_SAVE_BULLET";
    /**
     * Projection for query; the COLUMN_ constants index into it, so the order here must match
     * them.
     */
    private static final String[] COLUMN_NAMES = { "id", "type", "x", "y", "target_id", "target_type" };
    private static final int COLUMN_ID         = 0;
    private static final int COLUMN_TYPE       = 1;
    private static final int COLUMN_X          = 2;
    private static final int COLUMN_Y          = 3;
    private static final int COLUMN_TARGET_ID   = 4;
    private static final int COLUMN_TARGET_TYPE = 5;
    
    public void createTable(SQLiteDatabase db) {
        dropTable(db);
        String sql = "CREATE TABLE " +
            TABLE_NAME +
            "( " +
            "id STRING, " +
            "type INTEGER, " +
            "x REAL, " +
            "y REAL, " +
            "target_id INTEGER, " +
            "target_type STRING " +
            ")";
        db.execSQL(sql);
    }
    public void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }
    public void readAll(SQLiteDatabase db, ArrayList<BulletObject> results) {
        // Appends to results; Database calls this only after the level's droids and defenders are
        // set.
        Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                results.add(readOne(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    public BulletObject readOne(Cursor cursor) {
        int type = cursor.getInt(COLUMN_TYPE);
        
        World world = DroidAttackApplication.getInstance().getWorld();
        // The saved target type is passed both to getTarget and to the new bullet.
        String targetType = cursor.getString(COLUMN_TARGET_TYPE);
        int targetId = cursor.getInt(COLUMN_TARGET_ID);
        // The target is looked up in the current level, so the level's droids and defenders must
        // be resolvable when bullets load; an id of -1, saved for a target already gone, gives
        // none.
        StaticObject target = world.getLevel().getTarget(targetType, targetId);
        
        BulletObject result = new BulletObject(world.getObjectType(type), target, targetType);
        
        result.setX(cursor.getFloat(COLUMN_X));
        result.setY(cursor.getFloat(COLUMN_Y));
        return result;
    }
    public void writeAll(SQLiteDatabase db, ArrayList<BulletObject> data) {
        String sql;
        // Emptying the table first keeps it an exact copy of the list, so bullets from an earlier
        // save never survive a new one.
        sql = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(sql);
        for (int i = 0; i < data.size(); ++i) {
            BulletObject item = data.get(i);
            writeOne(db, i, item);
        }
    }
    /**
     * i is the list index stored as id. target_type is the only value put in quotes, as it is
     * stored as text, while the numbers are joined as Java prints them; a target id of -1 is
     * written as -1.
     */
    public void writeOne(SQLiteDatabase db, int i, BulletObject data) {
        String sql = "INSERT INTO " +
            TABLE_NAME +
            " ( id, type, x, y, target_id, target_type ) " +
            "VALUES ( " +
            i + ", " +
            data.getType().getId() + ", " +
            data.getX() + ", " +
            data.getY() + ", " +
            data.getTargetId() + ", " +
            "'" + data.getTargetType() + "' );";
        db.execSQL(sql);
    }
}
