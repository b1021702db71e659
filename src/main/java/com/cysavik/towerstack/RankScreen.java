/*
 * Shows the game's ranking tables on a fixed 960x640 canvas, with three tabs: local stage results,
 * a global list fetched through ServerConnect, and local infinity scores. The constructor
 * registers this screen as the input processor and calls Init, which loads the images and fetches
 * all three lists once. Each render draws the current tab and then calls Proc_Rank, which leaves
 * the loading state only when both image flags are set. A touchDown/touchUp pair becomes a click
 * or a swipe for Touch_Rank, which switches tabs, pages, or returns to the intro screen. render
 * disposes the screen once callIntroMain has set isDestroy.
 */
package com.cysavik.towerstack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;
import com.cysavik.towerstack.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;

public class RankScreen implements Screen, InputProcessor {

	private AndroidApplication app;
	private GameWorld gameWorld;
	/**
	 * When false, render skips drawing but still sleeps a full frame; StopThread clears it and
	 * ResumeGame sets it again.
	 */
	private boolean canRun = true;
	/**
	 * While true, touchDown and touchUp ignore input, and render calls wait() after its sleep.
	 */
	private boolean isWait = false;
	/**
	 * Target frame time in milliseconds; render sleeps whatever part of it the frame did not use.
	 */
	private static final int ANI_DELAY = 60;
	private boolean isDestroy = false;
	private static final int STATUS_INIT = -1;
	private static final int STATUS_RANK = 0;
	private boolean isPause = false;
	
	private DBManager db;
	private Image img;
	private Sound snd;
	private LibgdxModule mModule;
	private SpriteBatch mSpriteBatch;
	private ServerConnect sConnect;
	/**
	 * STATUS_INIT until Proc_Rank sees both images loaded; Draw_Rank draws nothing before then.
	 */
	private int Status;
	private Button btnBack;
	private Button btnMain;
	private Button btnNext;
	/**
	 * Selected tab: 0 stage, 1 global, 2 infinity. Draw_Rank and Change_Page branch on it.
	 */
	private int Kind;
	/**
	 * Index of the first entry on the current page; Change_Kind resets it to 0.
	 */
	private int Start;
	private ArrayList<StageRank> StageRankList;
	private ArrayList<InfinityRank> InfinityRankList;
	private ArrayList<InfinityRank> globalRankList;
	private InfinityRank MyRank;
	
	public RankScreen(AndroidApplication app, GameWorld gameWorld) {
		Data.Log("RankScreen", "RankScreen");
		
		((MyApplication)app.getApplicationContext()).setTag("rank");
		
		btnBack = new Button();
		btnMain = new Button();
		btnNext = new Button();
		
		this.app = app;
		this.gameWorld = gameWorld;
		mModule = LibgdxModule.getInstance();
		mSpriteBatch = new SpriteBatch();
		// Every coordinate in this class is given in this 960x640 space, and touches are scaled
		// into it.
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
		Gdx.input.setInputProcessor(this);
		((IntroMainActivity)app).adViewHandler.sendEmptyMessage(0);
		
		// Init reads app, so it must run after the field is assigned.
		Init();
	}
	
	private void Init() {
		isDestroy = false;
		isPause = false;
		db = DBManager.getInstance();
		img = Image.getInstance();
		img.loadGameImage("rank");
		snd = Sound.getInstance();
		sConnect = ServerConnect.getInstance();
		
		Kind = 0;
		Start = 0;
		// The lists are read once here and never refreshed while the screen is open.
		StageRankList = db.getStageRank(app);
		InfinityRankList = db.getInfinityRank(app);
		MyRank = sConnect.getMyRank();
		globalRankList = sConnect.getTotalRank();
		
		Status = STATUS_INIT;
	}
	
	/**
	 * Runs once, from Proc_Rank, because the button sprites exist only after the rank images have
	 * loaded.
	 */
	private void Init_Button() {
		btnBack.setButton(img.stage_backbtn, 104, 603);
		btnMain.setButton(img.stage_mainbtn, 480, 600);
		btnNext.setButton(img.stage_nextbtn, 860, 603);
	}
	
