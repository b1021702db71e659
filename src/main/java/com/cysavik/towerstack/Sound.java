/*
 * Plays the game's music and effects through one shared instance: three MediaPlayer tracks for
 * looping background music and a SoundPool for short effects. loadSound must run before playback,
 * since it fills the fields with players and pool sound IDs. releaseSound frees them all and
 * clears INSTANCE, so the next getInstance builds a new object that needs loadSound again.
 * Playback is skipped unless Data.isBgm or Data.isSound is set, and some flags pick one of several
 * clips at random.
 */
package com.cysavik.towerstack;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class Sound {
	/**
	 * 사운드 관리자
	 */
	private static Sound INSTANCE;
	/**
	 * Allows up to 5 effect streams at once on the music stream. When all are busy, SoundPool
	 * stops the lowest-priority stream to make room.
	 */
	private SoundPool soundpool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private MediaPlayer intro;
	private MediaPlayer bgm0;
	private MediaPlayer bgm1;
	
	private int click0;
	private int click1;

	private int land0;
	private int land1;
	private int land2;
	private int land3;
	
	private int drop;
	private int perpect;
	
	private int atkuser;
	private int atkcom;
	private int def;
	private int shield;
	
	private int start;
	private int clear;
	private int gameover;
	
	/**
	 * Holds only the last stream ID returned by playSound, so stopSound can halt just that one.
	 */
	private int streamID;
	
		
	/**
	 * Private, so instances come only from getInstance.
	 */
	private Sound() {
		
	}
	
	
	public static Sound getInstance() {
		if(INSTANCE==null) {
			INSTANCE = new Sound();
		}
		return INSTANCE;
	}
	
	/**
	 * SoundPool.load decodes in the background, so an effect played right after this call may stay
	 * silent until its load finishes.
	 */
	public void loadSound(Context context) {
		intro = MediaPlayer.create(context, R.raw.intro);
		bgm0 = MediaPlayer.create(context, R.raw.bgm0);
		bgm1 = MediaPlayer.create(context, R.raw.bgm1);
		
		click0 = soundpool.load(context, R.raw.click0, 1);
		click1 = soundpool.load(context, R.raw.click1, 1);
		
		land0 = soundpool.load(context, R.raw.land0, 1);
		land1 = soundpool.load(context, R.raw.land1, 1);
		land2 = soundpool.load(context, R.raw.land2, 1);
		land3 = soundpool.load(context, R.raw.land3, 1);
		
		drop = soundpool.load(context, R.raw.drop, 1);
		perpect = soundpool.load(context, R.raw.perpect, 1);
		
		atkuser = soundpool.load(context, R.raw.atkuser, 1);
		atkcom = soundpool.load(context, R.raw.atkcom, 1);
		
		def = soundpool.load(context, R.raw.def, 1);
		shield = soundpool.load(context, R.raw.shield, 1);
		
		start = soundpool.load(context, R.raw.start, 1);
		clear = soundpool.load(context, R.raw.clear, 1);
		gameover = soundpool.load(context, R.raw.gameover, 1);
	}
	
	/**
	 * Stops and frees everything. Afterwards this instance holds nulls and must not be used, and
	 * getInstance returns a new one.
	 */
	public void releaseSound() {
		stopBGM();
		stopSound();
		
		intro.release();
		bgm0.release();
		bgm1.release();
		
		soundpool.unload(click0);
		soundpool.unload(click1);
		
		soundpool.unload(land0);
		soundpool.unload(land1);
		soundpool.unload(land2);
		soundpool.unload(land3);
		
		soundpool.unload(drop);
		soundpool.unload(perpect);
		
		soundpool.unload(atkuser);
		soundpool.unload(atkcom);
		
		soundpool.unload(def);
		soundpool.unload(shield);
		
		soundpool.unload(start);
		soundpool.unload(clear);
		soundpool.unload(gameover);
		
		soundpool.release();
		
		intro = null;
		bgm0 = null;
		bgm1 = null;
		soundpool = null;
		INSTANCE = null;
	}
	
	/**
	 * Pauses every track first so that at most one music track plays. "intro" loops the intro
	 * track, and "bgm" loops bgm0 or bgm1 with equal chance, so a draw of 0.3 picks bgm0.
	 */
	public void playBGM(String flag) {
		if (Data.isBgm) {
			pauseBGM();
			if (flag == "intro") {
				if (intro != null && !intro.isPlaying()) {
					intro.setLooping(true);
					intro.start();
				}
			} else if (flag == "bgm") {
				if (Math.random() < 0.5) {
					if (bgm0 != null && !bgm0.isPlaying()) {
						bgm0.setLooping(true);
						bgm0.start();
					}
				} else {
					if (bgm1 != null && !bgm1.isPlaying()) {
						bgm1.setLooping(true);
						bgm1.start();
					}
				}
			}
		}
	}
	
	/**
	 * Pausing keeps each track's position, so a later start resumes rather than restarts.
	 */
	public void pauseBGM() {

		if (intro != null && intro.isPlaying()) {
			intro.pause();
		}

		if (bgm0 != null && bgm0.isPlaying()) {
			bgm0.pause();
		}
		
		if (bgm1 != null && bgm1.isPlaying()) {
			bgm1.pause();
		}

	}
	
	/**
	 * Unlike pauseBGM, this ends the playback of each playing track instead of holding its
	 * position.
	 */
	public void stopBGM() {

		if (intro != null && intro.isPlaying()) {
			intro.stop();
		}

		if (bgm0 != null && bgm0.isPlaying()) {
			bgm0.stop();
		}

		if (bgm1 != null && bgm1.isPlaying()) {
			bgm1.stop();
		}
	}
	
	/**
	 * 사운드 몇개만 한번에 플레이 할 수있음
	 * @param flag
	 */
	public void playSound(String flag) {
		if (Data.isSound) {
			if (flag == "click") {
				if (Math.random() < 0.5) {
					// Arguments are full left and right volume, priority 1, no looping and normal
					// rate.
					streamID = soundpool.play(click0, 1, 1, 1, 0, 1);
				} else {
					streamID = soundpool.play(click1, 1, 1, 1, 0, 1);
				}
			} else if (flag == "land") {
				// One draw picks among four landing clips by quarter ranges: 0.6 falls in [0.5,
				// 0.75) and plays land2.
				double rand = Math.random();
				if (rand < 0.25) {
					streamID = soundpool.play(land0, 1, 1, 1, 0, 1);
				} else if (rand < 0.5) {
					streamID = soundpool.play(land1, 1, 1, 1, 0, 1);
				} else if (rand < 0.75) {
					streamID = soundpool.play(land2, 1, 1, 1, 0, 1);
				} else {
					streamID = soundpool.play(land3, 1, 1, 1, 0, 1);
				}	
			} else if (flag == "drop") {
				streamID = soundpool.play(drop, 1, 1, 1, 0, 1);
			} else if (flag == "perpect") {
				streamID = soundpool.play(perpect, 1, 1, 1, 0, 1);
			} else if (flag == "atkuser") {
				// The attack sounds use priority 0, below the others' 1, so they are dropped first
				// when all five streams are busy.
				streamID = soundpool.play(atkuser, 1, 1, 0, 0, 1);
			} else if (flag == "atkcom") {
				streamID = soundpool.play(atkcom, 1, 1, 0, 0, 1);
			} else if (flag == "def") {
				streamID = soundpool.play(def, 1, 1, 1, 0, 1);
			} else if (flag == "shield") {
				streamID = soundpool.play(shield, 1, 1, 1, 0, 1);
			} else if (flag == "start") {
				streamID = soundpool.play(start, 1, 1, 1, 0, 1);
			} else if (flag == "clear") {
				streamID = soundpool.play(clear, 1, 1, 1, 0, 1);
			} else if (flag == "gameover") {
				streamID = soundpool.play(gameover, 1, 1, 1, 0, 1);
			}
		}
	}
	
	/**
	 * Stops only the most recent effect, and earlier streams play on.
	 */
	public void stopSound() {
		soundpool.stop(streamID);
	}
}
