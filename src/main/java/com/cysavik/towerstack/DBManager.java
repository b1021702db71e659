/*
 * Stores the game's local save data in a SQLite file: a device id, the coin balance and no-ad
 * flag, sound options, per-stage progress and endless-mode scores. Callers take the single
 * instance from getInstance and pass a Context to each call. Every public method first runs a
 * matching is* check, which creates its table and default rows if the table is missing. It then
 * opens a fresh helper, runs its query or update and closes the helper again. The dbHelper, db and
 * cursor fields are scratch state reused by whichever method runs, and read results are copied
 * into static fields of Data or returned as lists.
 */
package com.cysavik.towerstack;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds no Context of its own; each method takes one as an argument, so the instance can be
 * created before any Activity exists.
 */
public class DBManager {
	/**
	 * Replaced by a new helper on every call and closed at the end of that call, so it never stays
	 * open between methods.
	 */
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	private static DBManager INSTANCE;
	
	private DBManager(){
	}
	
	/**
	 * Creates the instance lazily on the first call and returns that same one after that.
	 */
	public static DBManager getInstance(){
		if(INSTANCE == null){
			INSTANCE = new DBManager();
		}
		return INSTANCE;
	}
	
    /**
     * Opens or creates the database file at schema version 3; onCreate builds all five tables and
     * their starting rows in one pass.
     */
    private class DBHelper extends SQLiteOpenHelper {
    	
