/*
 * Holds the game's shared model: the object type definitions and their bitmaps, the mission list,
 * one tile set for every map, the current Level, a win and attempt record per mission, and the
 * player's cash, points, rank, difficulty and kill and loss counts. init must run first. It builds
 * the object types, decodes their bitmaps, defines the missions, reads the tile set, and hands
 * missionResults to the Database to fill. setLevel(int) then parses that mission's map against the
 * shared tile set and builds a new Level that refers back to this World. winLevel and loseLevel
 * update the record at levelId for the current difficulty, and writeAll saves it through the
 * database.
 */
package uk.co.bravebex.android.droidattackfree.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.model.db.Database;
import uk.co.bravebex.android.droidattackfree.model.tmx.TMXMap;
import uk.co.bravebex.android.droidattackfree.model.tmx.TMXMapReader;
import uk.co.bravebex.android.droidattackfree.model.tmx.TMXTileSet;
import uk.co.bravebex.android.droidattackfree.view.SelectRow;

public class World {
    // constants
    public static final int GAME_NOT_STARTED = 0;
    /**
     * These are the values of gameStatus; GAME_NOT_STARTED is its starting value.
     */
    public static final int GAME_PLAYING = 1;
    public static final int GAME_WON = 2;
    public static final int GAME_LOST = 3;

    /**
     * These start at 1 so they can index DIFFICULTY_NAME, whose slot 0 ("Cheat") matches none of
     * them. winLevel and loseLevel count only these four, so any other difficulty value leaves the
     * records unchanged.
     */
    public static final int DIFFICULTY_EASY = 1;
    public static final int DIFFICULTY_NORMAL = 2;
    public static final int DIFFICULTY_HARD = 3;
    public static final int DIFFICULTY_NIGHTMARE = 4;
    public static final String[] DIFFICULTY_NAME = { "Cheat", "Easy", "Normal", "Hard", "Nightmare" };

    /**
     * This is indexed by rank, not difficulty: setStartCash reads startCash[rank]. gainPoints
     * keeps rank within rankTarget's indexes 0..4, so the two arrays must stay the same length.
     */
    public static final int[] startCash = { 100, 150, 200, 250, 300 };
    /**
     * gainPoints compares points with the next rank's entry and climbs at most one rank per call.
     * For example, with rank 0 and points reaching 60000, one call gives rank 1 (60000 >= 10000)
     * and the next call gives rank 2 (60000 >= 50000).
     */
    public static final long[] rankTarget = { 0, 10000L, 50000L, 200000L, 500000L };    // points needed to reach each rank

    // object definitions
    private ArrayList<ObjectType> objectTypes = new ArrayList<ObjectType>();

    // missions
    private ArrayList<Mission> missions = new ArrayList<Mission>();

    // current level
    private Level level = null;

    // mission data
    private ArrayList<MissionResult> missionResults = new ArrayList<MissionResult>();

    // resources
    // tile set from TMX
    private TMXTileSet tmxTileSet = null;
    // map tiles
    private TileSet tileSet = null;

    // difficulty
    private int difficulty = DIFFICULTY_EASY;

    // rank
    private int rank = 0;
    /**
     * This is set from outside. getRankName indexes it by rank, so it must be set first and hold
     * an entry for every rank reached.
     */
    private String[] rankNames = null;

    // statistics
    private long totalKills = 0;
    private long totalLosses = 0;

    // dynamic data
    private Database database;
    /**
     * This indexes both missions and missionResults, so the two lists must line up by position.
     */
    private int levelId = 0;
    /**
     * This is only stored and returned here; nothing in this class sets or reads it by itself.
     */
    private boolean databaseRead = false;
    private int cash = 0;
    private long points = 0;
    private int gameStatus = GAME_NOT_STARTED;

    /*************************************************************************
     * operators
     ************************************************************************/

    public void init(Context context) {
        // create object types
        createObjects();

        // load bitmaps
        Resources resources = DroidAttackApplication.getInstance().getResources();
        // Each type decodes its own bitmap, so the four bonus types each get a separate bitmap
        // from the same drawable.
        for (ObjectType object : objectTypes) {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, object.getResourceId());
            object.setBitmap(bitmap);
        }

