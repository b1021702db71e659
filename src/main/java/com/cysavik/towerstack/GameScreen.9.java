package com.cysavik.towerstack;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.MyApplication;
import java.util.Date;

public class GameScreen implements Screen, InputProcessor
{
	// 플레이어 블록 중심 X 좌표
	private static final int[] PLAYER_CENTER_X = {200, 760};

    private GameWorld gameWorld;
    private AndroidApplication app;
    private SpriteBatch mSpriteBatch;
    private Sound snd;
    
    private boolean canRun = true;
    private long StartTime = 0L;
    private int GameDelay;
    private boolean isWait = false, isDestroy = false, isPause = false;
    private boolean isGameInit = false;				// 게임 초기화
    
    // 게임 데이터
    public int Status;
    public int AniFrame;
    public boolean isTipView;
	private int mode = 0;				// 게임 모드(스테이지모드, 엔딩리스모드)
	private int stage = 0, level = 0;		// 스테이지 레벨, 스테이지
	private boolean isContinue;		// 이어하기 유무
    private String ResultFlag;		// 결과 표시
    private int stanByMoveSpeed = 10;
    private StageData stageData;
    private Player[] player;
    private int[] ItemStatus;
    private boolean[] isDropLock_Def;
    private int[] Obstacle_CreateTerm;
    private int[] Obstacle_Kind;
    private int[] Obstacle_Frame;
    private int[][] Obstacle_X;
    private int[] Obstacle_Y;
	
	private Button btnStart, btnCharge, btnPause, btnContinue, btnResume, btnMainMenu;
	private Button btnNext, btnRetry, btnBack, btnCancel, btnOk, btnTip;
	
	// 이미지 리소스
    private Image img;
    private Sprite clipSprite;

	@Override
	public void dispose() {
    	Data.Log("GameScreen", "dispose");
    	
		// The render loop is stopped before the game images are released, so it cannot draw with
		// images that are gone.
		StopGame();
		
		img.realeseGameImage("game");
	}

	@Override
	public void hide() {
    	Data.Log("GameScreen", "hide");
	}

	@Override
	public void pause() {
    	Data.Log("GameScreen", "pause");
    	
    	StopGame();
    	
        // After this screen is destroyed, pause only stops the loop. It does not change Status or
        // the BGM.
        if(!isDestroy) {
        	PauseGame();
        }

	}

	@Override
	public void render(float delta) {
        GameDelay = 30;
        long mySecond = 30;
        
        if(canRun) {
        	StartTime = new Date().getTime();
        	
	        if(!isDestroy) {
	        	if(isTipView)
	        	{
					Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);
	        		mSpriteBatch.begin();
	        		Draw_Tip();
	        		mSpriteBatch.end();
	        	}
	        	else
	        	{
	        		// Touch handlers only set isGameInit. The restart runs here, at the start of
	        		// the next frame, before anything is drawn, so a frame never draws half-reset
	        		// state.
	        		if(isGameInit) {
	    	    		Init_Game();
	    	    		isGameInit = false;
	    	    	}
	
					Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);
	    	    	mSpriteBatch.begin();
	        		Draw_Game();
	        		mSpriteBatch.end();
	
	        	    Proc_Game();
	        	}
	        }
	        else
	        {
	        	// isDestroy is set only after setScreen has handed control to another screen. This
	        	// screen then releases its resources and sets isWait, and isWait makes both touch
	        	// handlers ignore all input.
	        	this.dispose();
	        	isWait = true;
	        }
        	        	      
