/*
 * Keeps named integer counters in the DA_INTEGERS table, one row of name and value per map entry,
 * and loads them back into a map. It uses the same table and columns as IntegersDataHelper but
 * works with Integer values, reading them with getInt.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameDataHelper
{
    private static final String TABLE_NAME     = "DA_INTEGERS";
    private static final String[] COLUMN_NAMES = { "integer_name", "integer_value" };
    private static final int COLUMN_INTEGER_NAME  = 0;
    private static final int COLUMN_INTEGER_VALUE = 1;
    
    public void createTable(SQLiteDatabase db) {
        // Unlike the other helpers this does not drop the table first, so the table must not
        // already exist or execSQL throws.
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
    public void readAll(SQLiteDatabase db, HashMap<String,Integer> results) {
        Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(COLUMN_INTEGER_NAME);
                // A repeated name overwrites the earlier entry, so the last row read wins.
                Integer value = new Integer(cursor.getInt(COLUMN_INTEGER_VALUE));
                results.put(name, value);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    public void writeAll(SQLiteDatabase db, HashMap<String,Integer> data) {
        String sql;
        sql = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(sql);
        // Each entry becomes one INSERT with the name quoted as text, so key rank with value 4
        // gives VALUES ( 'rank', 4) ;.
        for (Iterator<?> iterator = data.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String,Integer> pairs = (Map.Entry<String,Integer>)iterator.next();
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
