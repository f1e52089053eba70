/*
 * Saves the whole game state to the DroidAttack.db SQLite file and restores it, by coordinating
 * one helper per table. writeAll copies world counters into the integers map and the current
 * level's lists into fields, then the inner OpenHelper writes each table; readAll runs the
 * opposite way, filling the map and lists from the tables and pushing them into the World. Mission
 * results live only in a field set from outside, and bullets are read separately once the level's
 * droids and defenders are in place.
 */
package uk.co.bravebex.android.droidattackfree.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.model.BonusObject;
import uk.co.bravebex.android.droidattackfree.model.BulletObject;
import uk.co.bravebex.android.droidattackfree.model.Level;
import uk.co.bravebex.android.droidattackfree.model.Mission;
import uk.co.bravebex.android.droidattackfree.model.MissionResult;
import uk.co.bravebex.android.droidattackfree.model.MovingObject;
import uk.co.bravebex.android.droidattackfree.model.RotatingObject;
import uk.co.bravebex.android.droidattackfree.model.World;

public class Database
{
    private static final String DATABASE_NAME      = "DroidAttack.db";
    private static final int DATABASE_VERSION      = 1;
    
    private OpenHelper helper;
    private SQLiteDatabase db;
    private World world;
    
    /**
     * Holds world counters keyed by name, such as points and cash; writeAll and readAll both clear
     * and refill it, so a map handed to setIntegers is overwritten too.
     */
    private HashMap<String, Long> integers = new HashMap<String, Long>();
    private IntegersDataHelper integersDataHelper = new IntegersDataHelper();
    private MissionDataHelper missionDataHelper = new MissionDataHelper();
    private DroidDataHelper  droidDataHelper  = new DroidDataHelper();
    private DefenderDataHelper defenderDataHelper = new DefenderDataHelper();
    private BulletDataHelper bulletDataHelper   = new BulletDataHelper();
    private BonusDataHelper  bonusDataHelper  = new BonusDataHelper();
    
    /**
     * Must be set through setMissionResults before readAll, which clears and refills this list.
     */
    private ArrayList<MissionResult> missionResults;
    
    private ArrayList<MovingObject> droids;
    private ArrayList<RotatingObject> defenders;
    private ArrayList<BulletObject> bullets;
    private ArrayList<BonusObject> bonuses;
    
    public HashMap<String,Long> getIntegers() {
        return integers;
    }
    public void setIntegers(HashMap<String,Long> integers) {
        this.integers = integers;
    }
    public ArrayList<MissionResult> getMissionResults() {
        return missionResults;
    }
    public void setMissionResults(ArrayList<MissionResult> missionResults) {
        this.missionResults = missionResults;
    }
    
    public Database(Context context) {
        helper = new OpenHelper(context);
        // Opening a writable database makes SQLiteOpenHelper run onCreate when the file does not
        // exist yet, so every table is built before first use.
        db = helper.getWritableDatabase();
        world = DroidAttackApplication.getInstance().getWorld();
    }
    
