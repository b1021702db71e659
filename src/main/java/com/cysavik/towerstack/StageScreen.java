/*
 * Runs the stage-selection screen on a fixed 960x640 canvas: a grid of 18 stage buttons for one of
 * four levels, with star ratings, page dots and an info popup for the chosen stage. The
 * constructor sets up the sprite batch and touch input, and init loads images and stage data,
 * leaving Status at STATUS_INIT. Each render draws and then calls Proc_Stage, which waits until
 * images finish loading, then builds the buttons and stage arrays and moves to STATUS_STAGE.
 * touchDown records a position and touchUp resolves it as a click or a swipe, which is routed by
 * Status to the grid or the popup. Leaving the screen sets isDestroy, so the next render disposes
 * resources instead of drawing.
 */
package com.cysavik.towerstack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;
import com.cysavik.towerstack.util.MyApplication;

import java.util.Date;

public class StageScreen implements Screen, InputProcessor{
	private AndroidApplication app;
	private GameWorld gameWorld;
	private LibgdxModule mModule;
	private SpriteBatch mSpriteBatch;
	private Image img;
	private Sound snd;
	private DBManager db;
	private GameDataManager gameDataManager;
	
	// 상태 플래그 
	// ThreadSleep, isWait, Pause, Destroy
	private boolean canRun = true;
	private boolean isWait = false;
	private boolean isDestroy = false;
	private boolean isPause = false;
	
	/**
	 * Touch-down position in 960x640 coordinates, compared with the touch-up position to tell a
	 * click from a swipe.
	 */
	private int prev_x;
	private int prev_y;
	
	/**
	 * Target frame time in milliseconds; render sleeps for whatever part of it the drawing did not
	 * use.
	 */
	private static final int ANI_DELAY = 60;
	private static final int STATUS_INIT = -1;
	private static final int STATUS_STAGE = 0;
	private static final int STATUS_INFO = 1;
	/**
	 * STATUS_INIT until images load, STATUS_STAGE for the grid, STATUS_INFO while the popup for
	 * Select is open.
	 */
	private int Status;
	/**
	 * Counts down once per frame to 0 and picks the title banner's height in Draw_Stage.
	 */
	private int AniFrame;
	
	/**
	 * Per-stage values for the current Level, indexed 0..17; Set_isPlay replaces isPlay with a new
	 * array each time.
	 */
	private boolean[] isPlay = new boolean[18];
	private int Level;
	private int[] Clear = new int[18];
	private float[] Star = new float[18];
	/**
	 * -1 means no stage is chosen; Draw_StageInfo indexes Star and Clear with it, so it must be
	 * 0..17 whenever Status is STATUS_INFO.
	 */
	private int Select;
	
	private Button btnBack = new Button();
	private Button btnMain = new Button();
	private Button btnNext = new Button();
	private Button btnGo = new Button();
	private Button btnExit = new Button();
	
	public StageScreen(AndroidApplication app, GameWorld gameWorld) {
		Data.Log("StageScreen", "StageScreen");

		((MyApplication)app.getApplicationContext()).setTag("stage");
		
		this.app = app;
		this.gameWorld = gameWorld;
		
		mModule = LibgdxModule.getInstance();
		mSpriteBatch = new SpriteBatch();
		// All layout numbers in this class are in this virtual 960x640 space; resize resets the
		// same matrix, so they never change with device size.
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
		
		((IntroMainActivity)app).adViewHandler.sendEmptyMessage(0);
		
		Gdx.input.setInputProcessor(this);
		
		init();
	}
	
	// 기본 설정
	private void init() {
		isDestroy = false;
		isPause = false;
		
		db = DBManager.getInstance();
		
		img = Image.getInstance();
		img.loadGameImage("stage");
		
		snd = Sound.getInstance();
		gameDataManager = GameDataManager.getInstance();
		// All four levels are loaded up front so LevelChange can read any level's data without
		// loading it.
		gameDataManager.loadStageData(app, 0);
		gameDataManager.loadStageData(app, 1);
		gameDataManager.loadStageData(app, 2);
		gameDataManager.loadStageData(app, 3);
		
		Level = 0;
		AniFrame = 3;
		// Buttons and stage arrays are not set yet; Proc_Stage finishes setup once images have
		// loaded.
		Status = STATUS_INIT;
	}
	
	// 버튼 설정 
	private void Init_Button() {
		btnBack.setButton(img.stage_backbtn, 104, 603);
		btnMain.setButton(img.stage_mainbtn, 480, 600);
		btnNext.setButton(img.stage_nextbtn, 860, 603);
		btnGo.setButton(img.ui_btnback[1], img.stage_go, "text", 480, 495);
		btnExit.setButton(img.stage_exit, 617, 180);
	}
	