        	long myEndTime = new Date().getTime();
        	// Frame pacing: each frame aims for 30 ms. If drawing and logic took 12 ms, the thread
        	// sleeps the remaining 18 ms. If the frame took over 30 ms, the value is negative and
        	// there is no sleep. The cap keeps the sleep at 30 ms or less if the clock steps
        	// backwards.
        	mySecond = GameDelay - (myEndTime - StartTime);
			if (mySecond > GameDelay) mySecond = GameDelay;
        	if(GameDelay != 30) // game delay
        	{
        		GameDelay = 30;
			}
        }

		// While canRun is false, mySecond keeps its starting value of 30, so each render call only
		// sleeps 30 ms.
		if (mySecond > 0) {
			try {
				Thread.sleep(mySecond);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

        if(isWait){
        	try {
    	        wait();
    		} catch (Exception e) {}
        }
	}

	@Override
	public void resize(int width, int height) {
		Data.Log("GameScreen", "resize");
		
	    // All drawing uses a fixed 960x640 space. touchDown and touchUp divide raw coordinates by
	    // Data.scaleX and Data.scaleY to map them into the same space.
	    mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
	}

	@Override
	public void resume() {
    	Data.Log("GameScreen", "resume");
    	((MyApplication)app.getApplicationContext()).setTag("game");
    	
        if(isPause) {
        	ResumeGame();
        	
        	// 게임화면 이미지 복원
    		img.loadGameColor("game");
        }
	}

	@Override
	public void show() {
    	Data.Log("GameScreen", "show");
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

    	// Status values: 0 waiting to start, 1 playing, 2 paused, 6 result, 7 continue offer. Only
    	// play is turned into pause; the other states are left as they are.
    	if(Status == 1) // 게임플레이중
    		Status = 2;
    	
        isPause = true;
    }

    public void ResumeGame() {
        PauseNResume(false);
        
        // PauseGame has already turned Status 1 into 2, so after a system pause the BGM stays off
        // until the player taps continue.
        if(Status == 1) // 게임플레이중
        	snd.playBGM("bgm");
                	
        isPause = false;       
        canRun = true;
    }
    
    private void callStage(){
		snd.playBGM("intro");

		isDestroy = true;
        gameWorld.setScreen(new StageScreen(app, gameWorld));
	}
    
    private void callIntroMain(){
		snd.playBGM("intro");

		isDestroy = true;
        gameWorld.setScreen(new IntroMainScreen(app, gameWorld));
	}
    
    private void callCharge(){
		// This records that the charge screen was opened from the game.
		Data.prevCharge = "game";
		Intent i;
		
		// The store kind picks the charge activity. Any unlisted value falls back to the G
		// variant.
		if(Data.storeKind == 2) i = new Intent(app, ChargeActivity_S.class);
		else if(Data.storeKind == 3) i = new Intent(app, ChargeActivity_K.class);
		else if(Data.storeKind == 4) i = new Intent(app, ChargeActivity_L.class);
		else i = new Intent(app, ChargeActivity_G.class);
		
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		app.startActivity(i);
	}
    
    public void BackPressed(){
		// Back is ignored while the tip is shown, and in state 7. It switches between play and
		// pause, and leaves from the waiting and result states.
		if(!isTipView){
	    	if(Status == 1){
	    		Status = 2;
	        	
	    		snd.pauseBGM();
	    	}
	    	else if(Status == 2)
	    	{
	    		Status = 1;
	    		
	    		snd.playBGM("bgm");
	    	}
	    	else if(Status == 0 || Status == 6)
	    	{
	    		callIntroMain();
	    	}
		}
    }
    
    private void Touch_Game(int iX, int iY, String vtStr) {
    	// This runs before the Status dispatch, so the tip button is checked in every state,
    	// including the states that have their own buttons.
    	Touch_Tip(iX, iY, vtStr);
    	
    	switch (Status) {
    	case 0:		// 게임대기중
    		Touch_Start(iX, iY, vtStr);
    		break;
    	case 1:		// 게임플레이중
    		Touch_Play(iX, iY, vtStr);
    		break;
    	case 2:		// 게임 일시정지중
    		Touch_Pause(iX, iY, vtStr);
    		break;
    	case 6:		// 게임결과중(클리어, 게임오버)
    		Touch_Result(iX, iY, vtStr);
    		break;
    	case 7:		// 게임이어하기중
    		Touch_Continue(iX, iY, vtStr);
    		break;
    	}
    }

	private void Touch_Tip(int iX, int iY, String vtStr) {
		if(vtStr == "down") {
			if(AniFrame == 4 && isTipView) {
				if(btnTip.isClick(iX, iY)) btnTip.clickButton();
			}
		}
		else {
			if(AniFrame == 4 && isTipView) {
				if(btnTip.isClick(iX, iY)) {					
					isTipView = false;
					((IntroMainActivity)app).adViewHandler.sendEmptyMessage(1);
				}
			}
		}
	}
    
    private void Touch_Start(int iX, int iY, String vtStr) {
		// Throughout the touch handlers, "down" only shows the button as pressed. The action fires
		// on "up" while the finger is still inside the button.
		if(vtStr == "down") {
			if(AniFrame == 4){
				if(btnStart.isClick(iX, iY)){
					btnStart.clickButton();
				}
				else if(btnCharge.isClick(iX, iY)){
					btnCharge.clickButton();
				}
				else if(isTouch(iX, iY, 132, 828, Data.Noad ? 212 : 172, Data.Noad ? 308 : 268))
				{
					for(int i=0; i<6; i++) {
						int ix = i * 120 + 180;
						if(isTouch(iX, iY, ix - 48, ix + 48, Data.Noad ? 212 : 172, Data.Noad ? 308 : 268)) {
							// Only states 0 and 1 toggle. Any other value is left unchanged, but
							// the loop still stops at that slot.
							if(ItemStatus[i] == 0 || ItemStatus[i] == 1) {
								ItemStatus[i] ^= 1;
								
								snd.playSound("click");
							}
								
							break;
						}
					}
				}
			}
		}
		else
		{
			if(AniFrame == 4){
				if(btnStart.isClick(iX, iY)){					
					// The start sequence only advances when Set_Skill accepts the chosen items.
					if(Set_Skill()) {
						AniFrame++;
						
						snd.playSound("start");
					}
				}
				else if(btnCharge.isClick(iX, iY)){
					callCharge();
				}
			}
		}
    }
    
    private void Touch_Pause(int iX, int iY, String vtStr) {
    	if(vtStr == "down") {
    		if(btnContinue.isClick(iX, iY)){
    			btnContinue.clickButton();
    		}
    		else if(btnResume.isClick(iX, iY)){
    			btnResume.clickButton();
    		}
    		else if(btnMainMenu.isClick(iX, iY)){
    			btnMainMenu.clickButton();
    		}
    		else if(btnPause.isClick(iX, iY)){
    			btnPause.clickButton();
    		}
    	}
    	else {
    		if(btnContinue.isClick(iX, iY)) {
				Status = 1;
				
				snd.playBGM("bgm");
			}
			else if(btnResume.isClick(iX, iY)) {
				// In mode 1, a restart always begins again from stage 0.
				if(mode == 1) stage = 0;
				
				isGameInit = true;
			}
			else if(btnMainMenu.isClick(iX, iY)) {
				callIntroMain();
			}
			else if(btnPause.isClick(iX, iY))
			{
				Status = 1;
				
				snd.playBGM("bgm");
			}
    	}
    }
    
    private void Touch_Result(int iX, int iY, String vtStr) {
    	if(vtStr == "down") {
    		if(ResultFlag == "clear") {
    			if(btnBack.isClick(iX, iY)){
        			btnBack.clickButton();
        		}
        		else if(btnNext.isClick(iX, iY)){
        			btnNext.clickButton();
        		}
    		}
    		else {
    			if(btnRetry.isClick(iX, iY)){
        			btnRetry.clickButton();
        		}
        		else if(btnBack.isClick(iX, iY)){
        			btnBack.clickButton();
        		}
    		}
    	}
    	else {
    		if(ResultFlag == "clear") {
    			if(btnBack.isClick(iX, iY)) {
    				callStage();
    			}
    			else if(btnNext.isClick(iX, iY)) {
    				boolean allclear = false;
    				
    				stage++;
    				// There are 18 stages (0..17) per level. For example, level 1 stage 17 becomes
    				// level 2 stage 0. Clearing past level 3 returns to the stage screen instead
    				// of starting a game.
    				if(stage > 17) {
    					stage = 0;
    					level++;
    					
    					if(level > 3) {
    						level = 3;
    						
    						allclear = true;
    						callStage();
    					}
    				}
    				
    				if(!allclear)
    				{
    					Data.Stage_Level = level;
    					Data.Stage_Stage = stage;
    					
    					isGameInit = true;
    				}
    			}
    		}
    		else {
    			if(btnRetry.isClick(iX, iY)) {
    				if(mode == 1) stage = 0;
    				isGameInit = true;
    			}
    			else if(btnBack.isClick(iX, iY)) {
    				if(mode == 0) {
    					callStage();
    				}
    				else {
    					callIntroMain();					
    				}
    			}
    		}
    	}
    }
    
    private void Touch_Continue(int iX, int iY, String vtStr) {
    	if(vtStr == "down") {
    		if(btnCancel.isClick(iX, iY)){
    			btnCancel.clickButton();
    		}
    		else if(btnOk.isClick(iX, iY)){
    			btnOk.clickButton();
    		}
    	}
    	else {
    		if(btnCancel.isClick(iX, iY)) {
    			// Cancel drops back to the result screen, which then offers retry or back.
    			Status = 6;
    		}
    		else if(btnOk.isClick(iX, iY)) {
    			// The game restarts as a continue only when Set_InfinityContinue returns true.
    			// Otherwise the dialog stays open.
    			if(Set_InfinityContinue())
            	{
            		isContinue = true;
        			isGameInit = true;
            	}
    		}
    	}
    }
    
    private void Touch_Play(int iX, int iY, String vtStr) {
    	if(vtStr == "down") {
			if(btnPause.isClick(iX, iY)){
    			btnPause.clickButton();
    		}
			else if(player[0].status == 2 && isDropLock_Def[0] == false)
			{
				// 중심 근처에서 떨어뜨리면 중심에 맞춘다
				if(player[0].blockX >= PLAYER_CENTER_X[0] - stanByMoveSpeed / 2 - 7 && player[0].blockX <= PLAYER_CENTER_X[0] + stanByMoveSpeed / 2 + 7)
					player[0].blockX = PLAYER_CENTER_X[0];

				player[0].status = 3;
				player[0].frame = 0;
				
				// Every drop is counted here, per player.
				Obstacle_CreateTerm[0]++;
			}
		}
		else {
			if(vtStr == "up") {
				if(btnPause.isClick(iX, iY)){
					Status = 2;
					
					snd.pauseBGM();
				}
			}
		}
    }
    
    private void Draw_Obstacle() {
        if (stageData.obstacleProbability == 0) return;

        for (int i = 0; i < stageData.obstacleNumber; i++) {
            if (Obstacle_Kind[i] == 0) {
                // 화면 중앙(480)을 넘는 부분은 잘라서 그린다
                int w = 0;
                // Kind 0 switches between two frames every 10 ticks. Kind 1 goes through four
                // frames, 5 ticks each, over a 20-tick cycle.
                if (Obstacle_Frame[i] % 20 < 10) {
                    if (Obstacle_X[i][0] + img.obstacle[0].getRegionWidth() / 2 > 480) w = Obstacle_X[i][0] + img.obstacle[0].getRegionWidth() / 2 - 480;
                    clipSprite.set(img.obstacle[0]);
                    clipSprite.setRegion(img.obstacle[0].getRegionX(), img.obstacle[0].getRegionY(), img.obstacle[0].getRegionWidth() - w, img.obstacle[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                }
                else {
                    if (Obstacle_X[i][0] + img.obstacle[1].getRegionWidth() / 2 > 480) w = Obstacle_X[i][0] + img.obstacle[1].getRegionWidth() / 2 - 480;
                    clipSprite.set(img.obstacle[1]);
                    clipSprite.setRegion(img.obstacle[1].getRegionX(), img.obstacle[1].getRegionY(), img.obstacle[1].getRegionWidth() - w, img.obstacle[1].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                }
				drawBitmap(clipSprite, Obstacle_X[i][0] - w / 2, Obstacle_Y[i], 5, 220);
            } else if (Obstacle_Kind[i] == 1) {
                int w = 0;
                if (Obstacle_Frame[i] % 20 < 5) {
                    if (Obstacle_X[i][0] + img.obstacle[2].getRegionWidth() / 2 > 480) w = Obstacle_X[i][0] + img.obstacle[2].getRegionWidth() / 2 - 480;
                    clipSprite.set(img.obstacle[2]);
                    clipSprite.setRegion(img.obstacle[2].getRegionX(), img.obstacle[2].getRegionY(), img.obstacle[2].getRegionWidth() - w, img.obstacle[2].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                }
                else {
                    if (Obstacle_Frame[i] % 20 < 10) {
                        if (Obstacle_X[i][0] + img.obstacle[3].getRegionWidth() / 2 > 480) w = Obstacle_X[i][0] + img.obstacle[3].getRegionWidth() / 2 - 480;
                        clipSprite.set(img.obstacle[3]);
                        clipSprite.setRegion(img.obstacle[3].getRegionX(), img.obstacle[3].getRegionY(), img.obstacle[3].getRegionWidth() - w, img.obstacle[3].getRegionHeight());
                        clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    }
                    else {
                        if (Obstacle_Frame[i] % 20 < 15) {
                            if (Obstacle_X[i][0] + img.obstacle[4].getRegionWidth() / 2 > 480) w = Obstacle_X[i][0] + img.obstacle[4].getRegionWidth() / 2 - 480;
                            clipSprite.set(img.obstacle[4]);
                            clipSprite.setRegion(img.obstacle[4].getRegionX(), img.obstacle[4].getRegionY(), img.obstacle[4].getRegionWidth() - w, img.obstacle[4].getRegionHeight());
                            clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                        }
                        else {
                            if (Obstacle_X[i][0] + img.obstacle[5].getRegionWidth() / 2 > 480) w = Obstacle_X[i][0] + img.obstacle[5].getRegionWidth() / 2 - 480;
                            clipSprite.set(img.obstacle[5]);
                            clipSprite.setRegion(img.obstacle[5].getRegionX(), img.obstacle[5].getRegionY(), img.obstacle[5].getRegionWidth() - w, img.obstacle[5].getRegionHeight());
                            clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                        }
                    }
                }
                drawBitmap(clipSprite, Obstacle_X[i][0] - w / 2, Obstacle_Y[i], 5);
            }
        }
    }

    @Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if(!isWait) {
			if(Data.scale != 1.0F) {
				x = (int)(x / Data.scaleX);
				y = (int)(y / Data.scaleY);
			}

			Touch_Game(x, y, "down");
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if(!isWait) {
			if(Data.scale != 1.0F) {
				x = (int)(x / Data.scaleX);
				y = (int)(y / Data.scaleY);
			}

			Touch_Game(x, y, "up");
		}

		return false;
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

}
