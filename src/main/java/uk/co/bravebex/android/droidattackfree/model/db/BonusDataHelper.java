/*
 * Saves and restores the level's bonus objects in the DA_SAVE_BONUS table, one row per object with
 * its type id and position. writeAll empties the table and inserts the list in order; readAll
 * appends a new BonusObject per row, built by readOne with its type resolved through the
 * application's World.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.model.BonusObject;
import uk.co.bravebex.android.droidattackfree.model.World;

public class BonusDataHelper
{
    private static final String TABLE_NAME     = "DA_SAVE_BONUS";
    /**
     * Projection passed to query; each COLUMN_ constant below is an index into it, so the two must
     * stay in the same order.
     */
    private static final String[] COLUMN_NAMES = { "id", "type", "x", "y" };
    private static final int COLUMN_ID         = 0;
    private static final int COLUMN_TYPE       = 1;
    private static final int COLUMN_X          = 2;
    private static final int COLUMN_Y          = 3;
    
    public void createTable(SQLiteDatabase db) {
        dropTable(db);
        String sql = "CREATE TABLE " +
            TABLE_NAME +
            "( " +
            "id STRING, " +
            "type INTEGER, " +
            "x REAL, " +
            "y REAL " +
            ")";
        db.execSQL(sql);
    }
    public void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }
    public void readAll(SQLiteDatabase db, ArrayList<BonusObject> results) {
        Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);
        // Rows are appended to results in the order the query returns them, since no ORDER BY is
        // given.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                results.add(readOne(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Reads only the cursor's current row; the stored id is not read, and the type id is turned
     * back into an object type by the World.
     */
    public BonusObject readOne(Cursor cursor) {
        int type = cursor.getInt(COLUMN_TYPE);
        
        World world = DroidAttackApplication.getInstance().getWorld();
        BonusObject result = new BonusObject(world.getObjectType(type));
        
        result.setX(cursor.getFloat(COLUMN_X));
        result.setY(cursor.getFloat(COLUMN_Y));
        return result;
    }
    public void writeAll(SQLiteDatabase db, ArrayList<BonusObject> data) {
        String sql;
        // Emptying the table first makes it an exact copy of the list; an empty list leaves it
        // empty.
        sql = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(sql);
        for (int i = 0; i < data.size(); ++i) {
            BonusObject item = data.get(i);
            writeOne(db, i, item);
        }
    }
    /**
     * id is the object's index in the list at save time. Numbers are joined into the SQL as Java
     * prints them, so a bonus at index 0 of type 3 at x 12.5, y 40.0 gives VALUES ( 0, 3, 12.5,
     * 40.0);.
     */
    public void writeOne(SQLiteDatabase db, int id, BonusObject data) {
        String sql = "INSERT INTO " +
            TABLE_NAME +
            " ( id, type, x, y ) " +
            "VALUES ( " +
            id + ", " +
            data.getType().getId() + ", " +
            data.getX() + ", " +
            data.getY() + ");";
        db.execSQL(sql);
    }
}