        // load maps
        defineMissions();
        // This must finish before any setLevel call, because loadMission parses every map against
        // tmxTileSet and builds Map from tileSet.
        loadTileSet(resources);

        // load stats
        database = new Database(context);
        // The database fills missionResults in place. Default entries are made only when it leaves
        // the list empty, as on a first run, one per mission, with missionId set to the mission's
        // index.
        database.setMissionResults(missionResults);
        // This runs after setMissionResults so the database already holds the list it is to fill.
        readAll();
        if (missionResults.isEmpty()) {
            for (int i = 0; i < missions.size(); i++) {
                Mission mission = missions.get(i);
                MissionResult result = new MissionResult();
                // Using the loop index keeps missionId equal to the entry's position, which
                // winLevel, loseLevel and getLevelSelectList rely on.
                result.missionId = i;
                result.missionName = mission.getName();
                missionResults.add(result);
            }
        }
    }

    private void createObjects() {
        ObjectType object = null;

        // Every id passed to ObjectType must equal its position in objectTypes. Bullet type ids
        // also point into this list. Droids and guns fire a BULLET or a SHELL. Bullets and shells
        // point on to MEDIUM_EXPLOSION and BIG_EXPLOSION, the explosions shown when they hit.
        object = new ObjectType(ObjectType.DROID, "droid", R.drawable.droid, 3, 3);
        // Droid types get a speed and a cost. Fixed defenders get points and no speed. Bullets and
        // shells get a speed and damage. Explosions and bonuses set no stats here.
        object.setRange(40f);
        object.setSpeed(0.15f);
        object.setHp(100);
        object.setCost(10);
        object.setReloadTime(1000000000L);
        object.setBulletTypeId(ObjectType.BULLET);
        objectTypes.add(object);

        // A field gun fires a SHELL, so its hits do SHELL's damage and show BIG_EXPLOSION.
        object = new ObjectType(ObjectType.FIELD_GUN, "field gun", R.drawable.gun, 3, 3);
        object.setRange(60f);
        object.setBulletTypeId(ObjectType.SHELL);
        object.setReloadTime(3000000000L);
        object.setHp(100);
        object.setPoints(100);
        objectTypes.add(object);

        // For projectiles, the bullet type id names the explosion to spawn rather than something
        // to fire.
        object = new ObjectType(ObjectType.BULLET, "bullet", R.drawable.bullet, 1, 1);
        object.setSpeed(10f);
        object.setDamage(10);
        object.setBulletTypeId(ObjectType.MEDIUM_EXPLOSION);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.SHELL, "shell", R.drawable.shell, 1, 1);
        object.setSpeed(10f);
        object.setDamage(30);
        object.setBulletTypeId(ObjectType.BIG_EXPLOSION);
        objectTypes.add(object);

        // Only the two explosion types are marked animated.
        object = new ObjectType(ObjectType.BIG_EXPLOSION, "big explosion", R.drawable.explosion_big, 13, 1);
        object.setAnimated(true);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.MEDIUM_EXPLOSION, "medium explosion", R.drawable.explosion_medium, 9, 1);
        object.setAnimated(true);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.ARMOURED_DROID, "armoured droid", R.drawable.armoured_droid, 3, 3);
        object.setRange(50f);
        object.setSpeed(0.1f);
        object.setHp(300);
        object.setCost(30);
        object.setReloadTime(500000000L);
        object.setBulletTypeId(ObjectType.BULLET);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.ARTILLERY, "artillery", R.drawable.artillery, 3, 3);
        object.setRange(150f);
        object.setBulletTypeId(ObjectType.SHELL);
        object.setReloadTime(4000000000L);
        object.setHp(150);
        object.setPoints(150);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.SHIELD_DROID, "shield droid", R.drawable.shield_droid, 3, 3);
        object.setRange(22f);
        object.setSpeed(0.08f);
        object.setHp(500);
        object.setCost(50);
        object.setReloadTime(3000000000L);
        object.setBulletTypeId(ObjectType.BULLET);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.GUN_DROID, "gun droid", R.drawable.gun_droid, 3, 3);
        object.setRange(50f);
        object.setSpeed(0.08f);
        object.setHp(150);
        object.setCost(60);
        object.setReloadTime(2000000000L);
        object.setBulletTypeId(ObjectType.SHELL);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.GUN, "gun", R.drawable.tank, 3, 3);
        object.setRange(100f);
        object.setBulletTypeId(ObjectType.BULLET);
        object.setReloadTime(1000000000L);
        object.setHp(100);
        object.setPoints(50);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.AUTOMATIC, "automatic", R.drawable.automatic, 3, 3);
        object.setRange(70f);
        object.setBulletTypeId(ObjectType.BULLET);
        object.setReloadTime(250000000L);
        object.setHp(100);
        object.setPoints(100);
        objectTypes.add(object);

        // The four bonus types share one drawable and set no stats in this method.
        object = new ObjectType(ObjectType.HEALTH_BONUS, "health bonus", R.drawable.bonus, 1, 1);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.SPEED_BONUS, "speed bonus", R.drawable.bonus, 1, 1);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.RELOAD_BONUS, "reload bonus", R.drawable.bonus, 1, 1);
        objectTypes.add(object);

        object = new ObjectType(ObjectType.RANGE_BONUS, "range bonus", R.drawable.bonus, 1, 1);
        objectTypes.add(object);

        // Sniper is the seventeenth entry, so ObjectType.SNIPER has to be 16 for getObjectType to
        // find it. A new type goes after it with the next id.
        object = new ObjectType(ObjectType.SNIPER, "sniper", R.drawable.artillery2, 3, 3);
        object.setRange(300f);
        object.setBulletTypeId(ObjectType.BULLET);
        object.setReloadTime(6000000000L);
        object.setHp(100);
        object.setPoints(100);
        objectTypes.add(object);
    }

    private void loadTileSet(Resources resources) {
        TMXMapReader mapReader = new TMXMapReader();

        // The tile set is taken from the Landing map resource, and every mission map is later
        // parsed against it.
        tmxTileSet = mapReader.readTileSet(resources.getXml(R.xml.landing), "landing");
        tileSet = new TileSet(resources, R.drawable.map, tmxTileSet);
        Log.d("DroidAttack", "World.loadTileSet() tileSet size: " + tileSet.numTiles.width + ", " + tileSet.numTiles.height);
    }

    /**
     * The order of the add calls fixes each mission's levelId and its slot in missionResults.
     * nextLevel walks the missions in this order, so reordering or inserting one moves which
     * record a mission uses.
     */
    private void defineMissions() {
        Mission mission;

        // bootcamp
        mission = new Mission("Bootcamp", R.xml.bootcamp, R.drawable.bootcamp);
        mission.setDescription("Less muddy and probably more fun than the real thing...");
        mission.setIntroduction("Complete the training by destroying all the defenders.");
        mission.setStartMessage("Try different combinations of droids");
        missions.add(mission);

        // landing beach
        mission = new Mission("Landing", R.xml.landing, R.drawable.landing);
        mission.setDescription("Your mission is to take out this first layer of defences.");
        mission.setIntroduction("We're all behind you.  Well behind you.  Cheering you on from a safe distance.");
        mission.setStartMessage("Good Luck!");
        missions.add(mission);

        // woods
        mission = new Mission("Into the Woods", R.xml.woods, R.drawable.woods);
        mission.setDescription("These woods won't provide any cover.");
        mission.setIntroduction("Watch out for defenders at the edges.");
        mission.setStartMessage("Try the big guns");
        missions.add(mission);

        // woodland bridge
        mission = new Mission("Woodland Bridge", R.xml.woodland_bridge, R.drawable.woodland_bridge);
        mission.setDescription("There's only one way across the river.");
        mission.setIntroduction("Double up to take out the defenders faster: you take less damage.");
        mission.setStartMessage("Don't forget the island");
        missions.add(mission);

        // woodland maze
        mission = new Mission("Woodland Maze", R.xml.woodland_maze, R.drawable.woodland_maze);
        mission.setDescription("Find your way through the maze without losing all your droids.");
        mission.setIntroduction("Some defenders can hit you from behind the trees.");
        mission.setStartMessage("This is a tough one");
        missions.add(mission);

        // canyon
        mission = new Mission("Canyon", R.xml.canyon, R.drawable.canyon);
        mission.setDescription("Follow the road through the canyon into the mountains.");
        mission.setIntroduction("There's only one way through, so you can't choose which to attack first.");
        mission.setStartMessage("You need a strong defence");
        missions.add(mission);

        // mountain pass
        mission = new Mission("Mountain Pass", R.xml.mountain_pass, R.drawable.mountain_pass);
        mission.setDescription("The trail continues into the mountains.");
        mission.setIntroduction("Look for the passes: they can let you outflank the defenders.");
        mission.setStartMessage("A long range attack helps");
        missions.add(mission);

        // high mountains
        mission = new Mission("High Mountains", R.xml.high_mountains, R.drawable.high_mountains);
        mission.setDescription("Some of the ice on the frozen lakes are thick enough to cross.");
        mission.setIntroduction("Guns can be hard to spot in the snow.");
        mission.setStartMessage("The explosions will keep you warm");
        missions.add(mission);
    }

    private void loadMission(Mission mission) {
        Resources resources = DroidAttackApplication.getInstance().getResources();

        TMXMapReader mapReader = new TMXMapReader();
        // Each call parses the map afresh and replaces level; any earlier Level object is dropped.
        TMXMap tmxMap = mapReader.read(resources.getXml(mission.getMapId()), mission.getMapName(), tmxTileSet);
        Map map = new Map(tmxMap, tileSet);

        level = new Level(this, map, mission);
    }

    /**
     * The database is null only before init runs. This logs instead of throwing, so calling it
     * early does nothing.
     */
    public void readAll() {
        if (database != null) {
            database.readAll();
        } else {
            Log.d("World", "readAll(): error - database is null");
        }
    }

    public void writeAll() {
        if (database != null) {
            database.writeAll();
        } else {
            Log.d("World", "writeAll(): error - database is null");
        }
    }

    // Reset points and cash
    public void reset() {
        points = 0;
        // The starting cash depends on rank, so rank should be up to date before reset is called.
        setStartCash();
    }

    /*************************************************************************
     * accessors
     ************************************************************************/

    public ObjectType getObjectType(int typeId) {
        // There is no bounds check: an id outside 0..16 makes the list throw
        // IndexOutOfBoundsException.
        return objectTypes.get(typeId);
    }

    // Player stats

    public void setCash(int cash) {
        this.cash = cash;
    }
    public void setStartCash() {
        // For example, rank 3 gives startCash[3] = 250.
        cash = startCash[rank];
    }
    public int getCash() {
        return cash;
    }
    public void spendCash(int spend) {
        this.cash -= spend;
    }

    public void setPoints(long points) {
        this.points = points;
    }
    public long getPoints() {
        return points;
    }
    public void gainPoints(long gain) {
        // Points are only added when levelId > 0, so the first mission (Bootcamp) earns none. The
        // rank check below still runs either way.
        if (levelId > 0) {
            this.points += gain;
        }
        // This stops at the last rank, so rank + 1 never passes the end of rankTarget.
        if (rank < rankTarget.length -1) {
            if (points >= rankTarget[rank + 1]) {
                rank++;
            }
        }
    }

    // Level statistics

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
    public int getDifficulty() {
        return difficulty;
    }

    public void setLevel(int levelId) {
        // An id at or past the number of missions is ignored, which leaves levelId and level as
        // they were.
        if (levelId < missions.size()) {
            this.levelId = levelId;
            Mission mission = missions.get(levelId);
            loadMission(mission);
        }
    }
    /**
     * This swaps in a Level directly without changing levelId, so the stats recorded afterwards
     * still go to the old id's mission.
     */
    public void setLevel(Level level) {
        this.level = level;
    }
    public Level getLevel() {
        return level;
    }
    public int getLevelId() {
        return levelId;
    }

    public ArrayList<SelectRow> getLevelSelectList() {
        ArrayList<SelectRow> rows = new ArrayList<SelectRow>();

        // This builds one row per mission showing wins and attempts for each difficulty.
        for (int i = 0; i < missions.size(); i++) {
            Mission mission = missions.get(i);
            // This pads missionResults so index i always exists. Padded entries get a missionId
            // but no missionName, unlike the defaults made in init.
            if (missionResults.size() <= i) {
                MissionResult mr = new MissionResult();
                mr.missionId = i;
                missionResults.add(mr);
            }
            MissionResult result = missionResults.get(i);

            SelectRow row = new SelectRow(mission.getName(),
                    mission.getDescription(),
                    mission.getImageId(),
                    "Easy: won " + result.wins_easy + " out of " + result.attempts_easy + " attempts",         // easy
                    "Normal: won " + result.wins_normal + " out of " + result.attempts_normal + " attempts",   // normal
                    "Hard: won " + result.wins_hard + " out of " + result.attempts_hard + " attempts",         // hard
                    "Nightmare: won " + result.wins_nightmare + " out of " + result.attempts_nightmare + " attempts"         // nightmare
            );
            rows.add(row);
        }
        return rows;
    }

    public ArrayList<MissionResult> getMissionAchievmentsList() {
        // This returns the list itself, not a copy, so changes by the caller show up in the
        // records that winLevel and writeAll use.
        return this.missionResults;
    }

    public ArrayList<Mission> getMissions() {
        return missions;
    }

    // game result
    public void winLevel() {
        // This reads the record at levelId, so missionResults must already have an entry there. A
        // win raises both the attempt and win counts, so wins never exceed attempts.
        MissionResult result = missionResults.get(levelId);
        switch (difficulty) {
            case DIFFICULTY_EASY:
                result.attempts_easy++;
                result.wins_easy++;
                break;
            case DIFFICULTY_NORMAL:
                result.attempts_normal++;
                result.wins_normal++;
                break;
            case DIFFICULTY_HARD:
                result.attempts_hard++;
                result.wins_hard++;
                break;
            case DIFFICULTY_NIGHTMARE:
                result.attempts_nightmare++;
                result.wins_nightmare++;
                break;
        }
    }
    public void loseLevel() {
        // A loss only raises the attempt count for the current difficulty.
        MissionResult result = missionResults.get(levelId);
        switch (difficulty) {
            case DIFFICULTY_EASY:
                result.attempts_easy++;
                break;
            case DIFFICULTY_NORMAL:
                result.attempts_normal++;
                break;
            case DIFFICULTY_HARD:
                result.attempts_hard++;
                break;
            case DIFFICULTY_NIGHTMARE:
                result.attempts_nightmare++;
                break;
        }
    }
    public void nextLevel() {
        // This wraps round: with eight missions, levelId 7 becomes 8, which is not below 8, so it
        // resets to 0. No map is loaded here; setLevel has to be called next.
        levelId++;
        if (levelId >= missions.size()) {
            levelId = 0;
        }
    }

    // statistics
    public long getTotalKills() {
        return this.totalKills;
    }
    public void addKill() {
        // These counts are only kept in memory here; setTotalKills and setTotalLosses let an
        // outside loader restore them.
        totalKills++;
    }
    public void setTotalKills(long totalKills) {
        this.totalKills = totalKills;
    }

    public long getTotalLosses() {
        return this.totalLosses;
    }
    public void addLoss() {
        totalLosses++;
    }
    public void setTotalLosses(long totalLosses) {
        this.totalLosses = totalLosses;
    }

    // Game status
    public synchronized int getGameStatus() {
        // Both accessors synchronize on this World, so a status written on one thread is seen by a
        // reader on another.
        return gameStatus;
    }

    public synchronized void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public boolean isDatabaseRead() {
        return databaseRead;
    }

    public void setDatabaseRead(boolean databaseRead) {
        this.databaseRead = databaseRead;
    }

    // Rank
    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRankNames(String[] rankNames) {
        this.rankNames = rankNames;
    }

    public String[] getRankNames() {
        return this.rankNames;
    }
    public String getRankName() {
        // This throws if rankNames is null or shorter than rank + 1.
        return this.rankNames[rank];
    }

    // get the mission name
    public String getCurrentMissionName() {
        String name = "";
        // This returns the empty string when levelId is past the last mission.
        if (levelId < missions.size()) {
            Mission mission = missions.get(levelId);
            name = mission.getName();
        }
        return name;
    }
}