    public void writeAll() {
        Log.d("Database", "writeAll() points: " + world.getPoints());
        
        // The map is rebuilt on each save so it holds exactly these seven keys, each later stored
        // as one row.
        integers.clear();
        integers.put("points", new Long(world.getPoints()));
        integers.put("cash", new Long(world.getCash()));
        integers.put("rank", new Long(world.getRank()));
        integers.put("levelId", new Long(world.getLevelId()));
        integers.put("totalKills", new Long(world.getTotalKills()));
        integers.put("totalLosses", new Long(world.getTotalLosses()));
        integers.put("difficulty", new Long(world.getDifficulty()));
        
        Level level = world.getLevel();
        // Without a level nothing is written to the database; only the in-memory map is refreshed.
        if (level != null) {
            droids = level.getDroids();
            defenders = level.getDefenders();
            bullets = level.getBullets();
            bonuses = level.getBonuses();
            helper.writeAll();
        }
    }
    public void readAll() {
        // Fresh lists are made on each load, so lists already handed to a level are not cleared
        // when the helpers refill these.
        droids = new ArrayList<MovingObject>();
        defenders = new ArrayList<RotatingObject>();
        bullets = new ArrayList<BulletObject>();
        bonuses = new ArrayList<BonusObject>();
        // Fills the map, mission results, droids, defenders and bonuses; bullets are left for
        // later.
        helper.readAll();
        
        Long levelIdInt = integers.get("levelId");
        Long pointsLong = integers.get("points");
        Long rankInt    = integers.get("rank");
        Long cashInt    = integers.get("cash");
        Long totalKillsLong = integers.get("totalKills");
        Long totalLossesLong = integers.get("totalLosses");
        Long difficultyLong = integers.get("difficulty");
        
        // A saved level id marks that a game was stored; without it no world value is restored.
        if (levelIdInt != null) {
            // The level is chosen first, and the object lists then go into whatever level this
            // call leaves in place.
            world.setLevel(levelIdInt.intValue());
            if (pointsLong != null) world.setPoints(pointsLong.longValue());
            if (rankInt != null) world.setRank(rankInt.intValue());
            if (cashInt != null) world.setCash(cashInt.intValue());
            if (totalKillsLong != null) world.setTotalKills(totalKillsLong.longValue());
            if (totalLossesLong != null) world.setTotalLosses(totalLossesLong.longValue());
            if (difficultyLong != null) world.setDifficulty(difficultyLong.intValue());
            
            if (world.getLevel() != null) {
                world.getLevel().setDroids(droids);
                world.getLevel().setDefenders(defenders);
                world.getLevel().setBullets(bullets);
                world.getLevel().setBonuses(bonuses);
                // Bullets are read last: each one's target is looked up among the droids and
                // defenders of the level just set.
                bulletDataHelper.readAll(db, bullets);
            }
            Log.d("Database", "readAll() points: " + world.getPoints());
        }
        ArrayList<Mission> missions = world.getMissions();
        // Results are named by position, up to the shorter list: with 3 results and 5 missions,
        // results 0 to 2 take the names of missions 0 to 2.
        for (int i=0; i<missionResults.size() && i<missions.size(); ++i) {
            missionResults.get(i).missionName = missions.get(i).getName();
        }
    }
    
    /**
     * Inner class so it can use the outer helpers, map and lists directly; onCreate and onUpgrade
     * are called by SQLiteOpenHelper itself.
     */
    private class OpenHelper extends SQLiteOpenHelper
    {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override public void onCreate(SQLiteDatabase db) {
            integersDataHelper.createTable(db);
            missionDataHelper.createTable(db);
            droidDataHelper.createTable(db);
            defenderDataHelper.createTable(db);
            bulletDataHelper.createTable(db);
            bonusDataHelper.createTable(db);
        }
        @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Keeps the saved data across a schema change: current rows are loaded, every table is
            // dropped and recreated, then the data is written back.
            readAll();
            onCreate(db);
            writeAll();
        }
        
        public void writeAll() {
            integersDataHelper.writeAll(db, integers);
            missionDataHelper.writeAll(db, missionResults);
            droidDataHelper.writeAll(db, droids);
            defenderDataHelper.writeAll(db, defenders);
            bulletDataHelper.writeAll(db, bullets);
            bonusDataHelper.writeAll(db, bonuses);
        }
        public void readAll() {
            // Each target is cleared before its helper appends rows, so a load never mixes in what
            // was held before.
            integers.clear();
            integersDataHelper.readAll(db, integers);
            
            missionResults.clear();
            missionDataHelper.readAll(db, missionResults);
            
            droids.clear();
            droidDataHelper.readAll(db, droids);
            
            defenders.clear();
            defenderDataHelper.readAll(db, defenders);
            
            bonuses.clear();
            bonusDataHelper.readAll(db, bonuses);
        }
    }
}
