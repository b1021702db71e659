/*
 * Holds the settings of every stage, in five lists: difficulty levels 0 to 3 map to easy, normal,
 * hard and pro, and any other level maps to infinity. loadStageData clears one level's list and
 * refills it from that level's bundled XML asset, adding one StageData per Stage element in file
 * order. getStageData then reads an entry by its zero-based position. The single instance is
 * created on the first getInstance call and keeps its lists for the life of the process, so each
 * level must be loaded before its stages are read.
 */
package com.cysavik.towerstack;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GameDataManager {
	/**
	 * Created lazily by getInstance.
	 */
	private static GameDataManager INSTANCE = null;
	private ArrayList<StageData> stageDataListEasy = new ArrayList<StageData>();
	private ArrayList<StageData> stageDataListNormal = new ArrayList<StageData>();
	private ArrayList<StageData> stageDataListHard = new ArrayList<StageData>();
	private ArrayList<StageData> stageDataListPro = new ArrayList<StageData>();
	private ArrayList<StageData> stageDataListInfinity = new ArrayList<StageData>();
	
	public static GameDataManager getInstance() {
		if(GameDataManager.INSTANCE == null)
			GameDataManager.INSTANCE = new GameDataManager();
		return GameDataManager.INSTANCE;
	}
	
	private GameDataManager() {
	}
		
	/**
	 * Level 0 to 3 picks easy to pro; any other value, such as 4 or -1, picks infinity. The stage
	 * is a list position, not the ID attribute, and a position outside the loaded list throws
	 * IndexOutOfBoundsException.
	 */
	public StageData getStageData(int level, int stage) {
		return level == 0 ? this.stageDataListEasy.get(stage) : level == 1 ? this.stageDataListNormal.get(stage) : level == 2 ? this.stageDataListHard.get(stage) : level == 3 ? this.stageDataListPro.get(stage) : this.stageDataListInfinity.get(stage);
	}
	
	public void loadStageData(Context c, int level) {
		AssetManager am = c.getAssets();
		StageData sd = null;
		
		Data.Log("tower","loadStageData");
		
		// Clearing first makes a reload replace the list instead of appending a second copy. If
		// the asset cannot be opened, the list stays empty.
		if (level == 0)
			this.stageDataListEasy.clear();
		else if (level == 1)
			this.stageDataListNormal.clear();
		else if (level == 2)
			this.stageDataListHard.clear();
		else if (level == 3)
			this.stageDataListPro.clear();
		else
			this.stageDataListInfinity.clear();
		
		// The asset stream is closed however the load ends.
		try (InputStream is = level == 0 ? am.open("stagedata_easy.xml") : level == 1 ? am.open("stagedata_normal.xml") : level == 2 ? am.open("stagedata_hard.xml") : level == 3 ? am.open("stagedata_pro.xml") : am.open("stagedata_infinity.xml")) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			// The asset is decoded as UTF-8.
			xpp.setInput(is, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag_name = xpp.getName();
					if (tag_name.equals("Stage")) {
						// Every attribute is required: a missing one passes null to valueOf, which
						// throws an exception neither catch block handles, so it leaves this
						// method with the list only partly filled. Star is parsed as a float and
						// all the others as ints.
						sd = new StageData();
						sd.id = Integer.valueOf(xpp.getAttributeValue(null,"ID"));
						sd.star = Float.valueOf(xpp.getAttributeValue(null,"Star"));
						sd.clear = Integer.valueOf(xpp.getAttributeValue(null,"Clear"));
						sd.downSpeed = Integer.valueOf(xpp.getAttributeValue(null,"DownSpeed"));
						sd.sideSpeed = Integer.valueOf(xpp.getAttributeValue(null,"SideSpeed"));
						sd.skillKind = Integer.valueOf(xpp.getAttributeValue(null,"SkillKind"));
						sd.skillProbability = Integer.valueOf(xpp.getAttributeValue(null,"SkillProbability"));
						sd.skillProbabilityAi = Integer.valueOf(xpp.getAttributeValue(null,"SkillProbabilityAi"));
						sd.skillUseProbability = Integer.valueOf(xpp.getAttributeValue(null,"SkillUseProbability"));
						sd.dropProbability = Integer.valueOf(xpp.getAttributeValue(null,"DropProbability"));
						sd.stackProbability = Integer.valueOf(xpp.getAttributeValue(null,"StackProbability"));
						sd.perpectProbability = Integer.valueOf(xpp.getAttributeValue(null,"PerpectProbability"));
						sd.obstacleProbability = Integer.valueOf(xpp.getAttributeValue(null,"ObstacleProbability"));
						sd.obstacleNumber = Integer.valueOf(xpp.getAttributeValue(null,"ObstacleNumber"));
						sd.dropalpha = Integer.valueOf(xpp.getAttributeValue(null,"dropalpha"));
						sd.stackalpha = Integer.valueOf(xpp.getAttributeValue(null,"stackalpha"));
					}
					break;
				case XmlPullParser.END_TAG:
					// The stage is added on its closing tag, so list order follows file order, and
					// that order is the index getStageData uses.
					if (xpp.getName().equals("Stage")) {
						if (sd != null) {
							 if (level == 0) 
								 this.stageDataListEasy.add(sd);
							 else if (level == 1)
								 this.stageDataListNormal.add(sd);
							 else if (level == 2)
								 this.stageDataListHard.add(sd);
							 else if (level == 3)
								 this.stageDataListPro.add(sd);
							 else 
								 this.stageDataListInfinity.add(sd);
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = xpp.next();
			}
			
			// Logs how many stages the chosen level now holds.
			if (level == 0)
				Data.Log("tower","count="+this.stageDataListEasy.size());
			else if (level == 1) 
				Data.Log("tower","count="+this.stageDataListNormal.size());
			else if (level == 2)
				Data.Log("tower","count="+this.stageDataListHard.size());
			else if (level == 3) 
				Data.Log("tower","count="+this.stageDataListPro.size());
			else 
				Data.Log("tower","count="+this.stageDataListInfinity.size());
		} catch (IOException e) {
			// On an I/O or parse error the trace is printed, and the list keeps the stages added
			// before the failure.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
}