	/**
	 * Does nothing when the tab is already selected, so a repeated tap keeps the current page.
	 */
	private void Change_Kind(int _kind) {
		if(Kind != _kind) {
			Kind = _kind;
			Start = 0;
			
			// The page buttons are disabled when there is one page or none: always on the infinity
			// tab, which is not paged, and on the global tab when there are at most 12 entries.
			if(Kind == 2 || (Kind == 1 && globalRankList.size() <= 12)) {
				if(btnBack.getEnable()) 	btnBack.setEnable(false);
				if(btnNext.getEnable()) 	btnNext.setEnable(false);
			} else {
				if(!btnBack.getEnable()) 	btnBack.setEnable(true);
				if(!btnNext.getEnable()) 	btnNext.setEnable(true);
			}
		}
	}
	
	/**
	 * Any flag other than "minus" pages forward; the infinity tab (Kind 2) is not paged.
	 */
	private void Change_Page(String flag) {
		if(Kind == 0) {
			// Stage pages start at 0, 26 and 52 and wrap: back from 0 goes to 52, and forward from
			// 52 goes to 0.
			if(flag == "minus")	Start = (Start > 0)? Start - 26:52;
			else				Start = (Start < 52)? Start + 26:0;
		} else if(Kind == 1) {
			if(flag == "minus") {
				if(Start > 0) Start -= 12;
				else {
					// This rounds down to the last page start. For example, 30 entries give
					// (30-1)/12*12 = 24, and 24 entries give 12.
					Start = (globalRankList.size()-1)/12*12;
					// Global pages are capped at start 108, which allows at most ten pages of 12,
					// or 120 entries.
					if(Start > 108) Start = 108;
				}
			} else {
				// Forward moves one page until the last page start is reached, then wraps. For
				// example, with 30 entries the starts are 0, 12 and 24, and forward from 24 goes
				// to 0.
				if(Start < (globalRankList.size()-1)/12*12) {
					Start += 12;
					if(Start > 108) Start = 0;
				} else {
					Start = 0;
				}
			}
		}
	}
	
	/**
	 * Called after each frame is drawn, so the screen starts drawing on the frame after both
	 * loading flags become true.
	 */
	private void Proc_Rank() {
		if(Status == STATUS_INIT && img.isLoading_Common && img.isLoading_Rank) {
			Init_Button();
			Status = STATUS_RANK;
		}
	}
	
	private void Draw_Rank() {
		if(Status == STATUS_INIT)	return;
		
		drawBitmap(img.im_back[1], 480, 320, 5);
		drawBitmap(img.rank_rank, 480, 72, 5);
		drawBitmap(img.stage_base[0], 77, 337, 6);
		// The panel is a left cap, a middle strip tiled every 10 px from x=82 to 882, and a right
		// cap.
		for(int i = 82; i < 888; i += 10)
			drawBitmap(img.stage_base[1], i, 337, 5);
		drawBitmap(img.stage_base[2], 883, 337, 4);
		if(Kind == 0) {		// stage rank
			drawBitmap(img.rank_btnstage[1], 130, 209, 5);
			drawBitmap(img.stage_check, 130, 209, 5);
		} else {
			drawBitmap(img.rank_btnstage[0], 130, 209, 5);
		}
		if(Kind == 1) {		// global rank
			drawBitmap(img.rank_btnglobal[1], 130, 337, 5);
			drawBitmap(img.stage_check, 130, 337, 5);
		} else {
			drawBitmap(img.rank_btnglobal[0], 130, 337, 5);
		}
		if(Kind == 2) {		// infinity rank
			drawBitmap(img.rank_btninfinity[1], 130, 465, 5);
			drawBitmap(img.stage_check, 130, 465, 5);
		} else {
			drawBitmap(img.rank_btninfinity[0], 130, 465, 5);
		}
		// The stage tab uses two column headers, one for each 13-row column; the other tabs share
		// one header, and the global tab adds a header for the player's own row.
		if(Kind == 0) {	// majordata
			drawBitmap(img.rank_stage, 375, 337, 5);
			drawBitmap(img.rank_stage, 715, 337, 5);
		} else {
			drawBitmap(img.rank_infinity, 545, 337, 5);
			if(Kind == 1) {
				drawBitmap(img.rank_me, 545, 204, 5);
			}
		}
		if(Kind == 0) {
			Draw_StageData();
		} else if(Kind == 1) {
			Draw_GlobalData();
		} else if(Kind == 2) {
			Draw_InfinityData();
		} 
		
		btnBack.drawButton(mModule, mSpriteBatch);
		btnMain.drawButton(mModule, mSpriteBatch);
		btnNext.drawButton(mModule, mSpriteBatch);
	}
	
