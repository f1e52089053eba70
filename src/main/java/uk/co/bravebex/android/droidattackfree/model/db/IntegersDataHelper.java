/*
 * Stores the world's named counters in DA_INTEGERS, one row per map entry, and reads them back
 * into a map of Long values. Database fills the map with keys such as points and levelId before
 * writeAll and looks them up after readAll.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntegersDataHelper
{
    private static final String TABLE_NAME     = "DA_INTEGERS";
    private static final String[] COLUMN_NAMES = { "integer_name", "integer_value" };
    private static final int COLUMN_INTEGER_NAME  = 0;
    private static final int COLUMN_INTEGER_VALUE = 1;
    
    public void createTable(SQLiteDatabase db) {
        // Dropping first makes createTable a full reset, which onUpgrade relies on when it calls
        // onCreate on an existing database.
        dropTable(db);
        String sql = "CREATE TABLE " +
            TABLE_NAME +
            "( " +
            "integer_name STRING, " +
            "integer_value INTEGER " +
            ")";
        db.execSQL(sql);
    }
    public void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }
    public void readAll(SQLiteDatabase db, HashMap<String,Long> results) {
        Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(COLUMN_INTEGER_NAME);
                // Values are read as 64-bit longs; a name seen twice keeps its last row.
                Long value = new Long(cursor.getLong(COLUMN_INTEGER_VALUE));
                results.put(name, value);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    public void writeAll(SQLiteDatabase db, HashMap<String,Long> data) {
        String sql;
        sql = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(sql);
        // Each entry is written as its own INSERT; key points with 1200 gives VALUES ( 'points',
        // 1200) ;.
        for (Iterator<?> iterator = data.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String,Long> pairs = (Map.Entry<String,Long>)iterator.next();
            sql = "INSERT INTO " +
                TABLE_NAME +
                " ( integer_name, integer_value ) " +
                "VALUES ( " +
                "'" + pairs.getKey() + "', " +
                pairs.getValue() + ") ;";
            db.execSQL(sql);
        }
    }
}
