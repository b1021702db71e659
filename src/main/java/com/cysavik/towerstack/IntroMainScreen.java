/*
 * Runs the intro and main-menu screen as a libGDX Screen that also takes its own touch input,
 * drawing everything in a fixed 960x640 coordinate space. Each render draws the current state,
 * then advances it in Proc_IntroMain, then sleeps for the rest of the frame. Status moves from
 * INIT (waiting for images) to INTRO, or straight to MAINMENU. A press on the intro starts SLIDE,
 * which scrolls both layers up until the menu rests at 0. Touch-up on a menu button toggles a
 * saved option, opens the charge activity, or replaces this screen after setting isDestroy, and
 * the next render then disposes it.
 */
package com.cysavik.towerstack;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;
import com.cysavik.towerstack.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntroMainScreen implements Screen, InputProcessor {
	
	/**
	 * Target frame time in milliseconds that render sleeps towards; GameDelay falls back to it
	 * after every frame.
	 */
	private static final int ANI_DELAY = 60;
	/**
	 * Status values: INIT waits for image loading, INTRO shows the title, SLIDE scrolls from the
	 * intro to the menu, and MAINMENU is the only state whose touches reach the buttons.
	 */
	private static final int STATUS_INIT = -1;
	private static final int STATUS_INTRO = 0;
	private static final int STATUS_SLIDE = 1;
	private static final int STATUS_MAINMENU = 2;
	/**
	 * Set by the call* methods and BackPressed; the next render then disposes this screen instead
	 * of drawing it.
	 */
	private boolean isDestroy = false;
	private boolean isPause = false;
	/**
	 * Cleared by StopThread; while false, render skips drawing and processing and only sleeps
	 * ANI_DELAY.
	 */
	boolean canRun = true;
	/**
	 * While true, touchDown and touchUp ignore input; set by PauseGame and after disposal in
	 * render.
	 */
	boolean isWait = false;
	private AlertDialog.Builder alert;
	private AndroidApplication app;
	private GameWorld gameWorld;
	
    private LibgdxModule mModule;
    private SpriteBatch mSpriteBatch;   
    
    private DBManager db;
    private ServerConnect sConnect;
	private GameDataManager gameDataManager;
	
	/**
	 * Frame counter raised once per processed frame; the draw methods take it modulo small periods
	 * to switch sprites.
	 */
	private int AniFrame;
	/**
	 * Vertical offsets added to every y of the intro and menu layers; the menu starts 640 units
	 * down and the intro ends 640 units up.
	 */
	private int IntroY;
	private int MainmenuY;
	private int Status;
	/**
	 * Frame time for the current frame only; SLIDE lowers it to 30 and render restores ANI_DELAY
	 * afterwards.
	 */
	private int GameDelay;
	
	private Button btnShop = new Button();
	private Button btnBgm = new Button();
	private Button btnSound = new Button();
	private Button btnVibration = new Button();
	private Button btnStage = new Button();
	private Button btnInfinity = new Button();
	private Button btnHelp = new Button();
	private Button btnRank = new Button();
	private Image img;
	private Sound snd;
	
	public IntroMainScreen(AndroidApplication app, GameWorld gameWorld) {
		Data.Log("IntroMainScreen", "IntroMainScreen");
		
		((MyApplication)app.getApplicationContext()).setTag("intromain");
		this.app = app;
		this.gameWorld = gameWorld;
		mModule = LibgdxModule.getInstance();
        mSpriteBatch = new SpriteBatch();
        // All drawing uses this fixed 960x640 space; touches are divided by Data.scaleX and
        // Data.scaleY to reach the same space.
        mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
        Gdx.input.setInputProcessor(this);
        
        ((IntroMainActivity)app).adViewHandler.sendEmptyMessage(0);  //광고 show
        Init();
	}
	
	private void Init() {
		
		isDestroy = false;
		isPause = false;
		
		db				= DBManager.getInstance();
		db.getOption(app);
		db.getScoin(app);
		
		img 			= Image.getInstance();
		img.loadGameImage("intromain");
		snd 			= Sound.getInstance();
		
		sConnect 		= ServerConnect.getInstance();

		gameDataManager = GameDataManager.getInstance();
		gameDataManager.loadStageData(app, 8);
		
		AniFrame 		= 0;
		IntroY 			= 0;
		// With the menu one full height down and 20 units of scroll per frame, the slide takes 32
		// frames.
		MainmenuY 		= 640;
		Status 			= STATUS_INIT;
		GameDelay 		= ANI_DELAY;
	}

	/**
	 * Called from Proc_IntroMain only after images report loaded, because setButton takes sprites
	 * from img; the y values here are replaced every frame by Draw_Mainmenu.
	 */
	private void Init_Button() {
		btnShop.setButton(img.ui_btnback[0], img.im_shop, "text", 50, 590);
		btnBgm.setButton(img.ui_btnback[0], img.im_bgm, "text", 140, 590);
		btnSound.setButton(img.ui_btnback[0], img.im_sound, "text", 230, 590);
		btnVibration.setButton(img.ui_btnback[0], img.im_vibration, "text", 320, 590);
		btnStage.setButton(img.im_btnback[0], img.im_btntext[0], "text", 735, 205);
		btnInfinity.setButton(img.im_btnback[1], img.im_btntext[1], "text", 735, 320);
		btnHelp.setButton(img.im_btnback[2], img.im_btntext[2], "text", 735, 445);
		btnRank.setButton(img.im_btnback[3], img.im_btntext[3], "text", 735, 560);
	}
	
	/**
	 * The menu is drawn first, so during SLIDE the intro layer is painted over it.
	 */
	private void Draw_IntroMain() {
		
		if (Status == STATUS_MAINMENU || Status == STATUS_SLIDE) {
			Draw_Mainmenu(MainmenuY);
		}
		if (Status == STATUS_INTRO || Status == STATUS_SLIDE) {
			Draw_Intro(IntroY);
		}
	}
	
	private void Draw_Intro(int y) {
		
		drawBitmap(img.im_back[0], 480, 320 + y, 5);
		drawBitmap(img.im_tower[0], 597, 375 + y, 4);
		// The tower overlay is shown for frames 0-4 of each 10-frame cycle, which at 60 ms per
		// frame is 300 ms on and 300 ms off.
		if (AniFrame % 10 < 5) {
			drawBitmap(img.im_tower[1], 597, 375 + y, 4);
		}
		// Each figure flips between two sprites with its own period (18, 16, 14), so they do not
		// move in step.
		if (AniFrame % 18 < 9) {
			drawBitmap(img.im_human[0][0], 101, 499 + y, 5);
		} else {
			drawBitmap(img.im_human[0][1], 101, 499 + y, 5);
		}
		if (AniFrame % 16 < 8) {
			drawBitmap(img.im_human[1][0], 252, 413 + y, 5);
		} else {
			drawBitmap(img.im_human[1][1], 252, 413 + y, 5);
		}
		if (AniFrame % 14 < 7) {
			drawBitmap(img.im_human[2][0], 381, 494 + y, 5);
		} else {
			drawBitmap(img.im_human[2][1], 381, 494 + y, 5);
		}
		// title[5] to title[7] rotate every 4 frames over a 12-frame cycle.
		if (AniFrame % 12 < 4) {
			drawBitmap(img.im_title[5], 621, 257 + y, 5);
		} else if (AniFrame % 12 < 8) {
			drawBitmap(img.im_title[6], 599, 256 + y, 5);
		} else {
			drawBitmap(img.im_title[7], 582, 255 + y, 5);
		}
		drawBitmap(img.im_title[0], 480, 330 + y, 5);
		// title[2] to title[4] each show for 3 frames at alpha 150 (about 0.59); for AniFrame % 12
		// from 9 to 11 none of them is drawn.
		if (AniFrame % 12 < 3) {
			drawBitmap(img.im_title[2], 279, 227 + y, 5, 150);
		} else if (AniFrame % 12 < 6) {
			drawBitmap(img.im_title[3], 335, 236 + y, 5, 150);
		} else if (AniFrame % 12 < 9) {
			drawBitmap(img.im_title[4], 402, 222 + y, 5, 150);
		}
		// The touch prompt blinks every 10 frames and only in INTRO, so it vanishes once the slide
		// starts.
		if (Status == STATUS_INTRO) {
			if (AniFrame % 20 < 10) {
				drawBitmap(img.im_touch, 480, 567 + y, 5);
			}
		}
		
		drawBitmap(img.im_grade, 842, 0 + y, 8);
	}
	
	private void Draw_Mainmenu(int y) {
		
		drawBitmap(img.im_back[1], 480, 320 + y, 5);
		if (AniFrame % 14 < 7) {
			drawBitmap(img.im_human[3][0], 240, 300 + y, 5);
		} else {
			drawBitmap(img.im_human[3][1], 239, 300 + y, 5);
		}
		if (AniFrame % 16 < 8) {
			drawBitmap(img.im_human[4][0], 419, 449 + y, 5);
		} else {
			drawBitmap(img.im_human[4][1], 418, 449 + y, 5);
		}
		if (AniFrame % 12 < 6) {
			drawBitmap(img.im_human[5][0], 474, 255 + y, 5);
		} else {
			drawBitmap(img.im_human[5][1], 473, 254 + y, 5);
		}
		// Bobs title[1] through y offsets 65, 64, 63, 64, 65, 66, 67, 66, with 3 frames per step
		// over a 24-frame cycle.
		if (AniFrame % 24 < 3) {
			drawBitmap(img.im_title[1], 80, 65 + y, 5);
		} else if (AniFrame % 24 < 6) {
			drawBitmap(img.im_title[1], 80, 64 + y, 5);
		} else if (AniFrame % 24 < 9) {
			drawBitmap(img.im_title[1], 80, 63 + y, 5);
		} else if (AniFrame % 24 < 12) {
			drawBitmap(img.im_title[1], 80, 64 + y, 5);
		} else if (AniFrame % 24 < 15) {
			drawBitmap(img.im_title[1], 80, 65 + y, 5);
		} else if (AniFrame % 24 < 18) {
			drawBitmap(img.im_title[1], 80, 66 + y, 5);
		} else if (AniFrame % 24 < 21) {
			drawBitmap(img.im_title[1], 80, 67 + y, 5);
		} else  {
			drawBitmap(img.im_title[1], 80, 66 + y, 5);
		}
		// Each button's posY is reset every frame from y, so its hit area moves with the slide as
		// well as its image.
		btnShop.setPosY(y + 590);
		btnShop.drawButton(mModule, mSpriteBatch);
		btnBgm.setPosY(y + 590);
		btnBgm.drawButton(mModule, mSpriteBatch);
		// An X over a toggle button marks that option as off.
		if (!Data.isBgm)
			drawBitmap(img.im_x, 140, 590 + y, 5);
		btnSound.setPosY(y + 590);
		btnSound.drawButton(mModule, mSpriteBatch);
		if (!Data.isSound)
			drawBitmap(img.im_x, 230, 590 + y, 5);
		btnVibration.setPosY(y + 590);
		btnVibration.drawButton(mModule, mSpriteBatch);
		if (!Data.isVibration)
			drawBitmap(img.im_x, 320, 590 + y, 5);
		btnStage.setPosY(y + 205);
		btnStage.drawButton(mModule, mSpriteBatch);
		btnInfinity.setPosY(y + 320);
		btnInfinity.drawButton(mModule, mSpriteBatch);
		btnHelp.setPosY(y + 445);
		btnHelp.drawButton(mModule, mSpriteBatch);
		btnRank.setPosY(y + 560);
		btnRank.drawButton(mModule, mSpriteBatch);
		
		Draw_Scoin(y);
	}
	
	private void Draw_Scoin(int y) {	
		int scoin = Data.Scoin;
		// Every extra digit shifts the icon and the number 13 units left. For scoin 1234 (4
		// digits), the icon goes to 834-39=795 and the number starts at 871-39=832.
		drawBitmap(img.scoin, 834 - (NumDigit(scoin) -1)*13, 24 + y, 4);
		img.drawNumber(mModule, mSpriteBatch, 1, scoin, 871 - (NumDigit(scoin) -1)*13, 24 + y, 4, 0, 0);
	}
	
	private void Proc_IntroMain() {
		if (Status == STATUS_INIT) {
			// Stays in INIT without advancing AniFrame until both the common and the intromain
			// images have loaded.
			if (!(img.isLoading_Common && img.isLoading_IntroMain))
				return;
			
			Init_Button();
			
			// Data.isIntro is cleared on first use, so a later return to this screen skips
			// straight to the menu with the intro parked at -640.
			if (Data.isIntro) {
				Data.isIntro = false;
				snd.playBGM("intro");
				Status = STATUS_INTRO;
			} else {
				IntroY 		= -640;
				MainmenuY 	= 0;
				Status 		= STATUS_MAINMENU;
			}
		} else {
			if (Status == STATUS_SLIDE) {
				// Set again on every slide frame, because render resets GameDelay to ANI_DELAY
				// after each frame.
				GameDelay = 30;
				// Both offsets drop 20 per frame and are clamped; starting at 0 and 640, they
				// reach -640 and 0 together, and the state then turns to MAINMENU.
				IntroY = (IntroY - 20 >= -640) ? IntroY - 20 : -640;
				MainmenuY = (MainmenuY - 20 >= 0) ? MainmenuY - 20 : 0;
				if (MainmenuY <= 0) Status = STATUS_MAINMENU;
			}
			AniFrame++;
		}
	}
	
	
	/**
	 * These wrappers draw through the shared batch, so they belong between mSpriteBatch.begin and
	 * end, as render calls them.
	 */
	public void drawBitmap(Sprite sprite, int x, int y, int anchor) {	
    	img.drawBitmap(mModule, mSpriteBatch, sprite, x, y, anchor);
    }
	
	public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha) {	
		// Maps alpha from 0-255 to 0-1; for example, 150 becomes about 0.588.
		float a = (float)alpha/255;
    	img.drawBitmapEx(mModule, mSpriteBatch, sprite, x, y, anchor, false, false, 0, a, 1f, 1f);
    }
	
    public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int xscale, int yscale) {
    	img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, xscale, yscale, 1f);
    }
    
    public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int xscale, int yscale, int alpha) {
    	float a = (float)alpha/255;
    	img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, xscale, yscale, a);
    }
    
    public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor) {
    	img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, 1f);
    }
    
    public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor, int alpha) {
    	float a = (float)alpha/255;
    	img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, a);
    }
    
    public void drawBitmapRotate(Sprite sprite, int x, int y, int angle, int anchor) {
    	img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, angle, anchor, 1f);
    }
    
    public void drawBitmapRotate(Sprite sprite, int x, int y, int angle, int anchor, int alpha) {
    	float a = (float)alpha/255;
    	img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, angle, anchor, a);
    }
	
	/**
	 * Returns the decimal digit of num1 at place value num2, as num1 % (num2*10) / num2. For
	 * example, NumIndex(1234, 100) gives 234 / 100 = 2. A zero num1 returns 0.
	 */
	public int NumIndex(int num1, int num2) {
		int part = num1;
		int index = 0;
		
		if (part != 0) {
			part = part % (num2*10);
			if (part != 0) index = part / num2;
		}
		return index;
	}
	
	/**
	 * Scans place values from 10^9 down and returns the position of the first nonzero digit. For
	 * 1234, every base down to 10^4 gives 0 and base 1000 gives 1, so the result is 4; 0 keeps the
	 * default of 1.
	 */
	public int NumDigit(int num) {
		int digit = 1;
		int base = 1000000000;
		for (int i = 10; i > 0 ; i--) {
			if(NumIndex(num, base) != 0) {digit = i; break;}
			base = base/10;
		}	
		return digit;
	}

	@Override
	public void dispose() {
		Data.Log("IntroMainScreen", "dispose");
		StopGame();
		img.releaseGameImage("intromain");
		mSpriteBatch.dispose();
	}

	@Override
	public void hide() {
		Data.Log("IntroMainScreen", "hide");
	}

	@Override
	public void pause() {
		Data.Log("IntroMainScreen", "pause");
		// Always clears canRun; unless the screen is already being destroyed, it also blocks input
		// and pauses the music through PauseGame.
		StopGame();
		if (!isDestroy) PauseGame();
	}

	@Override
	public void render(float delta) {
		// Keeps a full ANI_DELAY sleep when canRun is false, so a stopped screen still throttles
		// its render calls.
		long delay = ANI_DELAY;
		if (canRun) {
			Long StartTime = new Date().getTime();
			if (!isDestroy) {
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				mSpriteBatch.begin();
				Draw_IntroMain();
				mSpriteBatch.end();
				
				Proc_IntroMain();
			} else {
				dispose();
				// After disposal, isWait stays set, so touches are ignored from here on.
				isWait = true;
			}
			
			Long EndTime = new Date().getTime();
			// Sleeps only what is left of the frame. With GameDelay 60 and 15 ms of work, the
			// sleep is 45 ms; if the work took over 60 ms, delay is negative and no sleep happens.
			delay = GameDelay - (EndTime - StartTime);
			// sleep the rest of the frame time to keep the game delay
			if (delay > GameDelay) {
				delay = GameDelay;
			}
			// Makes the 30 ms slide frame time last for one frame only.
			if (GameDelay != ANI_DELAY) GameDelay = ANI_DELAY;
		}
		
		if (delay > 0) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (isWait) {	
			try {
				wait();
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		Data.Log("IntroMainScreen", "resize");
		// The window size is ignored; the projection stays at 960x640, and touches are scaled
		// instead.
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
	}

	@Override
	public void resume() {
		((MyApplication)app.getApplicationContext()).setTag("intromain");
		Data.Log("IntroMainScreen", "resume");
		// Resumes only if PauseGame ran, which leaves isPause false whenever pause found the
		// screen being destroyed.
		if (isPause) ResumeGame();
	}

	@Override
	public void show() {
		Data.Log("IntroMainScreen", "show");
	}
	
	public void StopThread() {
    	canRun = false;
    }
    
    public void PauseNResume(boolean value) {
    	isWait = value;
    }
    
    public void StopGame() {
    	StopThread();
    }
    
    public void PauseGame() {
    	PauseNResume(true);
    	snd.pauseBGM();
    	isPause = true;
    }
    
    public void ResumeGame() {
    	PauseNResume(false);
    	// Music is restarted only once the screen has left INIT.
    	if (Status != STATUS_INIT) snd.playBGM("intro");
    	isPause = false;
    	canRun = true;
    }
    
    private void callHelp() {
		// Set before the new screen replaces this one, so this screen's next render disposes it
		// instead of drawing.
		isDestroy = true;
		// Unlike the other call* methods, this one releases the intromain images before the switch
		// as well as in dispose.
		img.releaseGameImage("intromain");
		gameWorld.setScreen(new HelpScreen(app, gameWorld));
	}
	
	private void callRank() {
		isDestroy = true;
		gameWorld.setScreen(new RankScreen(app, gameWorld));
	}
	
	private void callStage() {
		isDestroy = true;
		gameWorld.setScreen(new StageScreen(app, gameWorld));
	}
	
	private void callGamePlay() {
		isDestroy = true;
		gameWorld.setScreen(new GameScreen(app, gameWorld));
	}
	
	private void callCharge() {
		// Stores "intromain" in Data.prevCharge before leaving for the charge activity.
		Data.prevCharge = "intromain";
		Intent Charge = null;
		// storeKind chooses the charge activity; any value besides STORE_SK, STORE_KT and STORE_LG goes to
		// ChargeActivity_G.
		if (Data.storeKind == Data.STORE_SK) {
			Charge = new Intent(app, ChargeActivity_S.class);
		} else if (Data.storeKind == Data.STORE_KT) {
			Charge = new Intent(app, ChargeActivity_K.class);
		} else if (Data.storeKind == Data.STORE_LG) {
			Charge = new Intent(app, ChargeActivity_L.class);
		} else {
			Charge = new Intent(app, ChargeActivity_G.class);
		}
		// With CLEAR_TOP, an existing instance of the charge activity in the task is brought
		// forward and the activities above it are closed.
		Charge.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		app.startActivity(Charge);
	}

	/**
	 * Only sets isDestroy; the next render disposes this screen and then blocks input.
	 */
	public void BackPressed() {
		isDestroy = true;
	}
	
	/**
	 * Takes each reward game from the server whose package is installed and asks db.CheckReward
	 * about it, marking those it accepts. It then lists the marked names with their coin total in
	 * a dialog and calls db.getScoin.
	 */
	private void Check_Reward() {
		int get_scoin = 0;
		boolean isreward = false;
		String rewardStr = "";
		int cnt = sConnect.getGameCount();
		if (cnt > 0) {
			ArrayList<GameReward> GameRewardList = sConnect.getGameList();
			// This flag also lists packages that were uninstalled but kept their data.
			List<ApplicationInfo> mInstalledPkgList = app.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			
			for (int i = 0; i < GameRewardList.size(); i++) {
				for (ApplicationInfo a:mInstalledPkgList) {
					if (a.packageName.equals(GameRewardList.get(i).package_name)) {
						if(db.CheckReward(app, GameRewardList.get(i).name, GameRewardList.get(i).reward)) {
							GameRewardList.get(i).isreward = true;
						}
						// Stops at the first installed package with a matching name.
						break;
					}
				}
			}
			for (int i = 0; i < GameRewardList.size(); i++) {
				if (GameRewardList.get(i).isreward) {
					// The mark is reset as it is read, so each entry counts once per pass.
					GameRewardList.get(i).isreward = false;
					
					isreward = true;
					// Data.KO uses the Korean names; every other value uses the English ones.
					if (Data.lang == Data.KO)
						rewardStr = rewardStr + GameRewardList.get(i).ko_name + "\n";
					else
						rewardStr = rewardStr + GameRewardList.get(i).en_name + "\n";
					
					// Adds each marked game's reward to the total; for example, rewards of 100 and
					// 50 make 150.
					get_scoin += GameRewardList.get(i).reward;
				}
			}
			if (isreward) {
				alert = new AlertDialog.Builder(app);
				alert.setTitle(R.string.info_content);
				alert.setIcon(R.drawable.icon);
				rewardStr = rewardStr + "----------------------------------------------\n";
				rewardStr = rewardStr + "\u24E2" + get_scoin + " " + app.getString(R.string.give_scoin);
				alert.setMessage(rewardStr);
				alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				// A Handler needs a Looper on its thread, so a new thread prepares one, posts
				// message 0 to show the dialog, and loops until onDismiss quits it, which lets the
				// thread end.
				new Thread(new Runnable() {					
					@Override
					public void run() {						
						Looper.prepare();
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// The thread's loop ends once the dialog is closed.
								alert.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
									public void onDismiss(DialogInterface dialog) {
										Looper.myLooper().quit();
									}
								});
							} }.sendEmptyMessage(0);
						Looper.loop();						
					} }).start();
			}
			// Runs whenever the server reports any reward game, even if none paid out.
			db.getScoin(app);
		}
	}
	
	/**
	 * Touches in INIT and SLIDE fall to default and are dropped.
	 */
	private void Touch_IntroMain(int x, int y, String action) {
		switch (Status) {
		case STATUS_INTRO:
			Touch_Intro(x, y, action);
			break;
		case STATUS_MAINMENU:
			Touch_Mainmenu(x, y, action);
			break;
		default:
			break;
		}
	}
	
	private void Touch_Intro(int x, int y, String action) {
		// Any press on the intro starts the slide, wherever it lands.
		if (action == "down") {
			Status = STATUS_SLIDE;
		}
	}
	
	private void Touch_Mainmenu(int x, int y, String action) {
		// On a press, only the first button under the point gets clickButton. On release, the
		// action fires for the button under the release point, so letting go outside every button
		// does nothing.
		if (action == "down") {
			if (btnShop.isClick(x, y)) btnShop.clickButton();
			else if (btnBgm.isClick(x, y)) btnBgm.clickButton();
			else if (btnSound.isClick(x, y)) btnSound.clickButton();
			else if (btnVibration.isClick(x, y)) btnVibration.clickButton();
			else if (btnStage.isClick(x, y)) btnStage.clickButton();
			else if (btnInfinity.isClick(x, y)) btnInfinity.clickButton();
			else if (btnHelp.isClick(x, y)) btnHelp.clickButton();
			else if (btnRank.isClick(x, y)) btnRank.clickButton();
		} else {
			if (btnShop.isClick(x, y)) {
				snd.pauseBGM();
				callCharge();
			} else if (btnBgm.isClick(x, y)) {
				// XOR with true flips the flag; each toggle is then saved through db.setOption.
				Data.isBgm = Data.isBgm ^ true;
				
				if (Data.isBgm) snd.playBGM("intro");
				else			snd.pauseBGM();
				
				db.setOption(app);
			} else if (btnSound.isClick(x, y)) {
				Data.isSound = Data.isSound ^ true;
				db.setOption(app);
			} else if (btnVibration.isClick(x, y)) {
				Data.isVibration = Data.isVibration ^ true;
				db.setOption(app);
			} else if (btnStage.isClick(x, y)) {
				callStage();
			} else if (btnInfinity.isClick(x, y)) {
				// Infinity mode is started as Stage_Level 8 with Stage_Stage 0 before GameScreen
				// is built.
				Data.Stage_Level = 8;
				Data.Stage_Stage = 0;
				callGamePlay();
			} else if (btnHelp.isClick(x, y)) {
				callHelp();
			} else if (btnRank.isClick(x, y)) {
				callRank();
			}
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Presses are ignored while isWait is set, after a pause or after disposal.
		if (isWait) {
			
		} else {
			// Converts screen pixels to the 960x640 space; for example, with Data.scaleX at 2, a
			// touch at x 1000 becomes 500.
			if (Data.scale != 1) {
				x = (int)(x / Data.scaleX);
				y = (int)(y / Data.scaleY);
				System.out.println("========="+Data.scaleX);
			}
            
			// Runs only on the press that ends the intro, since that same press switches Status to
			// SLIDE.
			if (Status == STATUS_INTRO)
				Check_Reward();
			Touch_IntroMain(x, y, "down");
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (isWait) {
			
		} else {
			if (Data.scale != 1) {
				x = (int)(x / Data.scaleX);
				y = (int)(y / Data.scaleY);
			}
            
			// Menu actions fire here, on release, not on press.
			Touch_IntroMain(x, y, "up");
		}
		return false;
	}
}
