/*
 * Stores win and attempt counters for one mission at four difficulty levels in a single SQLite
 * table, and loads them back into MissionResult objects. Column positions come from the index
 * constants, which match the order of COLUMN_NAMES. The create, insert and query statements all
 * list columns in that array's order, so readOne can read by position. Callers create the table
 * once, use writeAll to replace its contents and readAll to append every stored row to a list.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.model.MissionResult;

public class MissionDataHelper 
{
    private static final String TABLE_NAME = "DA_MISSION_RESULTS";
    
    /**
     * Each index is the position of its name in COLUMN_NAMES. Because readAll projects
     * COLUMN_NAMES in order, it is also the cursor column that readOne reads, so adding a column
     * means updating both together.
     */
    private static final int COLUMN_MISSION_ID = 0;
    private static final int COLUMN_ATTEMPTS_EASY = 1;
    private static final int COLUMN_WINS_EASY = 2;
    private static final int COLUMN_ATTEMPTS_NORMAL = 3;
    private static final int COLUMN_WINS_NORMAL = 4;
    private static final int COLUMN_ATTEMPTS_HARD = 5;
    private static final int COLUMN_WINS_HARD = 6;
    private static final int COLUMN_ATTEMPTS_NIGHTMARE = 7;
    private static final int COLUMN_WINS_NIGHTMARE = 8;

    private static final String[] COLUMN_NAMES = new String[]
    {
        "mission_id",
        "attempts_easy",
        "wins_easy",
        "attempts_normal",
        "wins_normal",
        "attempts_hard",
        "wins_hard",
        "attempts_nightmare",
        "wins_nightmare"
    };

    public MissionDataHelper()
    {
    }
    
    /**
     * Drops any existing table first, so calling this wipes all saved results. The table has no
     * primary key or unique constraint, so nothing stops two rows with the same mission_id.
     */
    public void createTable(SQLiteDatabase db)
    {
        dropTable(db);
                 
        String sql = 
        "CREATE TABLE " + TABLE_NAME + "( "
        + COLUMN_NAMES[COLUMN_MISSION_ID] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_EASY] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_WINS_EASY] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_NORMAL] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_WINS_NORMAL] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_HARD] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_WINS_HARD] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_NIGHTMARE] + " INTEGER, "
        + COLUMN_NAMES[COLUMN_WINS_NIGHTMARE] + " INTEGER "
        + ")";
        
        db.execSQL(sql);
    }
    
    public void dropTable(SQLiteDatabase db)
    {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }
    
    /**
     * Rows are appended to the caller's list without clearing it, so calling twice with the same
     * list yields each mission twice. An empty table leaves the list unchanged, because
     * moveToFirst returns false.
     */
    public void readAll(
        SQLiteDatabase db, 
        ArrayList<MissionResult> missionResults)
    {
        Cursor cursor = db.query(
            TABLE_NAME, 
            COLUMN_NAMES, 
            null, 
            null, 
            null, 
            null, 
            null);
        
        // Read all rows
        if ((cursor != null) && cursor.moveToFirst())
        {
            do
            {
                MissionResult missionResult = readOne(cursor);
                missionResults.add(missionResult);
            } 
            while (cursor.moveToNext());
        }        
        cursor.close();
    }
    
    /**
     * Reads the cursor's current row by column position, so the cursor must come from a query that
     * projects COLUMN_NAMES in order. Only the id and the eight counters are set.
     */
    public MissionResult readOne(Cursor cursor)
    {    
        MissionResult missionResult = new MissionResult();

        missionResult.missionId = cursor.getInt(COLUMN_MISSION_ID);
        missionResult.attempts_easy = cursor.getInt(COLUMN_ATTEMPTS_EASY);
        missionResult.wins_easy = cursor.getInt(COLUMN_WINS_EASY);
        missionResult.attempts_normal = cursor.getInt(COLUMN_ATTEMPTS_NORMAL);
        missionResult.wins_normal = cursor.getInt(COLUMN_WINS_NORMAL);
        missionResult.attempts_hard = cursor.getInt(COLUMN_ATTEMPTS_HARD);
        missionResult.wins_hard = cursor.getInt(COLUMN_WINS_HARD);
        missionResult.attempts_nightmare = cursor.getInt(COLUMN_ATTEMPTS_NIGHTMARE);
        missionResult.wins_nightmare = cursor.getInt(COLUMN_WINS_NIGHTMARE);

        return missionResult;
    }
    
    /**
     * Deleting every row before inserting makes the table mirror the list, and an empty list
     * leaves the table empty.
     */
    public void writeAll(SQLiteDatabase db, ArrayList<MissionResult> missionResults)
    {
        String sql = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(sql);

        for (MissionResult missionResult : missionResults)
        {
            writeOne(db, missionResult);
        }        
    }
    
    /**
     * Values are joined directly into the statement text, in the same order as the INSERT column
     * list.
     */
    public void writeOne(SQLiteDatabase db, MissionResult missionResult)
    {
        String sql = "INSERT INTO " + TABLE_NAME + " ( "
        + COLUMN_NAMES[COLUMN_MISSION_ID] + ", "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_EASY] + ", "
        + COLUMN_NAMES[COLUMN_WINS_EASY] + ", "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_NORMAL] + ", "
        + COLUMN_NAMES[COLUMN_WINS_NORMAL] + ", "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_HARD] + ", "
        + COLUMN_NAMES[COLUMN_WINS_HARD] + ", "
        + COLUMN_NAMES[COLUMN_ATTEMPTS_NIGHTMARE] + ", "
        + COLUMN_NAMES[COLUMN_WINS_NIGHTMARE] + " ) "        
        + "VALUES ( "
        + missionResult.missionId + ", "
        + missionResult.attempts_easy + ", "
        + missionResult.wins_easy + ", "
        + missionResult.attempts_normal + ", "
        + missionResult.wins_normal + ", "
        + missionResult.attempts_hard + ", "
        + missionResult.wins_hard + ", "
        + missionResult.attempts_nightmare + ", "
        + missionResult.wins_nightmare + ") ;";
        db.execSQL(sql);
    }
}