	/**
	 * Shows up to 26 entries in two columns of 13, reading indexes Start to min(72, Start+26)-1,
	 * so StageRankList must hold entries up to that index.
	 */
	private void Draw_StageData() {

		for(int i = Start; i < 72 & i < Start+26; i++) {
			StageRank _StageRank = StageRankList.get(i);
			int x = 375, y = 211;
			// The offset picks the column and row. For example, offset 15 gives x=375+340=715 and
			// y=211+2*25=261.
			if(i-Start>0)	{
				x += (i-Start)/13*340;
				y += (i-Start)%13*25;
			}
			// Only levels 0 to 3 get a label; other values leave the label blank.
			if(_StageRank.level == 0) {
				drawString("Easy", x-112, y, img.easyColor, Align.center, 28);
			} else if(_StageRank.level == 1) {
				drawString("Normal", x-112, y, img.normalColor, Align.center, 28);
			} else if(_StageRank.level == 2) {
				drawString("Hard", x-112, y, img.hardColor, Align.center, 28);
			} else if(_StageRank.level == 3) {
				drawString("Pro", x-112, y, img.proColor, Align.center, 28);
			}
			String stage = IntToStr(_StageRank.stage+1,3);
			String percent = IntToStr(_StageRank.percent,3) + "%";
			String score = IntToStr(_StageRank.score,8);
			drawString(stage, x -60, y, img.rankColor, Align.left, 28);
			drawString(percent, x +5, y, img.rankColor, Align.left, 28);
			drawString(score, x +68, y, img.rankColor, Align.left, 28);
		}
	}
	
	/**
	 * Dereferences MyRank on every frame of this tab, so getMyRank must have returned a rank. The
	 * player's row sits at y=211 and the list starts one row lower, at 236.
	 */
	private void Draw_GlobalData() {
		// myrank
		String no = IntToStr(MyRank.rank,3);
		String id = MyRank.id;
		String level = IntToStr(MyRank.level,3);
		String score = IntToStr(MyRank.score, 10);
		drawString(no, 325, 211, img.whiteColor, Align.center, 28, 1);
		drawString(id, 460, 211, img.whiteColor, Align.center, 28, 1);
		drawString(level, 575, 211, img.whiteColor, Align.left, 28, 1);
		drawString(score ,650 ,211 ,img.whiteColor ,Align.left ,28 ,1);
		
		// rankings
		for(int i = 0; i < 12; i++) {
			// The last page may be partly filled, so indexes past the list end are skipped.
			if(Start+i < globalRankList.size()) {
				InfinityRank _InfinityRank = globalRankList.get(Start+i);
				// The number shown is the list position, not a rank field: entry 13 on the second
				// page shows "013".
				no = IntToStr(Start+i+1,3);
				id = _InfinityRank.id;
				level = IntToStr(_InfinityRank.level,3);
				score = IntToStr(_InfinityRank.score, 10);
				drawString(no, 310, i*25 + 236, img.rankColor, Align.left, 28);
				drawString(id, 460, i*25 + 236, img.rankColor, Align.center, 28);
				drawString(level, 575, i*25 + 236, img.rankColor, Align.left, 28);
				drawString(score ,650 , i*25 + 236, img.rankColor, Align.left, 28);
			}
		}

	}
	
	/**
	 * Draws every entry with no paging or row limit, 25 px apart starting at y=211.
	 */
	private void Draw_InfinityData() {
		for(int i = 0; i < InfinityRankList.size(); i++) {
			InfinityRank _InfinityRank = InfinityRankList.get(i);
			String no = IntToStr(i+1,3);
			String id = _InfinityRank.id;
			String level = IntToStr(_InfinityRank.level,3);
			String score = IntToStr(_InfinityRank.score, 10);
			drawString(no, 310, i*25 + 211, img.rankColor, Align.left, 28);
			drawString(id, 460, i*25 + 211, img.rankColor, Align.center, 28);
			drawString(level, 575, i*25 + 211, img.rankColor, Align.left, 28);
			drawString(score ,650 , i*25 + 211, img.rankColor, Align.left, 28);
		}
	}
	
