/*
 * Saves and restores droids in DA_SAVE_DROID, one row per droid with its type id, position, hit
 * points, maximum hp, speed, reload time and range. writeAll clears the table then inserts each
 * list entry through writeOne; readAll appends a MovingObject per row built by readOne, with the
 * type resolved through the application's World.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.model.MovingObject;
import uk.co.bravebex.android.droidattackfree.model.World;

public class DroidDataHelper
{
    private static final String TABLE_NAME     = "DA_SAVE_DROID";
    /**
     * Projection for query; each COLUMN_ constant below is an index into it, so keep them in step.
     */
    private static final String[] COLUMN_NAMES = { "id", "type", "x", "y", "hp", "max_hp", "speed", "reload", "range" };
    private static final int COLUMN_ID         = 0;
    private static final int COLUMN_TYPE       = 1;
    private static final int COLUMN_X          = 2;
    private static final int COLUMN_Y          = 3;
    private static final int COLUMN_HP         = 4;
    private static final int COLUMN_MAX_HP     = 5;
    private static final int COLUMN_SPEED      = 6;
    private static final int COLUMN_RELOAD     = 7;
    private static final int COLUMN_RANGE      = 8;
    
    public void createTable(SQLiteDatabase db) {
        // Dropping first lets this rebuild an existing table instead of failing.
        dropTable(db);
        String sql = "CREATE TABLE " +
            TABLE_NAME +
            "( " +
            "id STRING, " +
            "type INTEGER, " +
            "x REAL, " +
            "y REAL, " +
            "hp INTEGER, " +
            "max_hp INTEGER, " +
            "speed REAL, " +
            "reload INTEGER, " +
            "range REAL " +
            ")";
        db.execSQL(sql);
    }
    public void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }
    public void readAll(SQLiteDatabase db, ArrayList<MovingObject> results) {
        Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                results.add(readOne(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    public MovingObject readOne(Cursor cursor) {
        int type = cursor.getInt(COLUMN_TYPE);
        
        World world = DroidAttackApplication.getInstance().getWorld();
        // Only the type comes from the World; each stat after it is set from the saved row.
        MovingObject result = new MovingObject(world.getObjectType(type));
        
        result.setX(cursor.getFloat(COLUMN_X));
        result.setY(cursor.getFloat(COLUMN_Y));
        result.setHp(cursor.getInt(COLUMN_HP));
        result.setMaxHp(cursor.getInt(COLUMN_MAX_HP));
        result.setSpeed(cursor.getFloat(COLUMN_SPEED));
        // reload is an INTEGER column read as a long to match setReloadTime; speed and range are
        // REAL columns read as floats.
        result.setReloadTime(cursor.getLong(COLUMN_RELOAD));
        result.setRange(cursor.getFloat(COLUMN_RANGE));
        return result;
    }
    public void writeAll(SQLiteDatabase db, ArrayList<MovingObject> data) {
        String sql;
        // Emptying the table first keeps it an exact copy of the list, including when the list is
        // empty.
        sql = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(sql);
        for (int i = 0; i < data.size(); ++i) {
            MovingObject item = data.get(i);
            writeOne(db, i, item);
        }
    }
    /**
     * i is the list index stored as id. The nine values must follow the column list in order; a
     * droid with speed 1.5 and range 80.0 has 1.5 and 80.0 as its seventh and ninth values.
     */
    public void writeOne(SQLiteDatabase db, int i, MovingObject data) {
        String sql = "INSERT INTO " +
            TABLE_NAME +
            " ( id, type, x, y, hp, max_hp, speed, reload, range ) " +
            "VALUES ( " +
            i + ", " +
            data.getType().getId() + ", " +
            data.getX() + ", " +
            data.getY() + ", " +
            data.getHp() + ", " +
            data.getMaxHp() + ", " +
            data.getSpeed() + ", " +
            data.getReloadTime() + ", " +
            data.getRange() + " );";
        db.execSQL(sql);
    }
}