	// 선언부 단축 
	// 이미지 출력
	public void drawBitmap(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmap(mModule, mSpriteBatch, sprite, x, y, anchor);
	}
	public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha) {
		// Alpha 0..255 is mapped to 0..1, e.g. 150 gives about 0.59.
		float a = (float)alpha/255;
		img.drawBitmapEx(mModule, mSpriteBatch, sprite, x, y, anchor, false, false, 0, a, 1, 1);
	}
	// 스케일 고려한 이미지 출력
	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy) {
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, 1);
	}
	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy, int alpha) {
		float a = (float)alpha/255;
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, a);
	}
	// 플립을 고려한 이미지 출력
	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, 1);
	}
	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor, int alpha) {
		float a = (float)alpha/255;
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, a);
	}
	// 회전을 고려한 이미지 출력
	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor) {
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, 1);
	}
	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor, int alpha) {
		float a = (float)alpha/255;
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, a);
	}
	
	// Fill
	public void fillRect(Sprite sprite, int x, int y, int width, int height) {
		// The shared sprite is resized in place, so the new size stays on it for any later draw.
		sprite.setSize(width, height);
		drawBitmap(sprite, x, y, 8);
	}
	public void fillRect(Sprite sprite, int x, int y, int width, int height, int alpha) {
		sprite.setSize(width, height);
		drawBitmap(sprite, x, y, 8, alpha);
	}
	// Touch Flag
	public boolean isTouch(int x, int y, int lx, int rx, int ty, int by) {
		boolean is_touch = false;
		
		if(x >= lx && x <=rx) {
			if(y >= ty && y <= by) {
				is_touch = true;
			}
		}
		
		return is_touch;
	}
	
	// num1에서 num2 자리의 숫자
	public int NumIndex(int num1, int num2) {
		int temp;
		int index = 0;
		
		temp = num1;

		if (temp != 0) {
			temp %= num2 * 10;

			if (temp != 0) {
				index = temp / num2;
			}
		}

		return index;
	}
	// 자릿수 계산 (0이면 1)
	public int NumDigit(int num1) {
		int temp1;
		int i;
		int num2 = 1000000000;
		for (i = 10; i > 0; i--) {
			temp1 = NumIndex(num1, num2);

			if (temp1 != 0) {
				return i;
			}

			num2 = num2 / 10;
		}

		return 1;
	}
	
	// Stage Action 단축
	private void Proc_Stage() {
		// Setup waits for both the common and the stage image sets; until then Draw_Stage returns
		// at once and touches are ignored.
		if(Status == STATUS_INIT) {
			if(img.isLoading_Common&&img.isLoading_Stage) {
				Init_Button();
				Set_StageData();
				
				Status = STATUS_STAGE;
			}
		}
		else {
			// After setup AniFrame counts down to 0 and stays there until LevelChange raises it
			// again.
			if (AniFrame > 0)
				AniFrame--;

			else
				AniFrame = 0;
		}
	}
	
	// 스테이지 정보 세팅
	private void Set_StageData() {
		// Copies the clear target and star value of each of the 18 stages of the current Level.
		for(int i = 0; i < 18; i++) {
			StageData stagedata = gameDataManager.getStageData(Level, i);
			Clear[i] = stagedata.clear;
			Star[i] = stagedata.star;
		}
		
		Set_isPlay();
	}
	
	// 플레이 가능 여부 세팅
	private void Set_isPlay() {
		isPlay = db.getIsPlay(app, Level);
		
		// Any selection is dropped whenever stage data is refreshed, e.g. after a level change.
		Select = -1;
	}
	
	// 레벨 변경 
	private void LevelChange(String flag) {
		// Level wraps within 0..3: plus from 3 goes to 0, minus from 0 goes to 3. flag must be one
		// of the literals passed in this class; any other value leaves Level unchanged but still
		// replays the banner.
		if(flag == "plus") {
			if(Level < 3)
				Level++;
			else 
				Level = 0;
		} else if(flag == "minus") {
			if(Level > 0) 
				Level--;
			else 
				Level = 3;
		}
		
		AniFrame = 5;
		Set_StageData();
	}
	
	// Stage 그리기
	private void Draw_Stage() {
		if(Status == STATUS_INIT) {
			return;
		}
		
		drawBitmap(img.im_back[1], 480, 320, 5);
		drawBitmap(img.stage_select, 480, 72, 5);
		
		// Counting down from 5, the banner is drawn at y 76, 26, not at all at 3, then 26, 76, and
		// finally 96 with the difficulty title, which appears only at 0.
		if(AniFrame == 2 || AniFrame == 4) {
			drawBitmap(img.stage_titleback, 120, 26, 1);
		} else if(AniFrame == 1 || AniFrame == 5) {
			drawBitmap(img.stage_titleback, 120, 76, 1);
		} else if(AniFrame == 0) {
			drawBitmap(img.stage_titleback, 120, 96, 1);
			drawBitmap(img.stage_titledifficulty[Level], 120, 62, 5);
		}
		
		drawBitmap(img.stage_base[0], 77, 337, 6);
		// Middle tiles every 10 px from 82 to 882 fill the strip between the left and right end
		// caps.
		for(int i = 82; i < 888; i = i+10) {
			drawBitmap(img.stage_base[1], i, 337, 5);
		}
		drawBitmap(img.stage_base[2], 883, 337, 4);
		
		// One page dot per level, 38 px apart from x=423; the current Level uses the highlighted
		// image.
		for(int i = 0; i < 4; i++) {
			if(i == Level)
				drawBitmap(img.stage_pagebtn[1], 423+i*38, 532, 5);
			else
				drawBitmap(img.stage_pagebtn[0], 423+i*38, 532, 5);
		}
		
		Draw_StageData();
		
		btnBack.drawButton(mModule, mSpriteBatch);
		btnMain.drawButton(mModule, mSpriteBatch);
		btnNext.drawButton(mModule, mSpriteBatch);
		
		// The popup is drawn last so it covers the grid and the page buttons.
		if(Status == STATUS_INFO) Draw_StageInfo();
	}
	
	private void Draw_StageData() {
		int x, y;
				
		// Six columns 140 px apart and three rows 128 px apart from (130, 189): i=8 is column 2,
		// row 1, at (410, 317). Touch_StageSelect repeats this formula, so both must change
		// together.
		for(int i = 0; i < 18; i++) {
			x = 130;
			y = 189;
			
			if(i > 0) {
				x += (i%6) * 140;
				y += (i/6) * 128;
			}
		
			// Stages that cannot be played use the second background image.
			drawBitmap(img.stage_btnback[isPlay[i]?0:1], x, y, 5);
			// The number shown is 1-based.
			img.drawNumber(mModule, mSpriteBatch, 7, i+1, x, y-5, 5, 0, 0);
			
			Draw_Star("s", Star[i], x, y+42);
			
			if(i == Select)
				drawBitmap(img.stage_check, x, y, 5);
		}
	}
	
	/**
	 * Each of five stars k is compared with k+0.5: above gives the full image (4), equal gives the
	 * half image (2), below gives the empty one (0). For 2.5, stars 0 and 1 are full, star 2 is
	 * half and stars 3 and 4 are empty. "s" draws small stars 22 px apart from 44 px left of x;
	 * any other flag draws large stars 64 px apart from 128 px left.
	 */
	private void Draw_Star(String flag, float star, int x, int y) {
		int sx = x;
		float temp = 0.5f;
		int num;
		
		if(flag == "s") sx -= 44; else sx -= 128;
		
		for(int i = 0; i < 5; i++) {
			if(star > temp) num = 4;
			else if(star == temp) num = 2;
			else num = 0;
			
			if(flag == "s")
				drawBitmap(img.stage_sstar[num], sx, y, 5);
			else 
				drawBitmap(img.stage_star[num], sx, y, 5);
			
			sx += (flag == "s") ? 22 : 64;
			temp += 1f;
		}
	}
	
	private void Draw_StageInfo() {
		// Dims the whole screen at alpha 150 behind the popup.
		fillRect(img.fill_black, 0, 0, 960, 640, 150);
		
		drawBitmap(img.ui_popuptop, 480, 130, 9);
		// Middle tiles every 10 px from 165 to 525 join the popup's top and bottom pieces.
		for(int i = 165; i < 535; i = i+10) {
			drawBitmap(img.ui_popupmiddle, 480, i, 5);
		}
		drawBitmap(img.ui_popupbottom, 480, 530, 9);
		
		drawBitmap(img.text_stage, 453, 171, 5);
		img.drawNumber(mModule, mSpriteBatch, 1, Select+1, 503, 171, 4, 2, 0);
		
		// The picture follows the star value in steps: up to 1 uses image 0, up to 2 image 1, and
		// so on to image 4; a value above 5 draws no picture.
		if(Star[Select] <= 1) {
			drawBitmap(img.stage_img[0], 480, 276, 5);
		} else if(Star[Select] <= 2) {
			drawBitmap(img.stage_img[1], 480, 276, 5);
		} else if(Star[Select] <= 3) {
			drawBitmap(img.stage_img[2], 480, 276, 5);
		} else if(Star[Select] <= 4) {
			drawBitmap(img.stage_img[3], 480, 276, 5);
		} else if(Star[Select] <= 5) {
			drawBitmap(img.stage_img[4], 480, 276, 5);
		}
		
		drawBitmap(img.stage_goal, 480, 219, 5);
		img.drawNumber(mModule, mSpriteBatch, 8, Clear[Select], 480, 285, 5, 0, 10);
		
		// For Level 1 both the label and the difficulty image sit 25 px further left than for the
		// other levels.
		if(Level == 1) {
			drawBitmap(img.stage_level, 343, 364, 4);
			drawBitmap(img.stage_infodifficulty[Level], 479, 364, 4);
		} else {
			drawBitmap(img.stage_level, 368, 364, 4);
			drawBitmap(img.stage_infodifficulty[Level], 504, 364, 4);
		}
		
		Draw_Star("l", Star[Select], 480, 415);
		
		btnGo.drawButton(mModule, mSpriteBatch);
		btnExit.drawButton(mModule, mSpriteBatch);
	}
	
	/**
	 * Touches during STATUS_INIT fall to the default case and are ignored.
	 */
	private void Touch_Stage(int x, int y, String flag) {
		switch(Status) {
		case STATUS_STAGE: Touch_StageSelect(x, y, flag); break;
		case STATUS_INFO: Touch_StageInfo(x, y, flag); break;
		default: break;
		}
	}
	
	private void Touch_StageSelect(int x, int y, String flag) {
		if(flag == "click") {
			if(btnBack.isClick(x, y)) {
				btnBack.clickButton();
				LevelChange("minus");
			} else if(btnMain.isClick(x, y)) {
				btnMain.clickButton();
				callIntroMain();
			} else if(btnNext.isClick(x, y)) {
				btnNext.clickButton();
				LevelChange("plus");
			} else {
				// Only taps inside the grid area search the cells; a cell accepts 60 px either
				// side horizontally and 59 px vertically, the first hit ends the search, and a
				// locked stage is ignored.
				if(isTouch(x, y, 70, 890, 130, 504)) {
					for(int i = 0; i < 18; i++) {
						int tx = 130;
						int ty = 189;
						
						if(i > 0) {
							tx += (i%6) * 140;
							ty += (i/6) * 128;
						}
						
						if(isTouch(x, y, tx-60, tx+60, ty-59, ty+59)) {
							if(isPlay[i]) {
								Select = i;
								Status = STATUS_INFO;
							}
							
							break;
						}
					}
				}
			}
		} else if(flag == "scroll") {
			// Swipe codes from touchUp: x=1 is a leftward swipe and goes to the next level, x=-1
			// to the previous one, and a vertical swipe either way returns to the main screen.
			if(x == 1) {
				btnNext.clickButton();
				LevelChange("plus");
			} else if(x == -1) {
				btnBack.clickButton();
				LevelChange("minus");
			} else if(y == 1 || y == -1) {
				btnMain.clickButton();
				callIntroMain();
			}
		}
	}
	
	private void Touch_StageInfo(int x, int y, String flag) {
		if(flag == "click") {
			if(btnGo.isClick(x, y)) {
				btnGo.clickButton();
				
				// The chosen level and stage are stored in Data before the GameScreen is created.
				Data.Stage_Level = Level;
				Data.Stage_Stage = Select;
				
				callGamePlay();
			} else if(btnExit.isClick(x, y)) {
				btnExit.clickButton();
				Status = STATUS_STAGE;
			}
		}
	}
	
	/**
	 * Only clears canRun, so render skips drawing and just sleeps a full frame.
	 */
	public void StopGame() {
		StopThread();
	}
	
	public void PauseGame() {
		PauseNResume(true);
		
		snd.pauseBGM();

		isPause = true;
	}
	
	/**
	 * Music restarts only once setup is done; canRun is set again to undo the StopGame call made
	 * in pause.
	 */
	public void ResumeGame() {
		PauseNResume(false);
		
		if(Status != STATUS_INIT)
			snd.playBGM("intro");
		
		isPause = false;
		canRun = true;
	}
	
	private void callIntroMain() {
		// pause checks isDestroy to skip PauseGame, and render disposes this screen if it is
		// called again.
		isDestroy = true;
		gameWorld.setScreen(new IntroMainScreen(app, gameWorld));
	}
	
	private void callGamePlay() {
		isDestroy = true;
		gameWorld.setScreen(new GameScreen(app, gameWorld));
	}
	
	/**
	 * Back closes the popup or, from the grid, goes to the main screen; during STATUS_INIT it does
	 * nothing.
	 */
	public void BackPressed() {
		if(Status == STATUS_STAGE) {
			callIntroMain();
		} else if(Status == STATUS_INFO) {
			Status = STATUS_STAGE;
		}
	}
	
	public void StopThread() {
		canRun = false;
	}
	
	public void PauseNResume(boolean value) {
		isWait = value;
	}

	@Override
	public void dispose() {
		Data.Log("StageScreen", "dispose");
		
		StopGame();
		
		img.releaseGameImage("stage");
		mSpriteBatch.dispose();
	}

	@Override
	public void hide() {
		Data.Log("StageScreen", "hide");
	}

	@Override
	public void pause() {
		// Rendering always stops on pause, but the music is paused and isPause set only when the
		// screen is not being left.
		Data.Log("StageScreen", "pause");
		
		StopGame();
		
		if (!isDestroy)
			PauseGame();
	}

	@Override
	public void render(float delta) {
		// With canRun false the delay stays at ANI_DELAY, so a stopped screen still sleeps a full
		// frame per call.
		long delay = ANI_DELAY;
		
		if(canRun) {
			long StartTime = new Date().getTime(); 
		
			 if(!isDestroy) {
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
				mSpriteBatch.begin();
				
				Draw_Stage();
				
				mSpriteBatch.end();
				
				// Setup runs after drawing, so the grid first appears on the frame after loading
				// finishes.
				Proc_Stage();
			} else {
				dispose();
				
				isWait = true;
			}
			
			// If drawing took 15 ms the sleep is 45 ms; if it took 70 ms the delay is -10 and
			// there is no sleep. The cap keeps the sleep at one frame if the measured time is
			// negative.
			delay = ANI_DELAY - (new Date().getTime() - StartTime);
			
			if(delay > ANI_DELAY) delay = ANI_DELAY;
		}
		
		// check threadsleep and pause
		if(delay > 0) {
			try {
				
				Thread.sleep(delay);			
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(isWait) {
			try {
				
				wait();
			} catch(Exception e) {}
		}
		
	}

	@Override
	public void resize(int width, int height) {
		Data.Log("StageScreen", "resize");
		
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
	}

	@Override
	public void resume() {
		Data.Log("StageScreen", "resume");
		
		((MyApplication)app.getApplicationContext()).setTag("stage");
		
		if(isPause)
			ResumeGame();
	}

	@Override
	public void show() {
		Data.Log("HelpScreen", "show");
	}

	@Override
	public boolean keyDown(int keycode) {return false;}
	@Override
	public boolean keyTyped(char character) {return false;}
	@Override
	public boolean keyUp(int keycode) {return false;}
	@Override
	public boolean scrolled(float amountX, float amountY) {return false;}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touches are ignored while isWait is set.
		if(!isWait) {
			// Screen pixels are divided by each axis's own scale, e.g. with scaleX 2.0 a touch at
			// x=960 becomes 480; this happens only when Data.scale is not 1.
			if(Data.scale != 1) {
				x = (int)(x / Data.scaleX);
				y = (int)(y / Data.scaleY);
			}
			
			prev_x = x;
			prev_y = y;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {return false;}
	@Override
	public boolean mouseMoved(int x, int y) {return false;}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if(!isWait) {
			if(Data.scale != 1) {
				x = (int)(x / Data.scaleX);
				y = (int)(y / Data.scaleY);
			}
			
			// Movement within 50 px on both axes is a click at the touch-down point; otherwise the
			// larger axis decides the swipe. Down at (700,300) and up at (500,320) is a leftward
			// swipe and goes to the next level, and equal movement on both axes does nothing.
			if(Math.abs(prev_x - x) <= 50 && Math.abs(prev_y - y) <= 50) {
				Touch_Stage(prev_x, prev_y, "click");
			} else {
				if(Math.abs(prev_x - x) > Math.abs(prev_y - y)) {
					if(prev_x > x)
						Touch_Stage(1, 0, "scroll");
					else
						Touch_Stage(-1, 0, "scroll");
				} else if(Math.abs(prev_x - x) < Math.abs(prev_y - y)) {
					if(prev_y > y)
						Touch_Stage(0, 1, "scroll");
					else
						Touch_Stage(0, -1, "scroll");
				}
			}
		}
		return false;
	}
}
