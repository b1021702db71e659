/*
 * A libGDX screen that shows four help pages on a fixed 960x640 canvas. Each render call draws a
 * frame, then advances the state, then sleeps so that a frame takes about ANI_DELAY ms. The screen
 * stays in STATUS_INIT, drawing nothing, until the common and help images report that they are
 * loaded; it then places its three buttons. touchDown records a point and touchUp sorts the
 * gesture into a tap or a swipe, which turns the page or returns to the intro screen. Leaving sets
 * isDestroy and hands a new IntroMainScreen to GameWorld.setScreen.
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

public class HelpScreen implements Screen, InputProcessor {

	//Application Variables
	private AndroidApplication app;
	private GameWorld gameWorld;
	//img and snd
	private Image img;
	private Sound snd;
	
	private LibgdxModule mModule;
	private SpriteBatch mSpriteBatch;
	
	//Frame delay in milliseconds
	private static final int ANI_DELAY = 60; 
	/**
	 * Images still loading; the buttons are not placed yet and nothing is drawn.
	 */
	private static final int STATUS_INIT = -1;
	private static final int STATUS_HELP = 0;
	
	/**
	 * Page runs from 0 to 3 and wraps around; prev_x and prev_y hold the touch-down point in
	 * canvas units.
	 */
	private int Page, prev_x, prev_y, Status;
	/**
	 * isDestroy makes the next render call dispose the screen instead of drawing; isPause records
	 * that pause went through PauseGame.
	 */
	private boolean isDestroy = false, isPause = false;
	private Button btnBack = new Button(),
				   btnMain = new Button(), btnNext = new Button();
	
	//Thread control value
	private boolean canRun = true;
	/**
	 * While set, both touch handlers ignore input; it is set by PauseGame and after the screen is
	 * disposed in render.
	 */
	private boolean isWait = false;
	
	public HelpScreen(AndroidApplication _app, GameWorld _gameworld) {
		super();
		Data.Log("HelpScreen","HelpScreen");
		((MyApplication)_app.getApplicationContext()).setTag("help");
		app = _app;
		gameWorld = _gameworld;
		
		mModule = LibgdxModule.getInstance();
		
		mSpriteBatch = new SpriteBatch();
		// Every coordinate below is in this 960x640 space, and resize restores it.
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
		Gdx.input.setInputProcessor(this);
		((IntroMainActivity)app).adViewHandler.sendEmptyMessage(0);
		init();
	}
	
	private void init() {
		isDestroy = false;
		isPause = false;
				
		img = Image.getInstance();
		img.loadGameImage("help");
		snd = Sound.getInstance();
		
		Page = 0;
		Status = STATUS_INIT;
	}
	
	/**
	 * Called only once loading is done, because the button sprites come from the loaded images.
	 */
	private void Init_Button() {
		btnBack.setButton(img.stage_backbtn, 104, 603);
		btnMain.setButton(img.stage_mainbtn, 480, 600);
		btnNext.setButton(img.stage_nextbtn, 860, 603);
	}
	
	public void drawBitmap(Sprite bitmap, int x, int y, int anchor) {
		img.drawBitmap(mModule, mSpriteBatch, bitmap, x, y, anchor);
	}
	
	/**
	 * Alpha goes from 0-255 to 0-1; for example, 128 becomes about 0.502.
	 */
	public void drawBitmap(Sprite bitmap, int x, int y, int anchor, int alpha) {
		float af = (float) alpha/255;
		img.drawBitmapEx(mModule, mSpriteBatch, bitmap, x, y, anchor, false, false, 0, af, 1, 1);
	}

	public void drawBitmapScale(Sprite bitmap, int x, int y, int anchor, int scaleX, int scaleY) {
		img.drawBitmapScale(mModule, mSpriteBatch, bitmap, x, y, anchor, scaleX, scaleY, 1);
	}
	
	public void drawBitmapScale(Sprite bitmap, int x, int y, int anchor, int scaleX, int scaleY, int alpha) {
		float af = (float) alpha/255;
		img.drawBitmapScale(mModule, mSpriteBatch, bitmap, x, y, anchor, scaleX, scaleY, af);
	}
	
	public void drawBitmapFlip(Sprite bitmap, int x, int y, int anchor) {
		img.drawBitmapFlip(mModule, mSpriteBatch, bitmap, x, y, anchor, 1);
	}
	
	public void drawBitmapFlip(Sprite bitmap, int x, int y, int anchor, int alpha) {
		float af = (float) alpha/255;
		img.drawBitmapFlip(mModule, mSpriteBatch, bitmap, x, y, anchor, af);
	}
	
	public void drawBitmapRotate(Sprite bitmap, int x, int y, int rotate, int anchor) {
		img.drawBitmapRotate(mModule, mSpriteBatch, bitmap, x, y, rotate, anchor, 1);
	}
	
	public void drawBitmapRotate(Sprite bitmap, int x, int y, int rotate, int anchor,int alpha) {
		float af = (float) alpha/255;
		img.drawBitmapRotate(mModule, mSpriteBatch, bitmap, x, y, rotate, anchor, af);
	}
	
	/**
	 * Returns the decimal digit at place value Digit, which must be a power of ten: 4725 with
	 * Digit 100 gives 4725 % 1000 = 725, and 725 / 100 = 7.
	 */
	public int NumIndex(int Number, int Digit) {
		int Index = 0; 
		if(Number != 0) {
			Number = Number%(Digit*10);
			
			if(Number != 0) Index = Number/Digit;	
		}
		return Index;
	}
	
	/**
	 * Scans place values from 1e9 downward and returns the position of the first nonzero digit;
	 * for 4725 the first nonzero digit appears at Temp = 1000, when i = 4, so it returns 4, and 0
	 * returns 1.
	 */
	public int NumDigit(int Number) {
		int Temp = 1000000000;
		
		for (int i = 10; i > 0; i--) {
			if(NumIndex(Number, Temp) != 0) return i;
			 else Temp = Temp / 10;
		}
		return 1;
	}
	
	/**
	 * Until loading finishes, the frame is only cleared.
	 */
	private void Draw_Help() {
		if(Status != STATUS_INIT) {
			drawBitmap(img.im_back[1], 480, 320, 5);
			drawBitmap(img.help_help, 480, 72, 5);
				
			drawBitmap(img.stage_base[0], 190, 337, 6);
			// Middle tiles every 10 px, from 195 up to 765, fill the bar between the two end caps.
			for(int i = 195; i < 775; i += 10) drawBitmap(img.stage_base[1], i, 337, 5);
			drawBitmap(img.stage_base[2], 770, 337, 4);
			drawBitmap(img.help_page[Page], 480, 324, 5);
			
			// Four page dots 38 px apart, starting at x = 423; the current page uses frame 1.
			for(int i = 0; i < 4; i++) {			
				if(i == Page)
					drawBitmap(img.stage_pagebtn[1], 423 + (i*38), 532, 5);
				else
					drawBitmap(img.stage_pagebtn[0], 423 + (i*38), 532, 5);
			}
			btnBack.drawButton(mModule, mSpriteBatch);
			btnMain.drawButton(mModule, mSpriteBatch);
			btnNext.drawButton(mModule, mSpriteBatch);
		}
	}
	
	private void Proc_Help() {
		if(Status == STATUS_INIT) {
			// Both flags come from Image, and the screen waits for the common and help images.
			if(img.isLoading_Common && img.isLoading_Help) {
				Init_Button();
				Status = STATUS_HELP;
			}
		}
	}

	@Override
	public void dispose() {
		Data.Log("HelpScreen","dispose");
		StopGame();
		img.releaseGameImage("help");
		mSpriteBatch.dispose();
	}

	@Override
	public void hide() {
		Data.Log("HelpScreen","hide");
	}

	@Override
	public void pause() {
		Data.Log("HelpScreen","pause");
		// Rendering work always stops here; PauseGame, which silences the music and sets isPause,
		// runs only when the screen is not being left.
		StopGame();
		if(!isDestroy) PauseGame();
	}

	@Override
	public void render(float delta) {
		// The frame is paced to ANI_DELAY: if drawing took 15 ms it sleeps 45 ms, and when canRun
		// is false it draws nothing and sleeps the full 60 ms. The cap stops a clock that moves
		// backward from giving a delay longer than ANI_DELAY.
		long delay = ANI_DELAY;
		if (canRun) {
			long StartTime = (new Date()).getTime();
			if (!isDestroy) {
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				mSpriteBatch.begin();
				Draw_Help();
				mSpriteBatch.end();
				Proc_Help();
			} else {
				// A screen being left is released here on the render thread, and isWait then
				// blocks further input.
				dispose();
				isWait = true;
			}
			delay = ANI_DELAY - (new Date().getTime() - StartTime);
			if (delay > ANI_DELAY) delay = ANI_DELAY;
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
			} catch (Exception e) {}
		}
	}

	@Override
	public void resize(int width, int height) {
		Data.Log("HelpScreen","resize");
		// Resetting the projection on every resize keeps drawing at 960x640 whatever the surface
		// size.
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
	}

	@Override
	public void resume() {
		Data.Log("HelpScreen","resume");
		((MyApplication)app.getApplicationContext()).setTag("help");
		// Resumes only when the pause went through PauseGame, that is, when the screen was not
		// being left.
		if(isPause) ResumeGame();
	}

	@Override
	public void show() {
		Data.Log("HelpScreen","show");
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
		// The intro music restarts only after loading has finished.
		if(Status != STATUS_INIT) snd.playBGM("intro");
		isPause = false;
		canRun = true;
	}
	
	private void callIntroMain() {
		isDestroy = true;
		gameWorld.setScreen(new IntroMainScreen(app,gameWorld));
	}
	
	public void BackPressed() {
		callIntroMain();
	}
	
	private void Touch_Help(int x, int y, String state) {
		// The state strings are compared by reference; this matches because both callers pass
		// string literals, and equal literals share a single instance.
		if(state == "click") {
			if (btnBack.isClick(x,y)) {
				btnBack.clickButton();
				// Back wraps from page 0 to page 3; Next wraps from page 3 to page 0.
				Page = Page > 0 ? Page - 1 : 3;
			} else if (btnMain.isClick(x,y)) {
				btnMain.clickButton();
				callIntroMain();
			} else if (btnNext.isClick(x,y)) {
				btnNext.clickButton();
				Page = Page < 3 ? Page + 1 : 0;
			}
	
		} else if(state == "scroll") {
			// x = 1 means the finger moved left, which goes to the next page; x = -1 goes back;
			// any vertical swipe returns to the intro.
			if (x == 1) {
				btnNext.clickButton();
				Page = Page < 3 ? Page + 1 : 0;
			}
			else if (x == -1) {
				btnBack.clickButton();
				Page = Page > 0 ? Page - 1 : 3;
			}else if (y == 1 || y == -1) {
				btnMain.clickButton();
				callIntroMain();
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
		if(!isWait) {
			// Screen pixels are divided into canvas units, and the result is truncated to an int.
			if (Data.scale != 1){
				x /=Data.scaleX;
				y /=Data.scaleY;
			}		
			prev_x = x;
			prev_y = y;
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
		if(!isWait) {
			if (Data.scale != 1){
				x /=Data.scaleX;
				y /=Data.scaleY;					
			}
			
			// A gesture counts as a tap when it moves at most 50 units on both axes, and the tap
			// is tested at the touch-down point. Otherwise the larger movement decides: down at
			// (500,300) and up at (380,320) gives dx 120 > dy 20 with prev_x > x, so the next page
			// is shown. Equal movement on both axes does nothing.
			if (Math.abs(prev_x - x) <= 50 && Math.abs(prev_y - y) <= 50) {
				Touch_Help(prev_x, prev_y, "click");
			} else if (Math.abs(prev_x-x) > Math.abs(prev_y-y)) {
				if(prev_x > x) Touch_Help(1, 0, "scroll");
				else Touch_Help(-1, 0, "scroll");
			}else if (Math.abs(prev_x-x) < Math.abs(prev_y-y)) {
				if(prev_y > y) Touch_Help(0, 1, "scroll");
				else Touch_Help(0, -1, "scroll");
			}
		}
		return false;
	}
}
