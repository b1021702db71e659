package com.cysavik.towerstack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;
import com.cysavik.towerstack.util.MyApplication;

import java.util.Random;

/**
 * Game screen for two side-by-side stacks (player[0] and player[1]). It draws and takes input
 * itself, and Status holds one of the GAME_* states.
 */
public class GameScreen implements Screen, InputProcessor {

	public int Status;
	private Vibrator vibrator;

	private Image img;
	private Sound snd;
	private Sprite clipSprite;
	private Player[] player;
	private DBManager db;

	private int Score;
	private int StartScore;
	private int BestScore;
	private boolean isNewRecord;
	private String ResultFlag = "";
	private int Percent;
	private int[] PercentArr = new int[50];
	private int Combo;

	private int FaceFrame;

	private String getChest;
	private String ChestIconStatus;
	private int ChestIconFrame;
	private int[] ChestIconPos = new int[4];
	private int ChestPoint;

	private int CoinCombo;
	private String[] CoinIconStatus = new String[5];
	private int[] CoinIconFrame = new int[5];
	private int[][] CoinIconPos = new int[5][2];

	private int[] Obstacle_CreateTerm = new int[2];
	private int[] Obstacle_Kind = new int[3];
	private int[] Obstacle_Frame = new int[3];
	private int[][] Obstacle_X = new int[3][2];
	private int[] Obstacle_Y = new int[3];
	private int[] Obstacle_MoveSpeed = new int[3];
	private int[] Obstacle_StayTime = new int[3];
	private long[][] Obstacle_StayTimeData = new long[3][2];

	private long StartTime = 0;
	private boolean isWait = false;
	private boolean isDestroy = false;
	private boolean isPause = false;
	private boolean isGameInit = false;
	private boolean isContinue = false;
	private int GameDelay;
	private int stanByMoveSpeed = 10;
	private int stanByDownSpeed = 10;
	private int backgroundScrollSpeed = 10;
	private int groundY = 575;
	private int nextDropX = 0;
	private int frameCount = 0;
	private int[][] GameBackY = new int[2][2];
	private int[][] GameBackObj = new int[15][3];

	private GameWorld gameWorld;

	private int mode = 0;
	private int level = 0;
	private int stage = 0;
	private int StageCnt;

	private int TipPage = 0;
	public boolean isTipView = true;

	private StageData stageData;
	private GameDataManager gameDataManager;

	//View
	public int AniFrame;

	private AndroidApplication app;
	private LibgdxModule mModule;

	private SpriteBatch mSpriteBatch;
	private boolean canRun = true;

	private Button btnStart = new Button();
	private Button btnCharge = new Button();
	private Button btnPause = new Button();
	private Button btnContinue = new Button();
	private Button btnResume = new Button();
	private Button btnMainMenu = new Button();
	private Button btnNext = new Button();
	private Button btnRetry = new Button();
	private Button btnBack = new Button();
	private Button btnCancel = new Button();
	private Button btnOk = new Button();
	private Button btnTip = new Button();
	private Handler mAlertHandler;
	private EditText editName;
	private AlertDialog alertInputName;
	AlertDialog.Builder alert;
	private ServerConnect sConnect;
	
