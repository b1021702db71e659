/*
 * Holds the game's shared state as static fields: constants for screens, stores, layout and
 * language, plus settings, coins and the device id. DBManager fills the settings, coins and device
 * id, and other classes read them. Nothing here is saved by this class; the values last only as
 * long as the process.
 */
package com.cysavik.towerstack;

import android.util.Log;

public class Data {
	/**
	 * Log writes to logcat only while this is true.
	 */
	public static boolean DEBUG = true;
	public static final int ACTIVITY_LOGO = 1;
	public static final int ACTIVITY_LOGO2 = 2;
	public static final int ACTIVITY_FULLPAGE_AD = 3;
	public static final int ACTIVITY_INTROMAIN = 4;
	public static final int ACTIVITY_STAGE = 5;
	public static final int ACTIVITY_GAME = 6;
	public static final int ACTIVITY_HELP = 7;
	public static final int ACTIVITY_RANK = 8;
	public static final int ACTIVITY_CHARGE = 9;
	public static final int ACTIVITY_FREE_CHARGE = 10;
	public static int activity = 0;
	public static final int STORE_GOOGLE = 1;
	public static final int STORE_SK = 2;
	public static final int STORE_KT = 3;
	public static final int STORE_LG = 4;
	/**
	 * Selects which link attribute FreeCharge reads from the free-charge list.
	 */
	public static int storeKind = STORE_GOOGLE;
	
	public static String UniqueId;
	public static int status = 0;
	
	public static String serverAddr = "http://server.example:8080/towerstack/";
	/**
	 * Built once when the class loads, so a later change to serverAddr does not reach this value.
	 */
	public static String rankServerAddr = serverAddr + "ranklist.php";

	public static int scaleWidth;
	public static int scaleHeight;
	public static int screenWidth;
	public static int screenHeight;

	public static int translateX = 0;
	public static int translateY = 0;
	public static float scale = 1.0f;
	public static float scaleX = 1.0F;
	public static float scaleY = 1.0F;
	// 메인:640 * 960
	public static final int gameHeight = 640;
	public static final int gameWidth = 960;
	// 320 * 480
	public static final int gameWC = 480;
	public static final int gameHC = 320;
	public static final int DELAY = 30; 
	public static final int EN = 0;
	public static final int KO = 1;
	public static int lang = EN;
	public static final int AD_UP = 0;
	public static final int AD_DOWN = 1;
	
	/**
	 * Values follow 4 × row + column, with B, C, T as rows 0 to 2 and L, C, R as columns 0 to 2;
	 * e.g. CR = 4 + 2 = 6, so 3 and 7 are never used.
	 */
	public static final int BL = 0;
	public static final int BC = 1;
	public static final int BR = 2;
	public static final int CL = 4;
	public static final int CC = 5;
	public static final int CR = 6;
	public static final int TL = 8;
	public static final int TC = 9;
	public static final int TR = 10;
	
	public static void Log(String where, String what){
		if(DEBUG) Log.d(where,what);
	}
	
	public static boolean isIntro = true;
	
	public static boolean isBgm = true;
	public static boolean isSound = true;
	public static boolean isVibration = true;
	
	/**
	 * Set by DBManager.getScoin and setScoin from the stored balance.
	 */
	public static int Scoin = 0;
	public static boolean Noad = false;
	
	public static int Stage_Level = 0;
	public static int Stage_Stage = 0;
	
	public static String prevCharge = "intromain";
	
	public static String OZ_ItemID = "";
}
