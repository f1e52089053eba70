/*
 * Saves and restores the level's defenders in DA_SAVE_DEFENDER, one row per defender with its type
 * id, position and hit points. writeAll empties the table and inserts the list in order through
 * writeOne; readAll appends a new RotatingObject per row through readOne, resolving types via the
 * application's World.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.model.RotatingObject;
import uk.co.bravebex.android.droidattackfree.model.World;

public class DefenderDataHelper
{
    private static final String TABLE_NAME     = "DA_SAVE_DEFENDER";
    /**
     * Column indexes below point into this projection, so the array order and the constants must
     * match.
     */
    private static final String[] COLUMN_NAMES = { "id", "type", "x", "y", "hp" };
    private static final int COLUMN_ID         = 0;
    private static final int COLUMN_TYPE       = 1;
    private static final int COLUMN_X          = 2;
    private static final int COLUMN_Y          = 3;
    private static final int COLUMN_HP         = 4;
    
    public void createTable(SQLiteDatabase db) {
        // Dropping first means a call on an existing database resets the table instead of failing.
        dropTable(db);
        String sql = "CREATE TABLE " +
            TABLE_NAME +
            "( " +
            "id STRING, " +
            "type INTEGER, " +
            "x REAL, " +
            "y REAL, " +
            "hp INTEGER " +
            ")";
        db.execSQL(sql);
    }
    public void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }
    /**
     * Appends to results; the caller clears it first if a full replacement is wanted.
     */
    public void readAll(SQLiteDatabase db, ArrayList<RotatingObject> results) {
        Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                results.add(readOne(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    public RotatingObject readOne(Cursor cursor) {
        int type = cursor.getInt(COLUMN_TYPE);
        
        World world = DroidAttackApplication.getInstance().getWorld();
        RotatingObject result = new RotatingObject(world.getObjectType(type));
        
        result.setX(cursor.getFloat(COLUMN_X));
        result.setY(cursor.getFloat(COLUMN_Y));
        // Only type, position and hp are restored from the row.
        result.setHp(cursor.getInt(COLUMN_HP));
        return result;
    }
    public void writeAll(SQLiteDatabase db, ArrayList<RotatingObject> data) {
        String sql;
        // Emptying the table first keeps it an exact copy of the list, even when the list is
        // empty.
        sql = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(sql);
        for (int i = 0; i < data.size(); ++i) {
            RotatingObject item = data.get(i);
            writeOne(db, i, item);
        }
    }
    /**
     * i is the defender's list index, stored as id; values are joined into the SQL as Java prints
     * them, so a defender with 30 hp ends its list with 30) ;.
     */
    public void writeOne(SQLiteDatabase db, int i, RotatingObject data) {
        String sql = "INSERT INTO " +
            TABLE_NAME +
            " ( id, type, x, y, hp ) " +
            "VALUES ( " +
            i + ", " +
            data.getType().getId() + ", " +
            data.getX() + ", " +
            data.getY() + ", " +
            data.getHp() + ") ;";
        db.execSQL(sql);
    }
}