	// Alert 버튼 클릭
	private DialogInterface.OnClickListener inputNameOk = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			String id = editName.getText().toString();
			if (id.matches("[a-zA-Z0-9ㄱ-ㅎㅏ-ㅣ가-힣]{3,10}") == true)
				Save_InfinityRank(id);
			else {
				editName.setText("");
				editName.setHint(R.string.input_error);
				mAlertHandler.sendEmptyMessage(0);
			}
		}
	};
	private DialogInterface.OnClickListener inputNameCancel = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		}
	};


	/**
	 * Starting x of each stack's block, one entry per player index.
	 */
	private static final int PLAYER_CENTER_X[] = { 200, 760 };

	private static final int GAME_INIT = -1;
	private static final int GAME_START = 0;
    private static final int GAME_PLAY = 1;
    private static final int GAME_PAUSE = 2;
    private static final int GAME_CLEAR = 3;
	private static final int GAME_LEVELUP = 4;	
    private static final int GAME_GAMEOVER = 5;
    private static final int GAME_RESULT = 6;
    private static final int GAME_CONTINUE = 7;

	private static final int BLOCK_NORMAL = -1;
	private static final int BLOCK_BLOCKDOWN = 0;
	private static final int BLOCK_BLOCKUP = 1;
	private static final int BLOCK_SPEEDDOWN = 2;
	private static final int BLOCK_CLEARUP = 3;
	private static final int BLOCK_BREAKUP = 4;
	private static final int BLOCK_MAGICSHIELD = 5;
	private static final int BLOCK_CHEST = 10;
	private static final int BLOCK_COIN = 11;

	private static final int CONTINUE_COST = 20;
	private static final int ITEM_NOSELECT = 0;
	private static final int ITEM_BUY = 1;
	private static final int ITEM_FREE = 2;	
	/**
	 * Indexed like ItemStatus, so all three arrays must keep six entries.
	 */
	private static final int ITEM_COST[] = { 7, 7, 7, 7, 15, 15 };
	private static final int ITEM_FREESTAGE_MAX = 12;
	private static final int ITEM_FREESTAGE_MIN[] = { 0, 0, 0, 0, 12, 12 };

	private static final int SKILL_SPEEDDOWNTIME = 5;
	private static final int SKILL_MAGICSHIELDTIME = 5;
	private static final int SKILL_MAGICSHIELDMAXAP = 2;

	private static final int STACK_PERPECT = 0;
	private static final int STACK_NORMAL = 1;
	private static final int STACK_DANGER = 2;

	private static final int GAMEBACK_TERM = 1400;
	private static final int GAMEBACK_G = 1200;
	private static final int DANGER_WIDTH = 30;
	private static final int STACK_DROP_WIDTH = 30;
	private static final int STANBY_MOVE_WIDTH = 80;
	private static final int BLOCK_MAKE_Y = 118;
	private static final int BLOCK_WIDTH = 120;
	private static final int BLOCK_HEIGHT = 50;
	private static final int COLLAPSE_WIDTH = 64;

	private static final int STATUS_BLOCK_NON = 0;
	private static final int STATUS_BLOCK_MAKE = 1;
	private static final int STATUS_BLOCK_MOVE = 2;
	private static final int STATUS_BLOCK_DOWN = 3;
	private static final int STATUS_VERTICAL_SCROLL_UP = 4;
	private static final int STATUS_VERTICAL_SCROLL_DOWN = 5;
	private static final int STATUS_HORIZONTAL_SCROLL = 6;

	private boolean[] isSkill = new boolean[8];
	private int[] ItemStatus = new int[6];
	private int[] skillBlock = new int[2];
	private int[] prevStatus = new int[2];
	private boolean[] isDropLock_Atk = new boolean[2];
	private boolean[] isDropLock_Def = new boolean[2];
	private boolean[] isSpeedDown = new boolean[2];
	private long[][] SpeedDownTime = new long[2][3];
	private int Shake[] = new int[2];

	private String[] Shield_Status = new String[2];
	private boolean[] isShield = new boolean[2];
	private long[][] Shield_Data = new long[2][4];

	private boolean isArrow = false;
	private int ArrowFrame = 0;

	private static final int OBSTACLE_CREATE_MINTERM = 10;
	private static final int OBSTACLE_CREATE_MAXTERM = 20;
	private static final int OBSTACLE_STAY_MINTIME = 5;
	private static final int OBSTACLE_STAY_MAXTIME = 10;
	private static final int OBSTACLE_MOVE_MINSPEED = 2;
	private static final int OBSTACLE_MOVE_MAXSPEED = 5;
	private static final int OBSTACLE_MAX_NUM = 3;

	private static final int ANI_DELAY = 60;
	private static final int COINBLOCK_COMBOCOUNT = 20;
	private static final int SCOIN_GETSCORE = 1000;

	public GameScreen(AndroidApplication app, GameWorld gameWorld) {
        Data.Log("GameScreen", "GameScreen");
        ((MyApplication)(app.getApplicationContext())).setTag("game");

		this.app = app;
		this.gameWorld = gameWorld;

		mModule = LibgdxModule.getInstance();
		mSpriteBatch = new SpriteBatch();
		// Everything is drawn in a fixed 960 x 640 coordinate space, whatever the screen size.
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);

		Gdx.input.setInputProcessor(this);

		// The cast throws ClassCastException unless the app passed in is an IntroMainActivity.
		IntroMainActivity activity = (IntroMainActivity)app;
		activity.adViewHandler.sendEmptyMessage(0);

		Init();
	}

	private void Init() {
		isDestroy = false;
		isPause = false;
		isGameInit = false;

		clipSprite = new Sprite();
		player = new Player[2];
		player[0] = new Player();
		player[1] = new Player();

		gameDataManager = GameDataManager.getInstance();
		db = DBManager.getInstance();
		img = Image.getInstance();
		snd = Sound.getInstance();
		vibrator = (Vibrator)app.getSystemService(Context.VIBRATOR_SERVICE);	
		
		Init_Dialog();
		
		sConnect = ServerConnect.getInstance();

		level = Data.Stage_Level;
        stage = Data.Stage_Stage;
        // Level 8 is the only level run in mode 1; every other level uses mode 0.
        mode = (level == 8)?1:0;

		for (int i = 0; i < 6; i++) {
			ItemStatus[i] = ITEM_NOSELECT;
		}

		Init_TipPage();
		Status = GAME_INIT;
	}

	private void Init_Dialog() {		
		// The dialog and its Handler are built on a new thread with its own Looper, so messages to
		// mAlertHandler run on that thread. mAlertHandler stays null until this thread has run.
		new Thread(
    		new Runnable() {
    			public void run() {
    				Looper.prepare();
    				alert = new AlertDialog.Builder(app);
    				editName = new EditText(app);
    				alert.setView(editName);
    				alert.setMessage(R.string.input_name);
    				alert.setPositiveButton(R.string.ok, inputNameOk);
    				alert.setNegativeButton(R.string.cancel, inputNameCancel);
    				alert.setCancelable(true);
    				alertInputName = alert.create();
    				
    				mAlertHandler = new Handler() {
    					public void handleMessage(Message msg) {
    						if (msg.what == 0) {
    							alertInputName.show();
    						}
    					}
    				};
    				
    				// Blocks for good and keeps this thread alive to serve the dialog's messages.
    				Looper.loop();
    			}
    		}
    	).start();
	}
	
	private void Init_Data() {
		if (mode == 1) {
			// The best score is loaded only in mode 1.
			BestScore = db.getBestScore(app);
		}		
	}

	private void Init_Game() {

		int probMax = 100;
		int stageGap = 0;
		Random r = new Random();

		frameCount = 0;

		// Mode 0 always starts from zero. Mode 1 resets the score, StageCnt and PercentArr only at
		// stage 0, so a run's score carries across its stages.
		if (mode == 0) {
			Score = 0;
		} else {
			if (stage == 0) {
				Score = 0;
				StageCnt = 0;
				for (int i = 0; i < PercentArr.length; i++) {
					PercentArr[i] = 0;
				}
			}
		}

		// Keeps the score at stage start, so the points earned in this stage are Score minus
		// StartScore.
		StartScore = Score;
		Percent = 0;
		Combo = 0;
		isNewRecord = false;
		ResultFlag = "";

		stageData = gameDataManager.getStageData(level, stage);

		if (mode == 1) {
			// Each stage StageCnt is ahead of stage makes this stage harder, within caps. Example:
			// StageCnt 7, stage 4 gives gap 3, so clear goes up by 15 and downSpeed 68 becomes 70
			// (capped), not 71.
			if (StageCnt > stage) {
				stageGap = StageCnt - stage;
				stageData.clear = stageData.clear + (stageGap*5);
				stageData.downSpeed = (stageData.downSpeed + stageGap <= 70)?stageData.downSpeed + stageGap:70;
				stageData.sideSpeed = (stageData.sideSpeed + stageGap <= 25)?stageData.sideSpeed + stageGap:25;
				stageData.skillProbabilityAi = (stageData.skillProbabilityAi + stageGap <= 100)?stageData.skillProbabilityAi + stageGap:100;
				stageData.skillUseProbability = (stageData.skillUseProbability + stageGap <= 100)?stageData.skillUseProbability + stageGap:100;
				stageData.dropProbability = (stageData.dropProbability + stageGap <= 100)?stageData.dropProbability + stageGap:100;
				stageData.stackProbability = (stageData.stackProbability + stageGap <= 100)?stageData.stackProbability + stageGap:100;
				stageData.perpectProbability = (stageData.perpectProbability + stageGap <= probMax)?stageData.perpectProbability + stageGap:probMax;
			}
		}

		stanByMoveSpeed = stageData.sideSpeed;
		stanByDownSpeed = stageData.downSpeed;

		// Passing a list to its own removeAll empties it.
		player[0].stackBlock.removeAll(player[0].stackBlock);
		player[0].collapseList.removeAll(player[0].collapseList);
		player[1].stackBlock.removeAll(player[1].stackBlock);
		player[1].collapseList.removeAll(player[1].collapseList);

		for (int i = 0; i < 2; i++) {
			// 575 - 50 = 525 is the first resting y, one block height (BLOCK_HEIGHT 50) above the
			// ground line.
			player[i].collisionFinalY = groundY - 50;
			player[i].collisionCheckY = groundY - 50;
			player[i].revisionFinalX = 0;
			player[i].revisionX = 0;
			player[i].status = STATUS_BLOCK_DOWN;
			player[i].frame = 0;
			player[i].blockX = PLAYER_CENTER_X[i];
			// The first block starts at minus half the block image height.
			player[i].blockY = -((int)img.block1_default.getHeight() / 2);

			GameBackY[i][0] = GameBackY[i][1] = groundY + 80;
			
			skillBlock[i] = -1;
			isDropLock_Atk[i] = false;
			isDropLock_Def[i] = false;
			isSpeedDown[i] = false;
			
			Shield_Status[i] = "non";
			isShield[i] = false;
			Shield_Data[i][0] = 0;
			Shield_Data[i][1] = 0;
			Shield_Data[i][2] = 0;
			Shield_Data[i][3] = 0;
		}

		Obstacle_CreateTerm[0] = 0;
		// nextInt excludes its bound, so the first term is 10 to 19 (OBSTACLE_CREATE_MINTERM up to
		// MAXTERM - 1).
		Obstacle_CreateTerm[1] = r.nextInt(OBSTACLE_CREATE_MAXTERM-OBSTACLE_CREATE_MINTERM) + OBSTACLE_CREATE_MINTERM;
		for (int i = 0; i < OBSTACLE_MAX_NUM; i++) {
			// -1 marks an empty obstacle slot.
			Obstacle_Kind[i] = -1;
		}

		Init_GameBackObj();

		// The arrow appears only on the first stages: level 0 stages 0 to 5 and level 8 stages 0
		// and 1.
		if ((level == 0 && stage <= 5) || (level == 8 && stage <= 1)) {
			isArrow = true;
			ArrowFrame = 0;
		} else {
			isArrow = false;
		}
		
		Init_Item();

        AniFrame = 0;
        FaceFrame = 0;
        
        snd.pauseBGM();
        
        if (mode == 0) {
            Init_Chest();
            Init_CoinBlock();
            db.getScoin(app);
            
            Status = GAME_START;
            AniFrame = 4;

			IntroMainActivity activity = (IntroMainActivity) app;
			activity.adViewHandler.sendEmptyMessage(1);
        } else {
			// In mode 1 the start screen appears only on a fresh run at stage 0. A continue or a
			// later stage goes straight to play with music. isContinue is cleared so it applies to
			// one stage only.
			if (isContinue == false && stage == 0) {
				db.getScoin(app);
				
				Status = GAME_START;
				AniFrame = 4;

				IntroMainActivity activity = (IntroMainActivity) app;
				activity.adViewHandler.sendEmptyMessage(1);
			} else {
	            Status = GAME_PLAY;
	            snd.playBGM("bgm");
			}
            isContinue = false;
        }
	}

	private void Init_TipPage() {

		if (isTipView == false) {
            IntroMainActivity activity = (IntroMainActivity)app;
            activity.adViewHandler.sendEmptyMessage(1);
		} else {
			IntroMainActivity activity = (IntroMainActivity)app;
            activity.adViewHandler.sendEmptyMessage(0);
			
	        Random r = new Random();
	        // Picks one of 9 tip pages, 0 to 8.
	        TipPage = r.nextInt(9);
	        isTipView = true;

	        AniFrame = -8;

	        btnTip.setButton(img.stage_nextbtn, 480, 423);
		}
	}

	private void Init_Item() {
		for (int i = 0; i < 6; i++) {
			// Items are free in mode 0, level 0, for stages from their ITEM_FREESTAGE_MIN up to
			// but not including 12. A free flag left over from an earlier stage drops back to
			// NOSELECT. ITEM_BUY selections stay.
			if (mode == 0 && level == 0 && stage >= ITEM_FREESTAGE_MIN[i] && stage < ITEM_FREESTAGE_MAX) {
				ItemStatus[i] = ITEM_FREE;
			} else {
				if (ItemStatus[i] == ITEM_FREE) {
					ItemStatus[i] = ITEM_NOSELECT;
				}
			}
		}
	}

	private void Init_Chest() {
		int min = 0;
		Random r = new Random();

		// nextInt(min - 1) needs min of at least 2, so stageData.clear must be 4 or more, or this
		// throws IllegalArgumentException. ChestPoint falls in min to 2*min - 2.
		min = stageData.clear / 2;

		getChest = "";
		ChestPoint = r.nextInt(min - 1) + min;
		ChestIconStatus = "normal";
		ChestIconFrame = 0;
		ChestIconPos[0] = 480;
		// The icon is placed by how far the chest block is up the clear count. Example: clear 20
		// and ChestPoint 10 give star 0.55, an offset of 220, and y = 611 - 220 = 391.
		float star = (float)(ChestPoint + 1) / (float)stageData.clear;
		int star2 = (int)(400 * star);
		ChestIconPos[1] = 611 - star2;
		ChestIconPos[2] = 0;
		ChestIconPos[3] = 0;
	}

	private void Init_CoinBlock() {
		CoinCombo = 0;
		
		for (int i = 0; i < 5; i++) {
			CoinIconStatus[i] = "";
			CoinIconFrame[i] = 0;
			CoinIconPos[i][0] = 0;
			CoinIconPos[i][1] = 0;
		}
	}

	private void Init_GameBackObj() {
		Random r = new Random();
		for (int i = 0; i < GameBackObj.length; i++) {
			// Object 0 always gets kind 0, since nextInt(1) returns only 0. The others get a kind
			// from 0 to 4.
			int num = (i == 0)?1:5;
			GameBackObj[i][0] = r.nextInt(num);
			// Horizontal offset from -250 to 249.
			GameBackObj[i][1] = r.nextInt(500) - 250;
			// Objects 0 to 10 get y from 200 to 1199. Objects 11 to 14 get y within the height of
			// gameback_u[3].
			if (i < 11) {
				GameBackObj[i][2] = r.nextInt(1000) + 200;
			} else {
				int h = (int)img.gameback_u[3].getHeight();
				GameBackObj[i][2] = r.nextInt(h);
			}
		}
	}

}
