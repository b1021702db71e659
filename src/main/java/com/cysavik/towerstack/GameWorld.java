package com.cysavik.towerstack;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.cysavik.towerstack.util.LibgdxModule;

public class GameWorld extends Game {
	public AndroidApplication app;
	private ProgressDialog mProgress;
	private boolean isLoaded = false;
	
	//img and snd
	private Image img;
	private Sound snd;
	private LibgdxModule mModule;
	
	/**
	 * Any message dismisses the loading spinner. A spinner thread that has not created it yet
	 * then sees isLoaded and shows none.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized(GameWorld.this) {
				isLoaded = true;
				if(mProgress != null && mProgress.isShowing()) mProgress.dismiss();
			}
		}
	};
	
	public GameWorld(AndroidApplication _app) {
		super();
		app = _app;
	}
	
	public void create() {	
		
		// The spinner gets its own thread and Looper so it can show while the loading below runs
		// on this thread. Looper.loop keeps that thread alive until the spinner is dismissed.
		new Thread(new Runnable(){
			public void run() {
				Looper.prepare();
				synchronized(GameWorld.this) {
					if(isLoaded) return;
					mProgress = new ProgressDialog(app);
					mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgress.setMessage("Loading...");
					mProgress.setCancelable(false);
					mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							Looper.myLooper().quit();
						}
					});
					mProgress.show();
				}
				Looper.loop();
			}
		}).start();
		
		mModule = LibgdxModule.getInstance();
		
		Image.recycle();
		img = Image.getInstance();
		img.loadGameImage("common");
		snd = Sound.getInstance();
		snd.loadSound(app);
		//Screen setting
		IntroMainScreen intromain = new IntroMainScreen(app,this);
		setScreen(intromain);
		// Sent only after images, sounds and the first screen are set up.
		mHandler.sendEmptyMessage(0);	
	}
	
	/**
	 * A replaced screen is never rendered again, so it is released before the next frame, on the
	 * GL thread, whichever thread called this.
	 */
	@Override
	public void setScreen(Screen screen) {
		final Screen old = getScreen();
		super.setScreen(screen);
		if(old != null) Gdx.app.postRunnable(new Runnable() {
			public void run() {
				old.dispose();
			}
		});
	}
	
	public void resume() {
		super.resume();
		img.loadGameColor("common");
	}
	
	public void pause() {
		super.pause();
	}
	
	public void dispose() {
		super.dispose();
		img.releaseGameImage("common");
		mModule.Dispose();
		
		try {
			snd.releaseSound();
		} catch (Exception e) {
			
		}
	}
}