        public DBHelper(Context context){
            super(context, "towerstackDB.db" ,null, 3);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db){
        	Data.Log("DBHelper", "onCreate");
        	String uniqueid = "create table uniqueid (_id integer primary key autoincrement, unique_id text);";
        	String personal = "create table personal (_id integer primary key autoincrement, scoin integer, noad integer);";
        	String option = "create table option (_id integer primary key autoincrement, isbgm integer, issound integer, isvibration integer);";
        	String stage = "create table stagerank (_id integer primary key autoincrement, level integer, stage integer, percent integer, score integer, isplay integer);";
        	String infinity = "create table infinityrank (_id integer primary key autoincrement, name text, level integer, score integer);";
        	db.execSQL(uniqueid);
        	db.execSQL(personal);
        	db.execSQL(option);
        	db.execSQL(stage);
        	db.execSQL(infinity);
        	// A new player starts with 300 coins and noad 0, and with music, sound and vibration
        	// all on (1).
        	db.execSQL("insert into personal values (null, 300, 0);");
        	db.execSQL("insert into option values (null, 1, 1, 1);");
        	// Seeds 4 levels × 18 stages = 72 stagerank rows with no percent or score; only level
        	// 0, stage 0 starts with isplay = 1, so it is the one stage open at first.
        	for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 0, " + i +", 0, 0, " + ((i==0) ? 1:0) + ");");
        	for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 1, " + i +", 0, 0, 0);");
        	for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 2, " + i +", 0, 0, 0);");
        	for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 3, " + i +", 0, 0, 0);");
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        	Data.Log("DBHelper", "onUpgrade");
        	// The player's data stays: a missing table or column is added where it is first used
        	// (isPersonal, isColumn and the like).
        }
    }
    
    /**
     * Counts sqlite_master entries of type table with this name; a count of 0 means the table is
     * absent, so it is created here. Unlike the other checks, no row is inserted, because an empty
     * table is what makes getUniqueId generate an id.
     */
    private void isUniqueId(Context context){
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    	
    	cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name='uniqueid'", null);
    	cursor.moveToFirst();
    	
    	if(cursor.getInt(0) == 0){
    		String uniqueid = "create table uniqueid (_id integer primary key autoincrement, unique_id text);";
    		db.execSQL(uniqueid);
    	}

    	cursor.close();
        dbHelper.close();
    }
    
    /**
     * Creates personal with the same starting row as onCreate (300 coins, noad 0) only when the
     * table itself is missing; an existing but empty table gets no row.
     */
    private void isPersonal(Context context){
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    	
    	cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name='personal'", null);
    	cursor.moveToFirst();
    	
    	if(cursor.getInt(0) == 0){
    		String personal = "create table personal (_id integer primary key autoincrement, scoin integer, noad integer);";
    		db.execSQL(personal);
    		db.execSQL("insert into personal values (null, 300, 0);");
    	}

    	cursor.close();
        dbHelper.close();
    }
    
    /**
     * Same check for option; a rebuilt table gets one row with all three settings on.
     */
    private void isOption(Context context){
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    	
    	cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name='option'", null);
    	cursor.moveToFirst();
    	
    	if(cursor.getInt(0) == 0){
    		String option = "create table option (_id integer primary key autoincrement, isbgm integer, issound integer, isvibration integer);";
    		db.execSQL(option);
    		db.execSQL("insert into option values (null, 1, 1, 1);");
    	}

    	cursor.close();
        dbHelper.close();
    }
    
    /**
     * Rebuilds stagerank with the same 72 seed rows as onCreate when the table is missing; an
     * existing table is left as it is, even if some rows are absent.
     */
    private void isStagerank(Context context){
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    	
    	cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name='stagerank'", null);
    	cursor.moveToFirst();
    	
    	if(cursor.getInt(0) == 0){
    		String stage = "create table stagerank (_id integer primary key autoincrement, level integer, stage integer, percent integer, score integer, isplay integer);";
    		db.execSQL(stage);
    		for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 0, " + i +", 0, 0, " + ((i==0) ? 1:0) + ");");
        	for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 1, " + i +", 0, 0, 0);");
        	for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 2, " + i +", 0, 0, 0);");
        	for(int i = 0 ; i < 18 ; ++i)
        		db.execSQL("insert into stagerank values (null, 3, " + i +", 0, 0, 0);");
    	}

    	cursor.close();
        dbHelper.close();
    }
    
    /**
     * Creates the endless-mode table with no rows; its readers treat an empty table as a best
     * score of 0 and an empty list.
     */
    private void isInfinityrank(Context context){
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    	
    	cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name='infinityrank'", null);
    	cursor.moveToFirst();
    	
    	if(cursor.getInt(0) == 0){
    		String infinity = "create table infinityrank (_id integer primary key autoincrement, name text, level integer, score integer);";
    		db.execSQL(infinity);
    	}

    	cursor.close();
        dbHelper.close();
    }
    
    private void isColumn(Context context, String TABLE_NAME, String COLUMN_NAME, String DATA_TYPE, String DEFAULT){
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    	boolean IsColumn = false;
    	cursor = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);
    	cursor.moveToFirst();
    	// Column 1 of each table_info row holds the column name; the scan stops at the first
    	// match.
    	while(!cursor.isAfterLast()){
    		if(COLUMN_NAME.equals(cursor.getString(1))){
    			IsColumn = true;
    			break;
    		}
    		cursor.moveToNext();
		}
    	
    	if(!IsColumn){
    		db.execSQL("alter table " + TABLE_NAME + " add column " + COLUMN_NAME + " " + DATA_TYPE);
    		db.execSQL("update " + TABLE_NAME + " set " + COLUMN_NAME + " = " + DEFAULT);
    	}

    	cursor.close();
        dbHelper.close();
	}
    
    /**
     * Builds an id by splitting the 32 hex digits of a dash-free random UUID around the
     * ANDROID_ID. loc lies in 1..30 because Math.random() is below 1: r = 0.5 gives (int)(0.5*30 +
     * 1) = 16, so 16 digits, then the android id, then the last 16. The result is saved as a row
     * and also returned.
     */
    private String CreateUniqueId(Context context){
    	String androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = UUID.randomUUID();
        String uniqueid = uuid.toString().replaceAll("-", "");
        // insert the android id at a random position inside the uuid
        int loc = (int)(Math.random()*(uniqueid.length()-2) + 1);
        uniqueid = uniqueid.substring(0,loc)+androidid+uniqueid.substring(loc);
    	
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
        db.execSQL("insert into uniqueid values (null, '"+uniqueid+"');");
        
        dbHelper.close();
        
        return uniqueid;
    }
	
	/**
	 * Loads the stored device id into Data.UniqueId. A new id is created and saved when the table
	 * has no row or its first row holds null or an empty string; only the first row returned is
	 * read.
	 */
	public void getUniqueId(Context context){
		
		isUniqueId(context);
        String temp = null;
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

    	cursor = db.rawQuery("select unique_id from uniqueid", null);
        cursor.moveToFirst();
        
        if(cursor.getCount() > 0){
        	temp = cursor.getString(0);
        }
        
        int cnt = cursor.getCount();
        cursor.close();
        
        dbHelper.close();
        
        if(cnt <= 0 || temp == null || temp.equals("")){

        	temp = CreateUniqueId(context);

        }

        Data.UniqueId = temp;
        
    }
	
	/**
	 * Uses VIDEOID as a column name in personal, added with value 0 on first use. When that column
	 * is 0, one update adds the coins and sets the column to 1, so each VIDEOID pays out once and
	 * the method returns true only on that paying call. The update has no where clause, so it
	 * changes every personal row.
	 */
	public boolean CheckReward(Context context, String VIDEOID , int SCOIN){
		isColumn(context, "personal", VIDEOID, "integer", "0");
		
		boolean isreward = false;
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        cursor = db.rawQuery("select " + VIDEOID + " from personal", null);
        cursor.moveToFirst();
        
        if(cursor.getCount() > 0){
	        int temp = cursor.getInt(0);
	        if(temp == 0){
		        isreward = true;
	        	db.execSQL("update personal set scoin = scoin + "+ SCOIN +", " + VIDEOID +" = 1");
	        }
        }
        
        cursor.close();
        dbHelper.close();

		return isreward;
	}
	
	/**
	 * Copies the three option flags into Data; any stored value other than 1 reads as false. With
	 * no option row, Data keeps its current values.
	 */
	public void getOption(Context context){
		
		isOption(context);

		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select isbgm, issound, isvibration from option", null);
        cursor.moveToFirst();
        
        if(cursor.getCount() > 0){
	        int temp = cursor.getInt(0);
	        if(temp==1)
	        	Data.isBgm = true;
	        else
	        	Data.isBgm = false;
	        
	        temp = cursor.getInt(1);
	        if(temp==1)
	        	Data.isSound = true;
	        else
	        	Data.isSound = false;
	        
	        temp = cursor.getInt(2);
	        if(temp==1)
	        	Data.isVibration = true;
	        else
	        	Data.isVibration = false;
        }
        
        cursor.close();
        dbHelper.close();
        
	}
	
	/**
	 * Writes the current Data flags back to every option row as 1 or 0; call it after changing
	 * Data.isBgm and the others.
	 */
	public void setOption(Context context){

		isOption(context);
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

		db.execSQL("update option set isbgm = "+ ((Data.isBgm) ? 1 : 0) +", issound = "+ ((Data.isSound) ? 1 : 0) +", isvibration = "+ ((Data.isVibration) ? 1 : 0) +";");
        
        dbHelper.close();
	}
	
	/**
	 * Reads the coin balance into Data.Scoin; returns false and leaves Data.Scoin unchanged when
	 * personal has no row.
	 */
	public boolean getScoin(Context context){

		isPersonal(context);
        boolean success = false;
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select scoin from personal", null);
        cursor.moveToFirst();
        
        if(cursor.getCount() > 0){
        	success = true;
	        Data.Scoin = cursor.getInt(0);
        }
        
        cursor.close();
        dbHelper.close();

        return success;
	}
	
	/**
	 * scoin is a change added to the stored balance, not a new total: a stored 300 with scoin =
	 * -50 leaves 250. The balance is then read again so that Data.Scoin matches, and the result of
	 * that read is returned.
	 */
	public boolean setScoin(Context context, int scoin){

		isPersonal(context);
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        db.execSQL("update personal set scoin = scoin + "+ scoin +";");
        
        dbHelper.close();

        return getScoin(context);
	}
	
	/**
	 * Returns true for any nonzero noad value, and false also when personal has no row. Unlike
	 * setNoad, it does not update Data.Noad.
	 */
	public boolean getNoad(Context context){
		
		isPersonal(context);
		isColumn(context, "personal", "noad", "integer", "0");
		boolean success = false;
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select noad from personal", null);
        cursor.moveToFirst();
        
        if(cursor.getCount() > 0){
        	if(cursor.getInt(0) == 0)
        		success = false;
        	else
        		success = true;
        }
        
        cursor.close();
        dbHelper.close();

        return success;
	}
	
	/**
	 * Stores the flag as 1 or 0 in every personal row and mirrors it into Data.Noad.
	 */
	public void setNoad(Context context, boolean noad){
		
		isPersonal(context);
		isColumn(context, "personal", "noad", "integer", "0");
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        db.execSQL("update personal set noad = "+ ((noad) ? 1 : 0) +";");
        
        dbHelper.close();
        
        Data.Noad = noad;
	}
	
	/**
	 * Returns one unlock flag per stage of the given level, indexed by position in stage order.
	 * Slots with no matching row stay false, so an unseeded level gives 18 false values.
	 */
	public boolean[] getIsPlay(Context context,int level){
		
		isStagerank(context);
        boolean[] temp = new boolean[18];
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select isplay from stagerank where level = " + level + " order by stage asc", null);
        cursor.moveToFirst();
        int cnt =0;
        
        while( !cursor.isAfterLast() ){
        	temp[cnt]=(cursor.getInt(0) == 1);
        	cnt++;
        	cursor.moveToNext();
        }
        
        cursor.close();
        dbHelper.close();

        return temp;
	}
	
	/**
	 * Marks one stage of one level as playable; nothing changes if that level and stage pair has
	 * no row.
	 */
	public void setIsPlay(Context context,int level,int stage){
		
		isStagerank(context);
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        db.execSQL("update stagerank set isplay = 1 where level = "+level+" and stage = "+stage+";");
        
        dbHelper.close();
	}
	
	/**
	 * Returns every stagerank row sorted by level, then stage. With only the seed rows present,
	 * index level*18 + stage holds that stage, e.g. level 2, stage 5 sits at index 41.
	 */
	public ArrayList<StageRank> getStageRank(Context context){
		
		isStagerank(context);
        ArrayList<StageRank> StageRankList = new ArrayList<StageRank>();
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select level, stage, percent, score from stagerank order by level asc, stage asc", null);
        cursor.moveToFirst();
        
        while( !cursor.isAfterLast() ){
        	StageRank _StageRank= new StageRank();
        	_StageRank.level = cursor.getInt(0);
        	_StageRank.stage = cursor.getInt(1);
        	_StageRank.percent = cursor.getInt(2);
        	_StageRank.score = cursor.getInt(3);
        	StageRankList.add(_StageRank);
        	cursor.moveToNext();
        }
        
        cursor.close();
        dbHelper.close();

        return StageRankList;
	}
	
	/**
	 * Keeps only a record that beats the stored one: a higher score wins, and an equal score wins
	 * only with a higher percent. With 100 points at 50% stored, 100 at 70% replaces it, but 90 at
	 * 90% does not.
	 */
	public void setStageRank(Context context,int level,int stage,int percent,int score){
		
		isStagerank(context);
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select percent, score from stagerank where level = "+level+" and stage = "+stage,null);
        cursor.moveToFirst();

        if(score > cursor.getInt(1) || (score == cursor.getInt(1) && percent > cursor.getInt(0))){

            // A writable handle is taken only when an update will be written.
            db = dbHelper.getWritableDatabase();
            db.execSQL("update stagerank set percent = "+percent+", score = "+score+" where level = "+level+" and stage = "+stage+";");
        }
        
        cursor.close();
        dbHelper.close();
	}
	
	/**
	 * Returns the highest endless-mode score on record, or 0 when the table is empty.
	 */
	public int getBestScore(Context context){
		
		isInfinityrank(context);
		int bestscore;
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select score from infinityrank order by score desc limit 1", null);
        cursor.moveToFirst();
        
        if(cursor.isAfterLast())
        	bestscore = 0;
        else
        	bestscore = cursor.getInt(0);
        
        cursor.close();
        dbHelper.close();

        return bestscore;
	}
	
	/**
	 * Returns the top 13 endless-mode entries by score, with ties ordered by the higher level
	 * first; the stored name goes into each entry's id field.
	 */
	public ArrayList<InfinityRank> getInfinityRank(Context context){
		
		isInfinityrank(context);
        ArrayList<InfinityRank> InfinityRankList = new ArrayList<InfinityRank>();
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();

        cursor = db.rawQuery("select name, level, score from infinityrank order by score desc, level desc limit 13", null);
        cursor.moveToFirst();
        
        while( !cursor.isAfterLast() ){
        	InfinityRank _InfinityRank= new InfinityRank();
        	_InfinityRank.id = cursor.getString(0);
        	_InfinityRank.level = cursor.getInt(1);
        	_InfinityRank.score = cursor.getInt(2);
        	InfinityRankList.add(_InfinityRank);
        	cursor.moveToNext();
        }
        
        cursor.close();
        dbHelper.close();

        return InfinityRankList;
	}
	
	/**
	 * Appends a result without removing older ones; the values are bound as arguments, so name
	 * needs no quoting.
	 */
	public void setInfinityRank(Context context,String name,int level,int score){
		
		isInfinityrank(context);
        
		dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        db.execSQL("insert into infinityrank values (null, ?, ?, ?);", new Object[]{name, level, score});
        
        dbHelper.close();
	}
}