	public void drawBitmap(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmap(mModule, mSpriteBatch, sprite, x, y, anchor);
	}
	/**
	 * Alpha is given as 0–255 and scaled to 0–1; for example, 128 becomes about 0.502.
	 */
	public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha) {
		float a = (float) alpha / 255f;
		img.drawBitmapEx(mModule, mSpriteBatch, sprite, x, y, anchor, false, false, 0, a, 1f, 1f);
	}
	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy) {
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, 1f);
	}
	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy, int alpha) {
		float a = (float) alpha / 255f;
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, a);
	}
	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, 1f);
	}
	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor, int alpha) {
		float a = (float) alpha / 255f;
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, a);
	}
	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor) {
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, 1f);
	}
	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor, int alpha) {
		float a = (float) alpha / 255f;
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, a);
	}
	/**
	 * Converts a y measured from the top into libGDX's bottom-up y, shifted by 16: y=211 becomes
	 * 445. A size of 30 gives a font scale of 1.
	 */
	public void drawString(String dstr, int x, int y, Color color, int align, int size) {
		mModule.DrawString(mSpriteBatch, dstr, x, 640-(y-16), (float)size/30f, color, align);
	}
	public void drawString(String dstr, int x, int y, Color color, int align, int size, int style ) {
		mModule.DrawString(mSpriteBatch, dstr, x, 640-(y-16), (float)size/30f, color, align);
	}
	/**
	 * All four bounds are inclusive.
	 */
	public boolean isTouch(int x, int y, int left, int right, int top, int bottom) {
		return (x >= left && x <= right && y >= top && y <= bottom);
	}
	/**
	 * Returns the decimal digit of num1 in the place num2. For example, NumIndex(4521, 100) gives
	 * 4521 % 1000 = 521, then 521 / 100 = 5.
	 */
	public int NumIndex(int num1, int num2) {
		int temp = num1;
		int index = 0;
		if (temp != 0) {
			temp %= (num2*10);
			if (temp != 0)
				index = temp / num2;
		}
		return index;
	}
	/**
	 * Scans places from 10^9 downward and stops at the first nonzero digit, so the loop counter
	 * equals the digit count. For 4521 it stops at i=4, where num2 is 1000.
	 */
	public int NumDigit(int num) {
		int i;
		int num2 = 1000000000;
		for (i = 10; i > 0; i--) {
			if(NumIndex(num, num2) != 0) break;
			num2 /= 10;
		}
		// Zero has no nonzero digit, so the loop ends at 0 and the count is reported as 1.
		return (i==0)?1:i;
	}
	/**
	 * Left-pads with zeros to the given width; longer numbers are not cut. For example,
	 * IntToStr(7,3) gives "007" and IntToStr(4521,3) gives "4521".
	 */
	public String IntToStr(int num, int digit) {
		String str = "";
		for (int i = digit, j = NumDigit(num); i > j; i--)
			str += "0";
		str += num;
		return str;
	}
	/**
	 * Position of the last touchDown in canvas coordinates, read by touchUp.
	 */
	private int prev_x, prev_y;
	private void Touch_Rank(int x, int y, String flag) {
		if(flag == "click") {
			if(btnBack.isClick(x, y)) {
				btnBack.clickButton();
				Change_Page("minus");
			} else if(btnMain.isClick(x, y)) {
				btnMain.clickButton();
				callIntroMain();
			} else if(btnNext.isClick(x, y)) {
				btnNext.clickButton();
				Change_Page("plus");
			} else if(isTouch(x, y, 70, 190, 150, 268)) {
				Change_Kind(0);
			} else if(isTouch(x, y, 70, 190, 278, 396)) {
				Change_Kind(1);
			} else if(isTouch(x, y, 70, 190, 406, 524)) {
				Change_Kind(2);
			} 
		} else if(flag == "scroll") {
			// A horizontal swipe pages: x=1 (a swipe to the left) goes forward and -1 goes back.
			if(x == 1) {
				btnNext.clickButton();
				Change_Page("plus");
			} else if(x == -1) {
				btnBack.clickButton();
				Change_Page("minus");
			} else if(y == 1 || y == -1) {
				btnMain.clickButton();
				callIntroMain();
			}
		}
	}
	
	/**
	 * Stops the frame loop before releasing the rank images and the sprite batch that Draw_Rank
	 * uses.
	 */
	@Override
	public void dispose() {
		Data.Log("HelpScreen", "dispose");
		StopGame();
		img.releaseGameImage("rank");
		mSpriteBatch.dispose();
	}
	@Override
	public void hide() {
		Data.Log("RankScreen", "hide");
	}
	/**
	 * Always stops the loop; when the screen is being left, it skips PauseGame, so isPause stays
	 * false and resume will not restart it.
	 */
	@Override
	public void pause() {
		Data.Log("RankScreen", "pause");
		StopGame();
		if(!isDestroy) {
			PauseGame();
		}
	}
	/**
	 * Each frame either draws and advances loading, or, once isDestroy is set, disposes the screen
	 * and parks it through isWait.
	 */
	@Override
	public void render(float delta) {
		long delay = ANI_DELAY;
		if(canRun) {
			long StartTime = new Date().getTime();
			if(!isDestroy) {
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				mSpriteBatch.begin();
				Draw_Rank();
				mSpriteBatch.end();
				Proc_Rank();
			} else {
				dispose();
				isWait = true;
			}
			// A frame that took longer than 60 ms gives a negative delay, so no sleep follows.
			delay = ANI_DELAY - (new Date().getTime() - StartTime);
			// The clamp covers a clock that moved backwards during the frame.
			if(delay > ANI_DELAY)	delay = ANI_DELAY;
		}
		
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
			} catch(Exception ex) {
			}
		}
	}
	@Override
	public void resize(int width, int height) {
		Data.Log("RankScreen", "resize");
	}
	@Override
	public void resume() {
		Data.Log("RankScreen", "resume");
		
		((MyApplication)app.getApplicationContext()).setTag("rank");
		
		if(isPause) {
			ResumeGame();
		}
	}
	@Override
	public void show() {
		Data.Log("RankScreen", "show");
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
		// Music restarts only after loading has finished.
		if(Status != STATUS_INIT)	snd.playBGM("intro");
		isPause = false;
		canRun = true;
	}
	
	public void StopThread() {
		canRun = false;
	}
	
	public void PauseNResume(boolean value) {
		isWait = value;
	}
	
	/**
	 * Sets isDestroy before switching screens, so a later render of this screen disposes it
	 * instead of drawing, and pause skips PauseGame.
	 */
	private void callIntroMain() {
		isDestroy = true;
		gameWorld.setScreen(new IntroMainScreen(app, gameWorld));
	}
	
	public void BackPressed() {
		callIntroMain();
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

	/**
	 * Records the press point in 960x640 coordinates; touchUp compares the release point against
	 * it.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if(!isWait) {
			// Screen pixels are divided by the per-axis scale factors to map them into canvas
			// coordinates; nothing is scaled when Data.scale is 1.
			if(Data.scale != 1f) {
				 x = (int)((float)x / Data.scaleX);
				 y = (int)((float)y / Data.scaleY);
			}
			prev_x = x;
			prev_y = y;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if(!isWait) {
			if(Data.scale != 1f) {
				 x = (int)((float)x / Data.scaleX);
				 y = (int)((float)y / Data.scaleY);
			}
			// A move of at most 50 px on both axes counts as a click at the press point, not at
			// the release point.
			if(Math.abs(prev_x - x) <= 50 && Math.abs(prev_y - y) <= 50) {
				Touch_Rank(prev_x, prev_y, "click");
			} else if(Math.abs(prev_x - x) > Math.abs(prev_y - y)) {
				if(prev_x > x) {
					Touch_Rank(1, 0, "scroll");
				} else {
					Touch_Rank(-1, 0, "scroll");
				}
			} else if(Math.abs(prev_x - x) < Math.abs(prev_y - y)) {
				if(prev_y > y) {
					Touch_Rank(0, 1, "scroll");
				} else {
					Touch_Rank(0, -1, "scroll");
				}
			}
		}
		return false;
	}

}
