/*
 * Runs one tower-stacking match between the user (player 0, left half) and a computer opponent
 * (player 1, right half) as a libGDX Screen that also takes its own touch input. render drives
 * each frame: while the tip page shows it only draws tips, otherwise it rebuilds the stage when
 * isGameInit is set, draws everything through Draw_Game, advances the logic through Proc_Game, and
 * then sleeps to pad the frame to GameDelay milliseconds. Status is the central phase machine
 * (init, item menu, play, pause, clear, level-up, game over, result, continue), and each player's
 * own status field runs a smaller cycle of make, move, drop, land and scroll. Per-side state lives
 * in parallel two-element arrays indexed by player number, and skill blocks act across sides by
 * writing into the opponent's arrays. Level 8 selects an endless run of stages with rising
 * difficulty and an online rank; the other levels form the staged game with coins and a chest.
 */
package com.cysavik.towerstack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.cysavik.towerstack.util.LibgdxModule;
import com.cysavik.towerstack.util.MyApplication;

import java.util.Date;
import java.util.Random;

/**
 * Registered as the libGDX input processor in the constructor; only touchDown and touchUp do any
 * work, and both pass scaled coordinates to Touch_Game.
 */
public class GameScreen implements Screen, InputProcessor {

	/**
	 * Game phase, one of the GAME_* constants; Proc_Game, Draw_Game, Touch_Game and BackPressed
	 * all branch on it. It is public, so code holding this screen can read it.
	 */
	public int Status;
	private Vibrator vibrator;

	private Image img;
	private Sound snd;
	private Sprite clipSprite;
	/**
	 * Two towers: index 0 is the user's on the left half, index 1 the computer's on the right.
	 * Every two-element per-side array in this class uses the same index, and PLAYER_CENTER_X
	 * gives each side's centre line.
	 */
	private Player[] player;
	private DBManager db;

	private int Score;
	/**
	 * Score when the current stage began; Set_InfinityContinue rolls Score back to it, so a paid
	 * continue replays the stage without keeping the points from the failed try.
	 */
	private int StartScore;
	/**
	 * Loaded only in endless mode by Init_Data and raised only in Check_Result on a game over,
	 * which also sets isNewRecord.
	 */
	private int BestScore;
	private boolean isNewRecord;
	/**
	 * Empty during play; the end animations set it to "clear" or "gameover", and the result
	 * screen, the Scoin award and the face choice read it.
	 */
	private String ResultFlag = "";
	private int Percent;
	/**
	 * Accuracy of each finished endless stage, indexed by StageCnt; Check_Result averages the
	 * first StageCnt entries into Percent. It is cleared only when a run restarts at stage 0.
	 */
	private int[] PercentArr = new int[50];
	/**
	 * Run of consecutive perfect landings by the user; Check_Score adds a bonus for it and
	 * Draw_StackBlock shows the count once it reaches 2.
	 */
	private int Combo;

	private int FaceFrame;

	/**
	 * Who won the chest, "user" or "com"; the next Set_StanByBlock for that side turns its held
	 * block into a chest block and empties this again.
	 */
	private String getChest;
	/**
	 * "normal" while the chest waits on the height gauge, "get" while it flies to the winner, and
	 * "" once that flight ends. Endless mode never calls Init_Chest, so there it stays null.
	 */
	private String ChestIconStatus;
	private int ChestIconFrame;
	/**
	 * [0] and [1] are the chest's spot on the gauge, [2] and [3] the point it flies to once taken.
	 */
	private int[] ChestIconPos = new int[4];
	/**
	 * Tower height at which either side takes the chest; picked in Init_Chest.
	 */
	private int ChestPoint;

	/**
	 * Perfect-landing run kept apart from Combo; when it reaches COINBLOCK_COMBOCOUNT the user's
	 * next block becomes a coin block and this resets to 0.
	 */
	private int CoinCombo;
	/**
	 * Five slots for flying coin icons; "" marks a free slot, "get" flies to the Scoin counter and
	 * credits a coin, "fail" shakes and fades without any credit.
	 */
	private String[] CoinIconStatus = new String[5];
	private int[] CoinIconFrame = new int[5];
	private int[][] CoinIconPos = new int[5][2];

	/**
	 * [0] counts the user's drops since the last spawn check and [1] is how many drops to wait;
	 * Proc_Obstacle compares them.
	 */
	private int[] Obstacle_CreateTerm = new int[2];
	/**
	 * -1 marks a free slot; 0 and 1 select the two obstacle looks that Draw_Obstacle animates.
	 */
	private int[] Obstacle_Kind = new int[3];
	private int[] Obstacle_Frame = new int[3];
	/**
	 * [i][0] is the current x and [i][1] the target x; each play frame the obstacle glides toward
	 * the target without overshooting it.
	 */
	private int[][] Obstacle_X = new int[3][2];
	private int[] Obstacle_Y = new int[3];
	private int[] Obstacle_MoveSpeed = new int[3];
	/**
	 * Seconds an obstacle lingers after reaching its target, chosen from 5 to 9.
	 */
	private int[] Obstacle_StayTime = new int[3];
	/**
	 * [i][0] is when the obstacle stopped and [i][1] the latest frame time, both in milliseconds
	 * taken from StartTime.
	 */
	private long[][] Obstacle_StayTimeData = new long[3][2];

	/**
	 * Wall-clock milliseconds read at the start of each running render. Every timed effect
	 * (slowdown, shield, obstacle stay) compares against it, so those timers only move forward
	 * while render keeps running.
	 */
	private long StartTime = 0;
	/**
	 * While true, touches are ignored and render ends by calling wait(); PauseGame and the destroy
	 * path set it.
	 */
	private boolean isWait = false;
	/**
	 * Set by callStage and callIntroMain when another screen takes over; the next render then
	 * disposes this one instead of drawing.
	 */
	private boolean isDestroy = false;
	private boolean isPause = false;
	/**
	 * Request flag: the next render calls Init_Game before it draws and then clears the flag, so
	 * stage restarts happen between frames.
	 */
	private boolean isGameInit = false;
	/**
	 * Set by a paid continue so Init_Game skips the item menu and goes straight to play; Init_Game
	 * clears it again.
	 */
	private boolean isContinue = false;
	/**
	 * Target frame length in milliseconds. render resets it to 30 every frame, and the overlay
	 * draws raise it to ANI_DELAY so their animations run at half speed.
	 */
	private int GameDelay;
	/**
	 * Horizontal step per frame of the held block; Init_Game copies it from stageData.sideSpeed.
	 */
	private int stanByMoveSpeed = 10;
	/**
	 * Fall step per frame of a dropped block and of collapse debris, copied from
	 * stageData.downSpeed.
	 */
	private int stanByDownSpeed = 10;
	/**
	 * Step per frame for tower, view and background scrolling.
	 */
	private int backgroundScrollSpeed = 10;
	/**
	 * Screen y of the ground, with y growing downward; the first block's landing line is groundY -
	 * BLOCK_HEIGHT = 525.
	 */
	private int groundY = 575;
	/**
	 * x at which the computer plans to release its held block, chosen in Set_StanByBlock.
	 */
	private int nextDropX = 0;
	private int frameCount = 0;
	/**
	 * [i][0] is the background's current offset and [i][1] its target; Draw_GameBack moves the
	 * current value toward the target by backgroundScrollSpeed each frame.
	 */
	private int[][] GameBackY = new int[2][2];
	/**
	 * Fifteen background decorations, each [kind, x offset from the side's centre, height above
	 * its layer base]; Draw_GameBackObj gives each layer a fixed range of rows.
	 */
	private int[][] GameBackObj = new int[15][3];

	private GameWorld gameWorld;

	/**
	 * 0 for the staged game, 1 for the endless run; Init sets it from the level and nothing else
	 * changes it.
	 */
	private int mode = 0;
	private int level = 0;
	/**
	 * Stage index within the level. Endless mode starts at 0 and Draw_LevelUp raises it by one per
	 * cleared stage, stopping at 25.
	 */
	private int stage = 0;
	/**
	 * Stages cleared in the current endless run; it keeps rising after stage stops at 25, and
	 * Init_Game uses the difference to harden later stages.
	 */
	private int StageCnt;

	/**
	 * Which tip page Draw_Tip shows, 0 to 8.
	 */
	private int TipPage = 0;
	/**
	 * While true, render only draws the tip page and runs no game logic; Touch_Tip clears it when
	 * the tip's button is released.
	 */
	public boolean isTipView = true;

	private StageData stageData;
	private GameDataManager gameDataManager;

	//View
	public int AniFrame;

	private AndroidApplication app;
	private LibgdxModule mModule;

	/**
	 * Draws into a fixed 960 by 640 coordinate space whatever the real screen size; resize
	 * reapplies that projection.
	 */
	private SpriteBatch mSpriteBatch;
	/**
	 * While false, render neither draws nor runs logic; StopThread clears it and ResumeGame sets
	 * it again.
	 */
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
	/**
	 * Bound to the dialog thread started in Init_Dialog; sending message 0 shows the name dialog
	 * on that thread. It stays null until that thread has run.
	 */
	private Handler mAlertHandler;
	private EditText editName;
	private AlertDialog alertInputName;
	AlertDialog.Builder alert;
	/**
	 * Posts an endless-mode rank online when Save_InfinityRank finds a new record.
	 */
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
				// Reopening goes through the handler so the dialog is shown on the thread that
				// created it.
				mAlertHandler.sendEmptyMessage(0);
			}
		}
	};
	private DialogInterface.OnClickListener inputNameCancel = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		}
	};


	/**
	 * Block centre x for each side, 200 in the left half and 760 in the right; a block whose
	 * screen x equals this landed without needing a horizontal scroll.
	 */
	private static final int PLAYER_CENTER_X[] = { 200, 760 };

	/**
	 * GAME_INIT holds until both image sets have loaded; Proc_Game then builds the stage and moves
	 * on.
	 */
	private static final int GAME_INIT = -1;
	private static final int GAME_START = 0;
    private static final int GAME_PLAY = 1;
    private static final int GAME_PAUSE = 2;
    private static final int GAME_CLEAR = 3;
	private static final int GAME_LEVELUP = 4;	
    private static final int GAME_GAMEOVER = 5;
    private static final int GAME_RESULT = 6;
    private static final int GAME_CONTINUE = 7;

	/**
	 * Block codes: -1 plain, 0 to 5 the six skills, 10 chest, 11 coin. The code tells skills from
	 * bonus blocks by testing skill < BLOCK_CHEST, so any new skill must stay below 10.
	 */
	private static final int BLOCK_NORMAL = -1;
	private static final int BLOCK_BLOCKDOWN = 0;
	private static final int BLOCK_BLOCKUP = 1;
	private static final int BLOCK_SPEEDDOWN = 2;
	private static final int BLOCK_CLEARUP = 3;
	private static final int BLOCK_BREAKUP = 4;
	private static final int BLOCK_MAGICSHIELD = 5;
	private static final int BLOCK_CHEST = 10;
	private static final int BLOCK_COIN = 11;

	/**
	 * Scoin charged for an endless-mode continue; Set_InfinityContinue charges the same amount
	 * written as 20.
	 */
	private static final int CONTINUE_COST = 20;
	/**
	 * Item slot states. Touch_Start flips between ITEM_NOSELECT and ITEM_BUY with XOR 1, so those
	 * two must stay 0 and 1; ITEM_FREE slots are never toggled or charged.
	 */
	private static final int ITEM_NOSELECT = 0;
	private static final int ITEM_BUY = 1;
	private static final int ITEM_FREE = 2;	
	/**
	 * Scoin price of each of the six item slots in the start menu, in slot order.
	 */
	private static final int ITEM_COST[] = { 7, 7, 7, 7, 15, 15 };
	private static final int ITEM_FREESTAGE_MAX = 12;
	/**
	 * In the staged game at level 0, item i is free for stages from ITEM_FREESTAGE_MIN[i] up to
	 * 11. Items 4 and 5 would need a stage both at least 12 and below 12, so they are never free.
	 */
	private static final int ITEM_FREESTAGE_MIN[] = { 0, 0, 0, 0, 12, 12 };

	private static final int SKILL_SPEEDDOWNTIME = 5;
	private static final int SKILL_MAGICSHIELDTIME = 5;
	/**
	 * Attacks a fresh or refreshed shield absorbs before it breaks.
	 */
	private static final int SKILL_MAGICSHIELDMAXAP = 2;

	/**
	 * Landing grades: perfect means the same x as the block below, normal lands within 30 px of
	 * the centre, danger is anything further out.
	 */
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
	/**
	 * Offset between a dropped block and any of the top six tower blocks at which the tower
	 * topples; Check_Result also uses it as the worst step when scoring accuracy.
	 */
	private static final int COLLAPSE_WIDTH = 64;

	/**
	 * Per-side block cycle: make (five frames), move, down, then one of the scroll states, which
	 * ends in a new block. STATUS_BLOCK_NON parks a side while a defensive skill runs.
	 */
	private static final int STATUS_BLOCK_NON = 0;
	private static final int STATUS_BLOCK_MAKE = 1;
	private static final int STATUS_BLOCK_MOVE = 2;
	private static final int STATUS_BLOCK_DOWN = 3;
	private static final int STATUS_VERTICAL_SCROLL_UP = 4;
	private static final int STATUS_VERTICAL_SCROLL_DOWN = 5;
	private static final int STATUS_HORIZONTAL_SCROLL = 6;

	/**
	 * [0] and [1] allow block-down and block-up and are turned on by any paid start; [2] to [7]
	 * follow item slots 0 to 5, so [2] to [5] allow the other four skills, [6] doubles the skill
	 * chance and [7] doubles points.
	 */
	private boolean[] isSkill = new boolean[8];
	private int[] ItemStatus = new int[6];
	/**
	 * Kind of block each side is holding, as a BLOCK_* code.
	 */
	private int[] skillBlock = new int[2];
	/**
	 * Status saved when an attack interrupts a side; Set_StanByBlock restores it once the forced
	 * scroll ends.
	 */
	private int[] prevStatus = new int[2];
	/**
	 * Set when the opponent's attack forces this side to scroll; the next Set_StanByBlock restores
	 * prevStatus instead of making a new block, so the held block survives the attack.
	 */
	private boolean[] isDropLock_Atk = new boolean[2];
	/**
	 * Set while a side's own block-up or clear-up runs; it blocks the user's drop, the computer's
	 * drop and new block creation until the skill ends.
	 */
	private boolean[] isDropLock_Def = new boolean[2];
	private boolean[] isSpeedDown = new boolean[2];
	/**
	 * [0] is when the slowdown started and [1] the latest time, in milliseconds; [2] counts frames
	 * since it began and drives the effect drawn over the held block.
	 */
	private long[][] SpeedDownTime = new long[2][3];
	/**
	 * Countdown per side set to 8 by an attack; Proc_Game lowers it by one each play frame and the
	 * draw code turns it into jitter and a yellow flash.
	 */
	private int Shake[] = new int[2];

	/**
	 * Shield state per side: "non", "create", "normal", "defence" or "delete"; Proc_Shield
	 * advances it and Draw_Shield draws it.
	 */
	private String[] Shield_Status = new String[2];
	private boolean[] isShield = new boolean[2];
	/**
	 * [0] is when the shield came up, [1] the latest time, [2] hits left and [3] a frame counter
	 * for the current state.
	 */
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

	/**
	 * Frame length in milliseconds used while an overlay animation is on screen.
	 */
	private static final int ANI_DELAY = 60;
	/**
	 * Perfect landings in a row that earn the user a coin block.
	 */
	private static final int COINBLOCK_COMBOCOUNT = 20;
	/**
	 * Score needed per extra Scoin at the end of a staged game.
	 */
	private static final int SCOIN_GETSCORE = 1000;

	public GameScreen(AndroidApplication app, GameWorld gameWorld) {
        Data.Log("GameScreen", "GameScreen");
        ((MyApplication)(app.getApplicationContext())).setTag("game");

		this.app = app;
		this.gameWorld = gameWorld;

		mModule = LibgdxModule.getInstance();
		mSpriteBatch = new SpriteBatch();
		// Draw calls use a fixed 960 by 640 space; touchDown and touchUp scale input to match.
		mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);

		// This screen takes touches directly rather than through a stage or multiplexer.
		Gdx.input.setInputProcessor(this);

		IntroMainActivity activity = (IntroMainActivity)app;
		activity.adViewHandler.sendEmptyMessage(0);

		// Init leaves Status at GAME_INIT; the stage itself is built later by Proc_Game once the
		// images finish loading.
		Init();
	}

	private void Init() {
		isDestroy = false;
		isPause = false;
		isGameInit = false;

		clipSprite = new Sprite();
		// Fresh Player objects; their block and debris lists are emptied again in Init_Game for
		// every stage.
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
        // Level 8 selects the endless run; every other level is the staged game.
        mode = (level == 8)?1:0;

		// Item choices start empty for a new screen; between stages Init_Item keeps bought items
		// selected.
		for (int i = 0; i < 6; i++) {
			ItemStatus[i] = ITEM_NOSELECT;
		}

		Init_TipPage();
		Status = GAME_INIT;
	}

	private void Init_Dialog() {		
		// The dialog and its handler are built on a separate thread that runs its own Looper, so
		// both belong to that thread; dispose quits that Looper to end it.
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
    				
    				// Processes messages here until the Looper is quit.
    				Looper.loop();
    			}
    		}
    	).start();
	}
	
	/**
	 * The stored endless best is needed before play so Check_Result can compare a finished run
	 * against it.
	 */
	private void Init_Data() {
		if (mode == 1) {
			BestScore = db.getBestScore(app);
		}		
	}

	private void Init_Game() {

		int probMax = 100;
		int stageGap = 0;
		Random r = new Random();

		frameCount = 0;

		// The staged game always starts from zero; endless mode does so only at stage 0, so score
		// and StageCnt carry through later stages and continues.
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

		// Remembered so a paid continue can roll the score back to it.
		StartScore = Score;
		Percent = 0;
		Combo = 0;
		isNewRecord = false;
		ResultFlag = "";

		stageData = gameDataManager.getStageData(level, stage);

		if (mode == 1) {
			// Once stage stops at 25, StageCnt keeps rising and the gap hardens the stage.
			// Example: StageCnt 30 and stage 25 give a gap of 5, so clear needs 25 more blocks and
			// each speed or chance rises by 5, capped at 70, 25 or 100.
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

		// Empties both towers and their debris lists for the new stage.
		player[0].stackBlock.removeAll(player[0].stackBlock);
		player[0].collapseList.removeAll(player[0].collapseList);
		player[1].stackBlock.removeAll(player[1].stackBlock);
		player[1].collapseList.removeAll(player[1].collapseList);

		for (int i = 0; i < 2; i++) {
			// Both landing lines start at 525, one block above the ground.
			player[i].collisionFinalY = groundY - BLOCK_HEIGHT;
			player[i].collisionCheckY = groundY - BLOCK_HEIGHT;
			player[i].revisionFinalX = 0;
			player[i].revisionX = 0;
			// Each side starts in STATUS_BLOCK_DOWN at its centre with the block above the screen
			// top, so the first block falls straight down and lands exactly centred.
			player[i].status = STATUS_BLOCK_DOWN;
			player[i].frame = 0;
			player[i].blockX = PLAYER_CENTER_X[i];
			player[i].blockY = -((int)img.block1_default.getHeight() / 2);

			// Current and target background offsets both start at 655, so nothing scrolls at the
			// start.
			GameBackY[i][0] = GameBackY[i][1] = groundY + 80;
			
			skillBlock[i] = BLOCK_NORMAL;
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
		// The first obstacle spawn check comes after 10 to 19 user drops.
		Obstacle_CreateTerm[1] = r.nextInt(OBSTACLE_CREATE_MAXTERM-OBSTACLE_CREATE_MINTERM) + OBSTACLE_CREATE_MINTERM;
		for (int i = 0; i < OBSTACLE_MAX_NUM; i++) {
			Obstacle_Kind[i] = -1;
		}

		Init_GameBackObj();

		// The hand arrow hint is shown only on the first six stages of level 0 and the first two
		// endless stages.
		if ((level == 0 && stage <= 5) || (level == 8 && stage <= 1)) {
			isArrow = true;
			ArrowFrame = 0;
		} else {
			isArrow = false;
		}
		
		Init_Item();

        AniFrame = 0;
        FaceFrame = 0;
        
        // Music is paused here and restarted when play actually begins.
        snd.pauseBGM();
        
        // Staged game: reset chest and coin state, refresh the Scoin count and show the item menu
        // already resting at AniFrame 4.
        if (mode == 0) {
            Init_Chest();
            Init_CoinBlock();
            db.getScoin(app);
            
            Status = GAME_START;
            AniFrame = 4;

			IntroMainActivity activity = (IntroMainActivity) app;
			activity.adViewHandler.sendEmptyMessage(1);
        } else {
			// Endless mode shows the item menu only at the start of a fresh run; later stages and
			// continues jump straight into play with music.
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
	        // Picks one of nine tip pages, 0 to 8.
	        TipPage = r.nextInt(9);
	        isTipView = true;

	        // Starting 8 frames early lets Draw_Tip show loading dots, start the game image load
	        // when AniFrame reaches 0, and enable the button at 4.
	        AniFrame = -8;

	        btnTip.setButton(img.stage_nextbtn, 480, 423);
		}
	}

	/**
	 * Example: the staged game at level 0, stage 3 marks items 0 to 3 free; at stage 12 or on any
	 * later level, items still marked free fall back to unselected while bought ones stay bought.
	 */
	private void Init_Item() {
		for (int i = 0; i < 6; i++) {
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

		min = stageData.clear / 2;

		getChest = "";
		// ChestPoint lands between min and 2 * min - 2. Example: clear 30 gives min 15 and
		// nextInt(14), so 15 to 28. nextInt needs a positive bound, so clear must be at least 4.
		ChestPoint = r.nextInt(min - 1) + min;
		ChestIconStatus = "normal";
		ChestIconFrame = 0;
		ChestIconPos[0] = 480;
		// Places the icon where the user's counter would sit at ChestPoint + 1 blocks on the 400
		// px gauge. Example: ChestPoint 15 of 30 gives 400 * 16 / 30 = 213, so y = 611 - 213 =
		// 398.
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
			// Row 0 always gets kind 0; the other rows pick one of five kinds.
			int num = (i == 0)?1:5;
			GameBackObj[i][0] = r.nextInt(num);
			GameBackObj[i][1] = r.nextInt(500) - 250;
			// Rows 11 to 14 belong to the tiled top layer, so their heights are kept within one
			// tile of gameback_u[3].
			if (i < 11) {
				GameBackObj[i][2] = r.nextInt(1000) + 200;
			} else {
				int h = (int)img.gameback_u[3].getHeight();
				GameBackObj[i][2] = r.nextInt(h);
			}
		}
	}

	
	/**
	 * Called once the images are loaded, since every button takes its sprites from img. Without
	 * ads (Data.Noad) the start and shop buttons sit 80 px higher.
	 */
	private void Init_Button() {
	  
	  //각각의 버튼값들을 초기화하는 메서드
	    this.btnStart.setButton(img.start_btnback1, img.start_start, "text", 756, (Data.Noad ? 453 : 533));
	    this.btnCharge.setButton(img.ui_btnback[1], img.start_shop, "text", 582, (Data.Noad ? 453 : 533));
	    this.btnPause.setButton(img.ui_btnback[0], img.text_btnpause, "text", 920, 600);
	    this.btnContinue.setButton(img.ui_btnback[2], img.text_btncontinue, "text", 480, 250);
	    this.btnResume.setButton(img.ui_btnback[2], img.text_btnresume, "text", 480, 350);
	    this.btnMainMenu.setButton(img.ui_btnback[2], img.text_btnmainmenu, "text", 480, 450);
	    this.btnNext.setButton(img.ui_btnback[1], img.text_btnnext, "text", 570, 425);
	    this.btnRetry.setButton(img.ui_btnback[1], img.text_btnretry, "text", 570, 425);
	    this.btnBack.setButton(img.ui_btnback[1], img.text_btnback, "text", 390, 425);
	    this.btnCancel.setButton(img.ui_btnback[1], img.continue_cancel, "text", 390, 425);
	    this.btnOk.setButton(img.ui_btnback[1], img.continue_ok, "text", 570, 425);
	}

	 /**
	  * Saves the run locally under the chosen name every time, and posts it online only when it
	  * beat the stored best.
	  */
	 private void Save_InfinityRank(String id) {
	    db.setInfinityRank(app, id, StageCnt, Score);
	    
		//만약, 새로운 기록이면 온라인상으로 업데이트하는 메서드
	    if (isNewRecord) { sConnect.setMyRank(id, StageCnt, Score); }
	}

	/**
	 * Example: a score of 2500 gives 2500 / 1000 + 1 = 3 Scoin, or 1 after a game over. Endless
	 * runs and zero scores earn nothing here.
	 */
	private void Get_Scoin() {
	  // 게임이 끝났을 때 얻는 스코인값 (게임오버면 절반)
		if (mode == 0 && Score > 0) {
	        int get_scoin = Score / SCOIN_GETSCORE + 1;
	        
	        if (ResultFlag == "gameover") get_scoin /= 2;
	        db.setScoin(app, get_scoin);
	    }
	}

	//아이템 코스트를 체크
	private boolean Check_ItemCost() {
	    // Adds up the price of every bought item, refreshes Data.Scoin from the database and
	    // reports whether the player can afford them, showing a toast when not.
	    int totalCost = 0;
	    for (int i = 0; i < 6; i++) {
	        if (ItemStatus[i] == 1) { totalCost += ITEM_COST[i]; }
	    }
	    
	    db.getScoin(app);
	    if (Data.Scoin < totalCost) {
	        // The toast is posted from a new thread that prepares its own Looper, since a Toast
	        // needs one.
	        new Thread(new Runnable() {
	            public void run() {
	                Looper.prepare();
	                new Handler() {
	                    public void handleMessage(Message msg) {
	                        Toast.makeText(app, R.string.need_scoin, Toast.LENGTH_SHORT).show();
	                    }
	                }.sendEmptyMessage(0); 
	                Looper.loop();
	            }
	        }).start();
	        return false;
	    } else { return true; }
	}

   /**
    * Needs a successful balance read and at least 20 Scoin; on success it takes 20 and rolls Score
    * back to StartScore, otherwise it toasts or fails quietly and returns false, which leaves the
    * continue prompt up.
    */
   private boolean Set_InfinityContinue() {
    boolean isChecked = false;
    if (db.getScoin(app) == true) {
        //20 스코인에 대한 부분
        if (Data.Scoin >= 20) {
            isChecked = true;
            Score = StartScore;
            db.setScoin(app, -20);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();
                    new Handler() {
                        public void handleMessage(Message msg) {
                            Toast.makeText(app, R.string.need_scoin, Toast.LENGTH_SHORT).show();
                        }
                    }.sendEmptyMessage(0);
                    Looper.loop();
                }
            }).start();
        }
    }
    return isChecked;
}

   /**
    * Charges for bought items and turns on this stage's skills. Example: items 0 and 4 bought cost
    * 7 + 15 = 22. A failed balance read or too little Scoin returns false and the menu stays; free
    * items add no cost but still switch their skill on.
    */
   private boolean Set_Skill() { 
	   boolean isChecked = true;
	    int totalCost = 0;
	    if (db.getScoin(app) == true) {
	        
	        for (int i = 0; i < 6; i++) {
	            if (ItemStatus[i] == 1) { totalCost += ITEM_COST[i]; } 
	        }
	        
	        if (Data.Scoin >= totalCost) {
	            db.setScoin(app, -totalCost);
	            isChecked = true;
	        } else {
	            isChecked = false;
	            new Thread(new Runnable() {
	                public void run() {
	                    Looper.prepare();
	                    new Handler() {
	                        public void handleMessage(Message msg) {
	                            Toast.makeText(app, R.string.need_scoin, Toast.LENGTH_SHORT).show();
	                        }
	                    }.sendEmptyMessage(0);
	                    Looper.loop();
	                }
	            }).start();
	        } 
	    } else { isChecked = false; }
	    
	    if (isChecked == true) {
	        // Block-down and block-up are always on once a start succeeds.
	        isSkill[0] = true;
	        isSkill[1] = true;
	        
	        //아이템에 대한 사용량을 정해주는 부분
	        for (int i = 0; i < 6; i++) {
	            if (ItemStatus[i] == 1 || ItemStatus[i] == 2) { isSkill[i + 2] = true; }
	            else { isSkill[i + 2] = false; }
	        }
	        return isChecked;
	    }
	    return isChecked;
	}
  /*
   * isSkill[6]: 스킬 블럭 확률 2배
   * isSkill[7]: 점수 2배
   * skillBlock: -1 = 스킬 없음, 10 = 상자, 11 = 코인 블럭
  */

	private void Set_StanByBlock(int playerNo) {
		// Attack lock: the side was forced to scroll mid-turn, so restore the saved status and
		// keep the held block and its position rather than spawning a new one.
		if (isDropLock_Atk[playerNo]) {
			player[playerNo].status = prevStatus[playerNo];
			isDropLock_Atk[playerNo] = false;
			return;
		}
		// Defence lock: park the side with no block until Proc_StackBlock sees the skill finish
		// and scrolls up, which leads back here.
		if (isDropLock_Def[playerNo]) {
			player[playerNo].status = STATUS_BLOCK_NON;
			return;
		}

		// A fresh block starts with its make animation; direction 1 moves left and 2 right in
		// Proc_StanByBlock.
		player[playerNo].status = STATUS_BLOCK_MAKE;
		player[playerNo].frame = 0;
        //블럭의 움직임의 방향성을 정해주는 메서드 랜덤값
		player[playerNo].blockMoveDirection = (int) (Math.random() * 2) + 1;
		
        //블럭이 움직이는 속도
		player[playerNo].blockMoveSpeed = stanByMoveSpeed;

		// The start point is a whole number of steps from the centre, so moving in whole steps the
		// block passes exactly over the centre and a perfect drop stays possible. Example: speed
		// 10 gives 0 to 7 steps, so player 0 starts between 130 and 270.
		int randNum = (int) (Math.random() * (STANBY_MOVE_WIDTH / stanByMoveSpeed));
		int makeX;

		if (Math.random() < 0.5){
			makeX = PLAYER_CENTER_X[playerNo] - (stanByMoveSpeed * randNum);
		} else {
			makeX = PLAYER_CENTER_X[playerNo] + (stanByMoveSpeed * randNum);
		}
		player[playerNo].blockX = makeX;
		player[playerNo].blockY = BLOCK_MAKE_Y;
		player[playerNo].isView = true;

		// User priority: a won chest first, then a coin block after 20 perfect landings, then a
		// random skill.
		if (playerNo == 0) {
			if (mode == 0 && getChest == "user") {
				skillBlock[playerNo] = BLOCK_CHEST;
				getChest = "";
			} else if (mode == 0 && CoinCombo >= COINBLOCK_COMBOCOUNT) {
				skillBlock[playerNo] = BLOCK_COIN;
				CoinCombo = 0;
			} else {
				// The skill chance is skillProbability percent, doubled by item slot 4. Each of
				// the six kinds then takes a 16 percent band of a second roll and becomes a plain
				// block when its skill is off; rolls 96 to 99 are always plain.
				if(Math.random() * 100 < ((isSkill[6] == true) ? 
						stageData.skillProbability*2 : stageData.skillProbability)) {
					randNum = (int)(Math.random() * 100);
					if (randNum < 16) { 
						skillBlock[playerNo] = (isSkill[0] == true) ? BLOCK_BLOCKDOWN : BLOCK_NORMAL; 
					} else if (randNum < 32) { 
						skillBlock[playerNo] = (isSkill[1] == true) ? BLOCK_BLOCKUP : BLOCK_NORMAL; 
					} else if (randNum < 48) { 
						skillBlock[playerNo] = (isSkill[2] == true) ? BLOCK_SPEEDDOWN : BLOCK_NORMAL; 
					} else if (randNum < 64) { 
						skillBlock[playerNo] = (isSkill[3] == true) ? BLOCK_CLEARUP : BLOCK_NORMAL; 
					} else if (randNum < 80) { 
						skillBlock[playerNo] = (isSkill[4] == true) ? BLOCK_BREAKUP : BLOCK_NORMAL; 
					} else if (randNum < 96) { 
						skillBlock[playerNo] = (isSkill[5] == true) ? BLOCK_MAGICSHIELD : BLOCK_NORMAL; 
					} else { skillBlock[playerNo] = BLOCK_NORMAL; }
					
				} else { skillBlock[playerNo] = BLOCK_NORMAL; }
			}
		} else {
			if (mode == 0 && getChest == "com") {
				skillBlock[playerNo] = BLOCK_CHEST;
				getChest = "";
			} else {
				// The computer is not gated by items: its kind is the second roll modulo
				// skillKind, giving codes 0 to skillKind - 1.
				if (Math.random() * 100 < stageData.skillProbabilityAi) {
					skillBlock[playerNo] = (int)((Math.random() * 100) %  stageData.skillKind);
				} else { skillBlock[playerNo] = BLOCK_NORMAL; }
			}
		}
		// The computer's release point. Chests and skills it chooses to use aim for the centre; a
		// passed stacking roll aims at the centre for a perfect or within 29 px for a safe
		// landing; otherwise it aims 80 px off, beyond COLLAPSE_WIDTH, so that block topples.
		if ( playerNo == 1) {
			
			int playerDropX = PLAYER_CENTER_X[1];
			//AI가 다음에 떨어트릴 x값을 정하는 부분
			if ( skillBlock[playerNo] == BLOCK_CHEST ) {			
			  nextDropX = playerDropX;
			} else if (skillBlock[playerNo] != BLOCK_NORMAL && Math.random()*100 < stageData.skillUseProbability) {
				nextDropX = playerDropX;
			} else if (Math.random()*100 < stageData.stackProbability) {
				//적중하는 블럭이냐 아니냐 결정
				//Perpect로 drop할지 결정 할지 말지
				if (Math.random()*100 < stageData.perpectProbability) {
					nextDropX = playerDropX;
				} else {
				  if(Math.random() < 0.5){
				    nextDropX = playerDropX - (int)(Math.random()*30);
				  }else {
				    nextDropX = playerDropX + ((int)(Math.random()*30));
				  }
				}
			} else  {
				// stackNo is always 0 here, so the miss lands exactly 80 px from the centre.
				int stackNo = (int)(Math.random()*0.0); 
            if(Math.random() < 0.5){
              nextDropX = PLAYER_CENTER_X[1] - (stackNo+80);
            }else {
              nextDropX = PLAYER_CENTER_X[1] + (stackNo+80);
            }
			}
		}
	}

	//블럭 붕괴 처리
	private void Set_Collapse(int direction, int index, int playerNo) {
	    // The dropped block itself always falls away, leaning toward the side of the centre it was
	    // released on.
	    Collapse collapse = new Collapse();
	    int startY = 0, endY = 0;

	    collapse.x = player[playerNo].blockX; 
	    collapse.y = player[playerNo].collisionCheckY - BLOCK_HEIGHT; // 이은 블럭 
	    if (player[playerNo].blockX < PLAYER_CENTER_X[playerNo]) {
	        collapse.direction = 0; 
	    } else {
	        collapse.direction = 1;
	    }

	    collapse.frame = 0;
	    player[playerNo].collapseList.add(collapse);

	    // Debris for each tower block from the top down to index. Both branches build the same
	    // entry apart from direction, which follows the side the dropped block overshot.
	    for (int i = player[playerNo].stackBlock.size()-1; i >= index; i--) {
	        if (direction == 0) {
	            startY = player[playerNo].collisionCheckY + (player[playerNo].stackBlock.size()- i - 1)*BLOCK_HEIGHT;

	            collapse = new Collapse();
	            collapse.x = player[playerNo].stackBlock.get(i).x - player[playerNo].revisionX;
	            collapse.y = startY;
	            collapse.direction = 0;
	            collapse.frame = 0;
	            player[playerNo].collapseList.add(collapse);
	        } else {
	            endY = player[playerNo].collisionCheckY + (player[playerNo].stackBlock.size()- i - 1)*BLOCK_HEIGHT;

	            collapse = new Collapse();
	            collapse.x = player[playerNo].stackBlock.get(i).x - player[playerNo].revisionX;
	            collapse.y = endY;
	            collapse.direction = 1;
	            collapse.frame = 0;
	            player[playerNo].collapseList.add(collapse);
	        }
	    }

	    // 배열로부터 제거
	    for (int i = player[playerNo].stackBlock.size()-1; i >= index; i--) {
	        // Removing at index once per block from index upward drops every block above the
	        // breach. Each removal lowers the landing line one block, and while 5 or more blocks
	        // remain the background target drops too. Example: 10 blocks and index 8 remove 2 and
	        // move the line down 100 px; index equal to the size removes nothing.
	        player[playerNo].stackBlock.remove(index);
	        player[playerNo].collisionCheckY += BLOCK_HEIGHT;
	        // 5층 이상에서 붕괴일때만 배경 이동
	        if (player[playerNo].stackBlock.size() >= 5) {
	            GameBackY[playerNo][1] -=BLOCK_HEIGHT;
	        }
	    }
	}

	//코인을 가져왔을떄에 대한 메서드
	private void Set_GetCoin(int playerNo, int count) {
	    // Fills up to count free icon slots at the tower top; with fewer free slots, fewer icons
	    // appear. Three coins fan out at fixed offsets and a single coin sits on the centre line.
	    // The computer's coins become "fail" icons, which never credit the user.
	    int sortCnt = 0, sortBlockY = player[playerNo].collisionCheckY;

	    for (int i = 0; i < 5; i++) {
	        if (CoinIconStatus[i] == "") {
	            CoinIconStatus[i] = (playerNo == 0) ? "get" : "fail";
	            CoinIconFrame[i] = 0;
	            if (count == 3) {
	                if (sortCnt == 0) {CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo] - 7;} 
	                else if (sortCnt == 1) {CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo] + 19;} 
	                else { CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo] - 29; }
	                if (sortCnt == 0) { CoinIconPos[i][1] = sortBlockY - 16; } 
	                else if (sortCnt == 1) { CoinIconPos[i][1] = sortBlockY - 44; } 
	                else { CoinIconPos[i][1] = sortBlockY - 57; }
	            } else {
	                CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo];
	                CoinIconPos[i][1] = sortBlockY - 16; 
	            }
	            sortCnt++;
	            if (sortCnt >= count) { break; }
	        }
	    }
	}

	//스크롤 백그라운드가 횡으로 넘어가는 부분에 대한 메서드
	private void Set_HorizontalScroll(int playerNo) {
	    player[playerNo].status = STATUS_HORIZONTAL_SCROLL;
	    player[playerNo].frame = 0;
	    player[playerNo].isView = false;
	    int cnt = player[playerNo].stackBlock.size();
	    // Makes revisionFinalX equal the top block's x minus the centre, so once revisionX reaches
	    // it the top block is drawn on the centre line. Example: a top x of 230 for player 0 gives
	    // 30. Needs at least one stacked block.
	    int gap = player[playerNo].stackBlock.get(cnt-1).x - PLAYER_CENTER_X[playerNo] - player[playerNo].revisionFinalX;
	    player[playerNo].revisionFinalX += gap;
	}

	//스크롤 백그라운드가 위로 올라가는 부분에 대한 메서드
	private void Set_VerticalScrollUp(int playerNo) {
		// Proc_VerticalScrollUp takes over from the next frame; the held block is hidden while the
		// view moves.
		player[playerNo].status = STATUS_VERTICAL_SCROLL_UP;
		player[playerNo].frame = 0;
		player[playerNo].isView = false;
	}

	//스크롤 백그라운드가 아래로 내려가는 부분에 대한 메서드
	private void Set_VerticalScrollDown(int playerNo) {
		player[playerNo].status = STATUS_VERTICAL_SCROLL_DOWN;
		player[playerNo].frame = 0;
		player[playerNo].isView = false;
	}

	//떨어진 블럭이 쌓인 블럭과 어긋났는지 검사하는 메서드
	private boolean Check_Stack(int playerNo) {
	    boolean isChecked = true;
	    int checkCount = 0;

	    // Only the top six blocks are compared with the dropped one.
	    if (player[playerNo].stackBlock.size() >= 6) {
	        checkCount = player[playerNo].stackBlock.size() - 6;
	    }

        //위쪽 블럭부터 최대 6개까지 검사
	    for (int i = player[playerNo].stackBlock.size()-1; i >= checkCount; i--) {
	        // Tower blocks store x in tower coordinates, so the dropped block's screen x gets
	        // revisionFinalX added. The first breach found from the top decides, and every block
	        // above it falls. Example: top block 200 and dropped 270 give 70 >= 64, so only the
	        // dropped block falls, leaning right.
	        if ((player[playerNo].blockX + player[playerNo].revisionFinalX) - player[playerNo].stackBlock.get(i).x >= COLLAPSE_WIDTH) {
	            Set_Collapse(1, (i+1), playerNo); 
	            isChecked = false;
	            break;
	        } else if ((player[playerNo].blockX+ player[playerNo].revisionFinalX) - player[playerNo].stackBlock.get(i).x <= -COLLAPSE_WIDTH) {
	            Set_Collapse(0, (i+1), playerNo);
	            isChecked = false;
	            break;
	        }
	    }
	    return isChecked;
	}

	//스코어 값을 체크
	private void Check_Score(int collideFlag) {
        int backScore = 0;
        // Base points: the staged game gives (level + 1) * 10; endless gives 10 for each started
        // ten stages, so StageCnt 23 gives 30.
        if (mode == 0) { backScore = (level+1)*10; } 
        else { backScore  = ( (StageCnt == 0) ? 1 : StageCnt/10 + 1 ) * 10; }
        
        if (collideFlag == STACK_PERPECT) {
            Combo++;
            CoinCombo++;
        } else {
            Combo = 0;
            CoinCombo = 0;
        }
        
        // Combo bonus of 100 per started ten after the first: Combos 1 to 10 add 100, 11 to 20 add
        // 200. Example: level 2 with Combo 3 scores 30 + 100 = 130, or 260 with item slot 5.
        if (Combo>0) {
            int x = (Combo == 1 ) ? 1 : (Combo-1)/10 + 1;
            backScore += x * 100;
        }

        if (isSkill[7] == true) { backScore *= 2; }
        Score += backScore;
	}

	private void Check_Result() {
	    int collapseWidth = 0, stackWidth = 0;

	    //어느 쪽이 먼저 목표 높이에 도달했는지 확인
	    if (player[1].stackBlock.size() >= stageData.clear) {
	      // The computer is tested first, so when both reach the goal on the same frame the game
	      // is lost.
	      AniFrame = 0;
	      Status = GAME_GAMEOVER;
	        // A new record is possible only on a game over, as an endless run ends only that way.
	        if (mode == 1 && Score > BestScore) {
	            BestScore = Score;
	            isNewRecord = true;
	            AniFrame = 0;
	        } 
	
		    snd.pauseBGM(); 
		    
		    snd.playSound("gameover"); 
		      
	    } else if (player[0].stackBlock.size() >= stageData.clear) {
	      AniFrame = 0;
	      if (mode == 0) {
	          Status = GAME_CLEAR;
	      } else {
	          Status = GAME_LEVELUP;
	      }

	        snd.pauseBGM(); 
	        
            snd.playSound("clear"); 
	        
	    } else { return; }

	    // 쌓은 정확도 계산 부분
	    if (player[0].stackBlock.size() > 1) {
	        // Accuracy is 100 minus the summed sideways steps as a share of 64 px per step.
	        // Example: blocks at 200, 210 and 200 give 20 / 128, so 100 - 15 = 85. A tower of one
	        // block scores 0.
	        for (int i = 1; i < player[0].stackBlock.size(); i++) {
	            collapseWidth += COLLAPSE_WIDTH;
	            stackWidth += Math.abs(player[0].stackBlock.get(i).x - player[0].stackBlock.get(i-1).x);
	        }
	        Percent = 100 - (stackWidth * 100 / collapseWidth);

	    } else Percent = 0;
	    // 무한 모드일 경우 평균 퍼센트
	    if (mode == 1) {
	        // Endless: store this stage's accuracy, count the stage and show the run's average. On
	        // a game over StageCnt steps back so the failed stage is not counted as cleared; its
	        // entry sits in the next slot and is overwritten later.
	        PercentArr[StageCnt] = Percent;
	        StageCnt++;
	        int total = 0;
	        Percent = 0;

	        for (int i = 0; i < StageCnt; i++){
	        	total += PercentArr[i];
	        }

	        if (total > 0 ) Percent = total/StageCnt;
	        if (Status == GAME_GAMEOVER) StageCnt--;
	        return;
	    }
	}

	// 상자 획득 체크
	private void Check_Chest(int playerNo) {
	    // Fires once per stage for whichever side first reaches ChestPoint; in endless mode the
	    // status is never "normal", so it never fires there.
	    if (ChestIconStatus == "normal" && player[playerNo].stackBlock.size() >= ChestPoint) {
	        ChestIconStatus = "get";
	        getChest = (playerNo == 0) ? "user" : "com"; // 누가가져갔는지 체크
	        ChestIconFrame = 0;
	        ChestIconPos[2] = PLAYER_CENTER_X[playerNo];
	        ChestIconPos[3] = 200; // y 좌표
	    }
	}

	// 그리기 함수들 (alpha는 0~255)
	public void drawBitmap(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmap(mModule, mSpriteBatch, sprite, x, y, anchor);
	}

	/**
	 * Alpha arguments run 0 to 255 and are scaled to 0 to 1 for img.
	 */
	public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapEx(mModule, mSpriteBatch, sprite, x, y, anchor, false, false, 0.0F, a, 1.0F, 1.0F);
	}

	public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha, Color color) {
		float a = alpha / 255.0F;
		// The colour is set on the sprite object itself and stays on it after this draw.
		sprite.setColor(color);
		img.drawBitmapEx(mModule, mSpriteBatch, sprite, x, y, anchor, false, false, 0.0F, a, 1.0F, 1.0F);
	}

	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy) {
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, 1.0F);
	}

	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, a);
	}

	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, 1.0F);
	}

	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, a);
	}

	public void drawBitmapFlipScale(Sprite sprite, int x, int y, int anchor, int sx, int sy, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapFlipScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, a);
	}

	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor, int alpha, Color color) {
		float a = alpha / 255.0F;
		sprite.setColor(color);
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, a);
	}

	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor) {
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, 1.0F);
	}

	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, a);
	}

	// y는 화면 위쪽 기준 좌표, 폰트 크기는 30을 1.0배로 환산
	public void drawString(String dstr, int x, int y, Color color, int align, int size) {
		// Converts this screen's top-down y to the batch's bottom-up y with a 16 px offset, and
		// scales the font so size 30 draws at 1.0; size 40 draws at about 1.33.
		mModule.DrawString(mSpriteBatch, dstr, x, 640 - (y - 16), size / 30.0F, color, align);
	}
	
	
	

	
	/**
	 * The style argument is not passed on, so this draws exactly like the six-argument form.
	 */
	public void drawString(String dstr, int x, int y, Color color, int align, int size, int style){
		mModule.DrawString(mSpriteBatch, dstr, x, 640 - ((y - 16)), size / 30.0f, color, align);
	}
	
	public void fillRect(Sprite sprite, int x, int y, int width, int height) {
		// Resizes the given sprite itself, so the new size stays on it for later draws.
		sprite.setSize(width, height);
		drawBitmap(sprite, x, y, 8);
	}
	
	public void fillRect(Sprite sprite, int x, int y, int width, int height, int alpha) {
		sprite.setSize(width, height);
		drawBitmap(sprite, x, y, 8, alpha);
	}


	/**
	 * Bounds are inclusive on all four edges.
	 */
	public boolean isTouch(int x, int y, int lx, int rx , int ty, int by) {
		if(x >= lx && x <= rx && y >= ty && y <= by) {
			return true;
		}
		return false;
	}


	/**
	 * Returns the digit in the place given by digit. Example: NumIndex(4567, 100) takes 4567 %
	 * 1000 = 567 and returns 567 / 100 = 5; zero returns 0.
	 */
	public int NumIndex(int num, int digit) {
		int index = 0;
		if(num != 0) {
			num = num % (digit * 10);
			if(num != 0) {
				index = num / digit;
			}
		}
		return index;
	}


	/**
	 * Counts decimal digits by scanning from the billions place down to the first non-zero digit.
	 * Example: 4567 first hits at the thousands place, when i is 4. Zero returns 1, so it still
	 * lays out as one digit.
	 */
	public int NumDigit(int num) {
		int score_digit = 0;
		int digit = 1000000000;
		int loop = 10;

		for(int i = loop; i > 0; i--) {
			score_digit = NumIndex(num,digit);
			if(score_digit != 0) {
				return i;
			}
			digit = digit / 10;
		}
		return 1;
	}


	private void Proc_Game(){
		if (Status == GAME_INIT) {
			// Waits on the loads started by Draw_Tip; only then are buttons, best score and stage
			// set up, once.
			if(img.isLoading_Common && img.isLoading_Game) {
				Init_Button();
				Init_Data();
				Init_Game();
			}

		}
		else if (Status == GAME_PLAY){
			// Order matters: held blocks move and land, tower blocks run their skills, debris
			// falls, shields and obstacles advance, and only then does Check_Result look at the
			// heights.
			Proc_StanByBlock();
			Proc_StackBlock();
			Proc_CollapseBlock();
			Proc_Shield();
			Proc_Obstacle();
			Check_Result();

			frameCount++;
			// Shake counts down from 8 to 0 over eight play frames.
			Shake[0] = (Shake[0] > 0)? Shake[0]-1 : 0;
			Shake[1] = (Shake[1] > 0)? Shake[1]-1 : 0;
		}
	}



	private void Proc_StanByBlock() {
		for(int i = 0; i < player.length; i++) {

			player[i].frame++;

			/* 速度低下は5秒経過で解除 */
			if(isSpeedDown[i]) {
				// The slowdown ends after 5000 ms of StartTime, so it expires only while frames
				// keep running; [2] counts frames for its effect.
				SpeedDownTime[i][2] += 1;
				SpeedDownTime[i][1] = StartTime;
				if(SpeedDownTime[i][1] - SpeedDownTime[i][0] > 5000) {
					isSpeedDown[i] = false;
				}
			}

			// The make animation runs five frames before the block starts moving.
			if(player[i].status == STATUS_BLOCK_MAKE) {
				if(player[i].frame < 5) {
					continue;
				}

				player[i].frame = 0;
				player[i].status = STATUS_BLOCK_MOVE;
				continue;
			}
			else if(player[i].status == STATUS_BLOCK_MOVE) {
				int centerX = 0;

				centerX = PLAYER_CENTER_X[i];

				if(player[i].blockMoveDirection == 1) {

					// The computer releases only when its next step would carry the block over
					// nextDropX and the dropProbability roll passes; the block then snaps to
					// nextDropX. A failed roll lets it pass by and try again on a later sweep.
					if(i == 1 && !isDropLock_Def[i] && player[i].blockX >= nextDropX && player[i].blockX - stanByMoveSpeed <= nextDropX && Math.random()*100 < stageData.dropProbability) {
						player[i].blockX = nextDropX;
						player[i].status = STATUS_BLOCK_DOWN;
						player[i].frame = 0;
					}
					else {
						// A slowdown halves the step.
						if(isSpeedDown[i]) {
							player[i].blockX -= stanByMoveSpeed / 2;
						}
						else {
							player[i].blockX -= stanByMoveSpeed;
						}

						// Turns around once it passes 80 px either side of the centre.
						if(player[i].blockX < centerX-STANBY_MOVE_WIDTH) {
							player[i].blockMoveDirection = 2;
						}
					}
				}
				else if(player[i].blockMoveDirection == 2) {

					if(i == 1 && !isDropLock_Def[i] && player[i].blockX <= nextDropX && player[i].blockX + stanByMoveSpeed >= nextDropX && Math.random()*100 < stageData.dropProbability) {
						player[i].blockX = nextDropX;
						player[i].status = STATUS_BLOCK_DOWN;
						player[i].frame = 0;
					}
					else {
						if(isSpeedDown[i]) {
							player[i].blockX += stanByMoveSpeed / 2;
						}
						else {
							player[i].blockX += stanByMoveSpeed;
						}

						if(player[i].blockX > centerX+STANBY_MOVE_WIDTH) {
							player[i].blockMoveDirection = 1;
						}
					}
				}

				continue;
			}
			else if(player[i].status == STATUS_BLOCK_DOWN) {

				if(isSpeedDown[i]) {
					player[i].blockY += stanByDownSpeed / 2;
				}
				else {
					player[i].blockY += stanByDownSpeed;
				}

				// Landing: the block stops exactly on the landing line before the tower is
				// checked.
				if(player[i].blockY >= player[i].collisionCheckY) {
					/* 衝突判定 */
					player[i].blockY = player[i].collisionCheckY;

					// Not toppled: check the chest, raise the landing line one block, and from the
					// sixth block on, when the tower no longer rises on screen, move the
					// background target up as well.
					if(Check_Stack(i)) {
						Check_Chest(i);
						player[i].collisionCheckY -= BLOCK_HEIGHT;

						if(player[i].collisionFinalY <= 275) {
							GameBackY[i][1] += BLOCK_HEIGHT;
						}

						StackBlock stackBlock = new StackBlock();
						StackBlock stackPrevBlock = null;

						// Stored in tower coordinates so later horizontal scrolls do not change
						// it.
						stackBlock.x = player[i].blockX + player[i].revisionFinalX;

						if(player[i].stackBlock.size() > 0) {
							stackPrevBlock = player[i].stackBlock.get(player[i].stackBlock.size() -1);
						}

						// Perfect means the same tower x as the block below, so the first block is
						// never perfect; otherwise within 30 px of the centre is normal and
						// anything else danger. Example: a screen x of 225 for player 0 is normal,
						// 240 is danger.
						if(player[i].stackBlock.size() > 0 && stackBlock.x == stackPrevBlock.x) {
							/* パーフェクト */
							stackBlock.status = STACK_PERPECT;
							snd.playSound("perpect");
						}
						else if(player[i].blockX < PLAYER_CENTER_X[i] + 30  && player[i].blockX > PLAYER_CENTER_X[i] - 30) {
							/* グッド */
							stackBlock.status = STACK_NORMAL;
							snd.playSound("land");
						}
						else {
							/* ロング */
							stackBlock.status = STACK_DANGER;
							snd.playSound("land");
						}

						stackBlock.frame = 0;
						stackBlock.nextframe = 0;
						stackBlock.face = 0;
						stackBlock.skill = skillBlock[i];
						stackBlock.skill_kind = "";
						stackBlock.skill_frame = 0;

						// A perfect block-up or clear-up locks this side, so no new block is made
						// while the skill runs.
						if(stackBlock.status == STACK_PERPECT) {
							if(stackBlock.skill != BLOCK_NORMAL && (stackBlock.skill == BLOCK_BLOCKUP || stackBlock.skill == BLOCK_CLEARUP)) {
								isDropLock_Def[i] = true;
							}
						}

						// Only the user scores, and not for the first block.
						if(i == 0 && player[i].stackBlock.size() > 0) {
							Check_Score(stackBlock.status);
						}

						player[i].stackBlock.add(stackBlock);



						// Under six blocks the tower grows upward on screen: the final landing
						// line rises, and a centred drop skips the horizontal scroll. From six on
						// the tower stays in place and the view scrolls instead.
						if(player[i].stackBlock.size() < 6) {
							/* スクロールを開始 */
							player[i].collisionFinalY -= BLOCK_HEIGHT;

							if(player[i].blockX == PLAYER_CENTER_X[i]) {
								Set_StanByBlock(i);
							}
							else {
								Set_HorizontalScroll(i);
							}

						}
						else {
							Set_VerticalScrollUp(i);
						}
					}
					else {

						// Toppled: the drop sound plays for the user only when at least two debris
						// pieces are falling. Below six blocks the landing line is recomputed from
						// what is left, e.g. three blocks give 575 - 200 = 375; either way the
						// view scrolls down to it.
						if(i == 0 && player[i].collapseList.size() >= 2) {
							snd.playSound("drop");
						}

						if(player[i].stackBlock.size() < 6) {
							/* スクロールを開始 */
							player[i].collisionFinalY = groundY - (player[i].stackBlock.size()+1) * BLOCK_HEIGHT;
							Set_VerticalScrollDown(i);
						}
						else {
							Set_VerticalScrollDown(i);
						}

					}

					continue;
				}
				else {
					continue;
				}
			}
			else if(player[i].status == STATUS_VERTICAL_SCROLL_UP) {
				Proc_VerticalScrollUp(i);
				continue;
			}
			else if(player[i].status == STATUS_VERTICAL_SCROLL_DOWN) {
				Proc_VerticalScrollDown(i);
				continue;
			}
			else if(player[i].status == STATUS_HORIZONTAL_SCROLL) {
				Proc_HorizontalScroll(i);
				continue;
			}
		}
  	}


// ----------------------------------
// ----------- Stack Block ----------
// ----------------------------------
	private void Proc_StackBlock() {

		for(int i = 0; i < 2; i++) {

			boolean isskill = false;
			boolean isskilldel = false;

				// Each tower block's frame counter drives its landing, skill and bonus timelines.
				for(int j = 0; j < player[i].stackBlock.size(); j++) {

					player[i].stackBlock.get(j).frame++;

					// Faces blink on a random gap of 10 to 29 frames.
					if(player[i].stackBlock.get(j).frame >= player[i].stackBlock.get(j).nextframe) {
						player[i].stackBlock.get(j).nextframe += (10 + (Math.random() * 20));
						player[i].stackBlock.get(j).face ^= 1;
					}


// スキルを使用している場合の処理
					if(player[i].stackBlock.get(j).skill_kind != "") {
						Proc_SkillBlockAni(i, j);
					}

// スキルブロックの処理
					if(player[i].stackBlock.get(j).skill != BLOCK_NORMAL && player[i].stackBlock.get(j).skill < BLOCK_CHEST) {
						// Real skill blocks run Proc_SkillBlock; isskill keeps a parked side
						// parked while any of them is still running.
						isskill = true;
						Proc_SkillBlock(i, j);
					}

					else if((mode == 0 && player[i].stackBlock.get(j).skill >= BLOCK_CHEST)) {
						// Staged-game bonus blocks pay out at fixed frames: a perfect chest gives
						// 3 coins, a perfect coin block 1, an imperfect chest 1 and an imperfect
						// coin block nothing.
						if(player[i].stackBlock.get(j).status == STACK_PERPECT) {
							if(player[i].stackBlock.get(j).skill == BLOCK_CHEST && player[i].stackBlock.get(j).frame == 3) {
								Set_GetCoin(i, 3);
							}
							else if(player[i].stackBlock.get(j).skill == BLOCK_COIN && player[i].stackBlock.get(j).frame == 2) {
								Set_GetCoin(i, 1);
							}
						}
						else {
							if(player[i].stackBlock.get(j).skill == BLOCK_CHEST && player[i].stackBlock.get(j).frame == 3) {
								Set_GetCoin(i, 1);
							}
						}
					}

					if(player[i].stackBlock.get(j).skill_kind == "del" && player[i].stackBlock.get(j).skill_frame >= 8) {
						isskilldel = true;
					}
				}

				// Blocks marked for deletion are removed from the top down so the remaining
				// indexes stay valid; each removal lowers the landing line and, while 5 or more
				// remain, the background target.
				if(isskilldel) {
					for(int j = player[i].stackBlock.size()-1; j >= 0; j--) {
						if(player[i].stackBlock.get(j).skill_kind == "del" && player[i].stackBlock.get(j).skill_frame >= 8) {
							player[i].stackBlock.remove(j);


							player[i].collisionCheckY += BLOCK_HEIGHT;

							if(player[i].stackBlock.size() >= 5) {
								GameBackY[i][1] -= BLOCK_HEIGHT;
							}

							if(player[i].stackBlock.size() < 6) {
								player[i].collisionFinalY = groundY - (player[i].stackBlock.size()+1) * BLOCK_HEIGHT;
							}
						}
					}
					// The attack lock saves this side's status, so after the forced scroll down
					// the held block resumes where it was.
					isDropLock_Atk[i] = true;
					prevStatus[i] = player[i].status;
					Set_VerticalScrollDown(i);
				}

				// A parked side with no skill still running is released and scrolls up, which ends
				// in a new block.
				if(player[i].status == STATUS_BLOCK_NON && !isskill) {
					isDropLock_Def[i] = false;
					Set_VerticalScrollUp(i);
				}
		}
	}



	private void Proc_SkillBlockAni(int i, int j) {

		StackBlock stackBlock = player[i].stackBlock.get(j);

		// Counts the marking animation; "atk" and "def" end after 6 frames and "add" after 8.
		// "del" is not reset here, because Proc_StackBlock deletes the block once it reaches 8.
		player[i].stackBlock.get(j).skill_frame++;

		if(stackBlock.skill_kind == "atk" && stackBlock.skill_frame >= 6
		|| stackBlock.skill_kind == "def" && stackBlock.skill_frame >= 6
		|| stackBlock.skill_kind == "add" && stackBlock.skill_frame >= 8) {
			stackBlock.skill_kind = "";
			stackBlock.skill_frame = 0;
		}
	}


	private void Proc_SkillBlock(int i, int j) {

		StackBlock stackBlock = player[i].stackBlock.get(j);

		// Only perfect landings fire a skill; any other landing turns the block plain at frame 4,
		// before any effect frame.
		if(stackBlock.status != STACK_PERPECT && stackBlock.frame >= 4) {
			stackBlock.skill = BLOCK_NORMAL;
		}
		else if(stackBlock.status == STACK_PERPECT && stackBlock.frame >= 4) {
			if(stackBlock.frame == 4) {
				if(stackBlock.skill == BLOCK_BLOCKUP || stackBlock.skill == BLOCK_CLEARUP || stackBlock.skill == BLOCK_MAGICSHIELD) {
					snd.playSound("def");
				}
				else {
					if(i == 0) {
						snd.playSound("atkuser");
					}
					else {
						snd.playSound("atkcom");
					}
				}
			}
			else if(stackBlock.frame == 9) {
				// At frame 9 an attack meets the opponent's shield: the skill is cancelled and the
				// shield enters "defence", where Proc_Shield takes one hit off it.
				if(stackBlock.skill == BLOCK_BLOCKDOWN || stackBlock.skill == BLOCK_SPEEDDOWN || stackBlock.skill == BLOCK_BREAKUP) {
					int side = 0;
					if(i == 0) {
						side = 1;
					}
					if(isShield[side]) {
						snd.playSound("shield");
						stackBlock.skill = BLOCK_NORMAL;
						Shield_Status[side] = "defence";
						Shield_Data[side][3] = 0;
					}
				}
			}
		}


		// Block-down: shake the opponent at frame 10, mark its blocks at 12, end at 20.
		if(stackBlock.skill == BLOCK_BLOCKDOWN && stackBlock.frame >= 10) {
			int side = 0;
			if(i == 0) side = 1;
			if(stackBlock.frame == 10) {
				Shake[side] = 8;
			}
			else if(stackBlock.frame == 12) {

				int loop = 0;
				if(player[side].stackBlock.size() < 8) {
					loop = player[side].stackBlock.size();
				}
				else {
					loop = 8;
				}

				int k = 0;
				// Marks up to the opponent's top eight blocks as hit and the top two for deletion;
				// under eight blocks the bottom one is spared. Example: five blocks mark indexes 1
				// to 4 and delete 3 and 4; a single block marks nothing.
				if(player[side].stackBlock.size() < 8) {
					k = 1;
				}

				for(; k < loop; k++){
					int idx = player[side].stackBlock.size() - loop + k;
					if(stackBlock.frame == 12) {
						player[side].stackBlock.get(idx).skill_kind = "atk";
						if(k >= loop - 2) {
							player[side].stackBlock.get(idx).skill_kind = "del";
						}
					}
				}
			}
			else if(stackBlock.frame >= 20) {
				stackBlock.skill = BLOCK_NORMAL;
			}
		}

		else if(stackBlock.skill == BLOCK_BLOCKUP && stackBlock.frame >= 8) {
			// Block-up: at frame 8 flash this side's top blocks, add two perfect blocks at the
			// skill block's x and scroll up; at 16 end, scroll up again and release the defence
			// lock.
			if(stackBlock.frame == 8) {

				int loop = 0;
				if(player[i].stackBlock.size() < 8) {
					loop = player[i].stackBlock.size();
				}
				else {
					loop = 8;
				}

				for(int k = 0; k < loop; k++){
					int idx = player[i].stackBlock.size() - loop + k;
					if(stackBlock.frame == 8) {
						player[i].stackBlock.get(idx).skill_kind = "def";
					}
				}

				// Each added block raises the landing line as a landing would, and below six
				// blocks the final line too.
				for(int k = 0; k < 2; k++) {
					player[i].collisionCheckY -= BLOCK_HEIGHT;

					if(player[i].collisionFinalY <= 275) {
						GameBackY[i][1] += BLOCK_HEIGHT;
					}

					StackBlock stackBlock2 = new StackBlock();

					stackBlock2.x = stackBlock.x;
					stackBlock2.status = STACK_PERPECT;
					stackBlock2.frame = 0;
					stackBlock2.skill = BLOCK_NORMAL;
					stackBlock2.skill_kind = "add";
					stackBlock2.skill_frame = 0;
					player[i].stackBlock.add(stackBlock2);

					if(player[i].stackBlock.size() < 6) {
						player[i].collisionFinalY -= BLOCK_HEIGHT;
					}
				}

				Set_VerticalScrollUp(i);
			}
			else if(stackBlock.frame >= 16) {
				stackBlock.skill = BLOCK_NORMAL;
				Set_VerticalScrollUp(i);
				isDropLock_Def[i] = false;
			}
		}

		else if(stackBlock.skill == BLOCK_SPEEDDOWN && stackBlock.frame >= 10) {
			// Speed-down: shake the opponent at frame 10, start its slowdown timer at 12, end at
			// 18.
			int side = 0;
			if(i == 0) side = 1;

			if(stackBlock.frame == 10) {
				Shake[side] = 8;
			}
			else if(stackBlock.frame == 12) {

				isSpeedDown[side] = true;
				SpeedDownTime[side][0] = StartTime;
				SpeedDownTime[side][1] = SpeedDownTime[side][0];
				SpeedDownTime[side][2] = 0;
			}
			else if(stackBlock.frame >= 18) {
				stackBlock.skill = BLOCK_NORMAL;
			}
		}
		else if(stackBlock.skill == BLOCK_CLEARUP && stackBlock.frame >= 8) {

			// Clear-up: at frame 8 flash this side's top blocks, at 10 line them all up on the
			// lowest one's x, at 14 end, recentre and release the lock. Example: x values 200, 230
			// and 210 all become 200.
			if(stackBlock.frame == 8 || stackBlock.frame == 10) {

				int loop = 0;
				if(player[i].stackBlock.size() < 8) {
					loop = player[i].stackBlock.size();
				}
				else {
					loop = 8;
				}

				for(int k = 0; k < loop; k++){
					int idx = player[i].stackBlock.size() - loop + k;
					if(stackBlock.frame == 8) {
						player[i].stackBlock.get(idx).skill_kind = "def";
					}
					else if(stackBlock.frame == 10) {
						player[i].stackBlock.get(idx).x = player[i].stackBlock.get(player[i].stackBlock.size()-loop).x;
					}
				}
			}
			else if(stackBlock.frame >= 14) {
				stackBlock.skill = BLOCK_NORMAL;

				Set_HorizontalScroll(i);
				isDropLock_Def[i] = false;
			}
		}
		else if(stackBlock.skill == BLOCK_BREAKUP && stackBlock.frame >= 10) {
			// Break-up: shake the opponent at frame 10, mark at 12, scatter its top blocks at 14,
			// and end at 18 with a forced recentring.
			int side = 0;
			if(i == 0) side = 1;

			if(stackBlock.frame == 10) {
				Shake[side] = 8;
			}
			// An opponent with no stacked block has nothing to shift.
			else if((stackBlock.frame == 12 || stackBlock.frame == 14) && player[side].stackBlock.size() > 0) {

				int loop = 0;
				if(player[side].stackBlock.size() < 8) {
					loop = player[side].stackBlock.size();
				}
				else {
					loop = 8;
				}

				int x = player[side].stackBlock.get(player[side].stackBlock.size()-loop).x;
				int temp = 0;

				int k = 0;
				// Starting at 1 when eight or fewer blocks exist spares the bottom block and keeps
				// idx - 1 at 0 or above.
				if(player[side].stackBlock.size() <= 8) {
					k = 1;
				}

				for(; k < loop; k++){
					int idx = player[side].stackBlock.size() - loop + k;
					if(stackBlock.frame == 12) {
						player[side].stackBlock.get(idx).skill_kind = "atk";
					}
					else if(stackBlock.frame == 14) {

						// temp tracks the total drift from the lowest marked block; each block
						// moves up to 29 px from the one below, and once the drift reaches 64
						// either way the next shift goes back the other way.
						if(temp >= COLLAPSE_WIDTH || temp <= -COLLAPSE_WIDTH) {
							if(temp >= COLLAPSE_WIDTH) {
								player[side].stackBlock.get(idx).x = x - (int) (Math.random() * 30);
							}
							else {
								player[side].stackBlock.get(idx).x = (int) (Math.random() * 30) + x;
							}
						}
						else {
							if(Math.random() < 0.5) {
								player[side].stackBlock.get(idx).x = x - (int) (Math.random() * 30);
							}
							else {
								player[side].stackBlock.get(idx).x = (int) (Math.random() * 30) + x;
							}
						}
						x = player[side].stackBlock.get(idx).x;
						temp += x - player[side].stackBlock.get(idx-1).x;
					}
				}
			}
			else if(stackBlock.frame >= 18) {
				// Ending the break-up interrupts the opponent with an attack lock and recentres
				// its tower.
				stackBlock.skill = BLOCK_NORMAL;
				prevStatus[side] = player[side].status;
				isDropLock_Atk[side] = true;
				Set_HorizontalScroll(side);
			}
		}
		else if(stackBlock.skill == BLOCK_MAGICSHIELD && stackBlock.frame >= 8) {

			// Magic shield: an existing shield is refreshed to full time and hits, otherwise a new
			// one starts forming.
			stackBlock.skill = BLOCK_NORMAL;
			isDropLock_Def[i] = false;
			if(Shield_Status[i] != "non" && Shield_Status[i] != "delete") {
				Shield_Data[i][0] = StartTime;
				Shield_Data[i][2] = SKILL_MAGICSHIELDMAXAP;
			}
			else {
				Shield_Status[i] = "create";
				Shield_Data[i][3] = 0;
			}
		}

		// The phone vibrates only on the frame the user is first shaken, and only when vibration
		// is on.
		if(Shake[0] == 8 && Data.isVibration) {
			vibrator.vibrate(100);
		}
	}



// ----------------------------------
// -------- Collapse Block ----------
// ----------------------------------
	private void Proc_CollapseBlock() {

		for(int i = 0; i < 2; i++) {
			int j = 0;
			while(j < player[i].collapseList.size()) {

				Collapse list = player[i].collapseList.get(j);
				// Debris flies sideways 33 px, then 10 px, and after that only falls.
				switch(list.frame) {

					case 0:
						if(list.direction == 0) list.x -= 33;
						else list.x += 33;
						break;

					case 1:
						if(list.direction == 0) list.x -= 10;
						else list.x += 10;
						break;

				}

				if(isSpeedDown[i]) {
					list.y += stanByDownSpeed / 2;
				}
				else {
					list.y += stanByDownSpeed;
				}

				// Removed once below the 640 px screen plus one block; j advances only when
				// nothing was removed.
				if(list.y > 640+BLOCK_HEIGHT) {
					player[i].collapseList.remove(j);
				}
				else{
					j++;
				}
				list.frame++;
			}
		}
	}

	/**
	 * Shield cycle: "create" for 3 frames, then "normal" until 5000 ms pass or no hits remain,
	 * then "delete" for 6 frames and "non". Each blocked attack spends 2 frames in "defence" and
	 * costs a hit. Example: two blocks take hits from 2 to 0 and the next normal frame starts
	 * deleting.
	 */
	private void Proc_Shield(){
		for(int i = 0; i < 2; i++){
			if(Shield_Status[i] == "create"){
				Shield_Data[i][3] += 1;
				if(Shield_Data[i][3] >= 3){
					isShield[i] = true;
					Shield_Status[i] = "normal";
					Shield_Data[i][0] = StartTime;
					Shield_Data[i][2] = SKILL_MAGICSHIELDMAXAP;
					Shield_Data[i][3] = 0;
				}

			}else if(Shield_Status[i] == "normal"){
				Shield_Data[i][1] = StartTime;
				if(Shield_Data[i][1] - Shield_Data[i][0] > 5000 || Shield_Data[i][2] <= 0){
					isShield[i] = false;
					Shield_Status[i] = "delete";
					Shield_Data[i][3] = 0;
				}else{
					Shield_Data[i][3] += 1;
				}

			}else if(Shield_Status[i] == "defence"){
				Shield_Data[i][3] += 1;

				if(Shield_Data[i][3] >= 2){
					Shield_Status[i] = "normal";
					Shield_Data[i][2] -= 1;
					Shield_Data[i][3] = 0;
				}

			}else if(Shield_Status[i] == "delete"){
				Shield_Data[i][3] += 1;

				if(Shield_Data[i][3] >= 6){
					Shield_Status[i] = "non";

				}
			}
		}
	}

	/**
	 * Moves revisionX 10 px per frame toward its target, snapping the last step, then makes the
	 * next block. Example: a target of 25 goes 10, 20, then 25. With no gap the new block comes at
	 * once.
	 */
	private void Proc_HorizontalScroll(int idx){
		/* STANDBY BLOCK SCROLL HORIZONTAL */
		if(player[idx].revisionFinalX != player[idx].revisionX){
			if(player[idx].revisionX < player[idx].revisionFinalX){
				player[idx].revisionX += backgroundScrollSpeed;
				if(player[idx].revisionX >= player[idx].revisionFinalX){
					player[idx].revisionX = player[idx].revisionFinalX;
					Set_StanByBlock(idx);
				}

			}else if(player[idx].revisionX > player[idx].revisionFinalX){
				player[idx].revisionX -= backgroundScrollSpeed;
				if(player[idx].revisionX <= player[idx].revisionFinalX){
					player[idx].revisionX = player[idx].revisionFinalX;
					Set_StanByBlock(idx);
				}
			}
		}else{
			Set_StanByBlock(idx);
		}
	}

	private void Proc_VerticalScrollUp(int idx){
		// Moves the tower down 10 px per frame until the landing line reaches its final place. If
		// the top two blocks share an x the view is already centred, so no horizontal scroll
		// follows. Reads the top two blocks, so the tower must hold at least two.
		player[idx].collisionCheckY += backgroundScrollSpeed;
		if(player[idx].collisionCheckY >= player[idx].collisionFinalY){
			player[idx].collisionCheckY = player[idx].collisionFinalY;
			int size = player[idx].stackBlock.size();
			if(player[idx].stackBlock.get(size-1).x == player[idx].stackBlock.get(size-2).x){
				Set_StanByBlock(idx);
			}else{
				Set_HorizontalScroll(idx);
			}
		}
	}

	private void Proc_VerticalScrollDown(int idx){
		// Moves the landing line up 10 px per frame after blocks were lost, then always recentres.
		player[idx].collisionCheckY -= backgroundScrollSpeed;
		if(player[idx].collisionCheckY <= player[idx].collisionFinalY){
			player[idx].collisionCheckY = player[idx].collisionFinalY;
			Set_HorizontalScroll(idx);
		}
	}

	private void Proc_Obstacle(){
		Random r = new Random();
		boolean isDraw = false;

		// Stages with zero chance have no obstacles. obstacleNumber must stay at or below
		// OBSTACLE_MAX_NUM, the size of the obstacle arrays.
		if(stageData.obstacleProbability == 0){ return; }
		for(int i = 0; i < stageData.obstacleNumber; i++){
			if(Obstacle_Kind[i] >= 0){
				Obstacle_Frame[i]++;

				if(Obstacle_X[i][0] != Obstacle_X[i][1]){
					if(Obstacle_X[i][0] < Obstacle_X[i][1]){
						// Steps by MoveSpeed, or by the remaining distance when that is shorter,
						// so the obstacle stops exactly on its target.
						Obstacle_X[i][0] += (Obstacle_X[i][0] + Obstacle_MoveSpeed[i] <= Obstacle_X[i][1] ? Obstacle_MoveSpeed[i] : (Obstacle_X[i][1] - Obstacle_X[i][0]));
					}else if(Obstacle_X[i][0] > Obstacle_X[i][1]){
						Obstacle_X[i][0] -= (Obstacle_X[i][0] - Obstacle_MoveSpeed[i] >= Obstacle_X[i][1] ? Obstacle_MoveSpeed[i] : (Obstacle_X[i][0] - Obstacle_X[i][1]));
					}

					if(Obstacle_X[i][0] == Obstacle_X[i][1]){
						// Arriving between -130 and 550 means it flew in and lingers 5 to 9
						// seconds; arriving at an edge means it left, and its slot is freed.
						if(Obstacle_X[i][1] > -130 && Obstacle_X[i][1] < PLAYER_CENTER_X[0]*2+150){
							Obstacle_StayTime[i] = r.nextInt(5)+5;
							Obstacle_StayTimeData[i][0] = StartTime;
							Obstacle_StayTimeData[i][1] = Obstacle_StayTimeData[i][0];
						}else{
							Obstacle_Kind[i] = -1;
							isDraw = true;
						}
					}
				}else{
					Obstacle_StayTimeData[i][1] = StartTime;
					// After its stay it picks an exit edge at random.
					if(Obstacle_StayTimeData[i][1] - Obstacle_StayTimeData[i][0] > Obstacle_StayTime[i]*1000){
						if(Math.random() < 0.5){
							Obstacle_X[i][1] = -130;
						}else{
							Obstacle_X[i][1] = PLAYER_CENTER_X[0]*2+150;
						}
					}
				}

			}else{
				isDraw = true;
			}
		}

		// Spawns are considered only while a slot is free. Once the user has dropped enough
		// blocks, an obstacleProbability roll spawns 1 to obstacleNumber obstacles; either way the
		// wait restarts at 10 to 19 drops.
		if(isDraw){
			if(Obstacle_CreateTerm[0] >= Obstacle_CreateTerm[1]){
				if(Math.random()*100 < (stageData.obstacleProbability)){
					/* COUNTING */
					int count = r.nextInt(stageData.obstacleNumber) + 1;

					for(int i = 0; i < stageData.obstacleNumber; i++){
						if(Obstacle_Kind[i] == -1){
							// The second look is used once the user's tower has 83 blocks or more.
							Obstacle_Kind[i] = player[0].stackBlock.size() < 83 ? 0 : 1;
							// Enters from an edge and flies to a target x of 80 to 319 at 2 to 4
							// px per frame, at a y of 230 to 479.
							Obstacle_X[i][1] = PLAYER_CENTER_X[0]-120+r.nextInt(240);
							Obstacle_MoveSpeed[i] = r.nextInt(3)+2;
							if(Math.random() < 0.5){
								Obstacle_X[i][0] = -130;
							}else{
								Obstacle_X[i][0] = PLAYER_CENTER_X[0]*2+150;
							}
							Obstacle_Y[i] = r.nextInt(250)+230;

							/* CHECK COUNTING */
							if(--count <= 0){
								break;
							}
						}
					}
				}

				Obstacle_CreateTerm[0] = 0;
				Obstacle_CreateTerm[1] = r.nextInt(10)+10;
			}
		}else{

			// With every slot busy, the drop count restarts.
			Obstacle_CreateTerm[0] = 0;
			Obstacle_CreateTerm[1] = r.nextInt(10)+10;
		}
	}

	/* GAME STAGE DRAW FUNCTION */
	private void Draw_Game(){
		if(Status == GAME_INIT){ return; }

		// Nothing is drawn before the stage exists. Layers go back to front: background, towers,
		// held blocks, debris, shields, obstacles, skill icons and HUD, then the overlay for the
		// current status.
		Draw_GameBack();
		Draw_StackBlock();
		Draw_StanByBlock();
		Draw_CollapseBlock();
		Draw_Shield();
		Draw_Obstacle();
		Draw_SkillIcon();
		Draw_UI();
		if(mode == 0){
			Draw_GetCoin();
		}

		switch(Status){
			case GAME_START:
				Draw_Start();
				break;
			case GAME_PAUSE:
				Draw_Pause();
				break;
			case GAME_CLEAR:
				Draw_Clear();
				break;
			case GAME_LEVELUP:
				Draw_LevelUp();
				break;
			case GAME_GAMEOVER:
				Draw_GameOver();
				break;
			case GAME_RESULT:
				Draw_Result();
				break;
			case GAME_CONTINUE:
				Draw_Continue();
				break;
		}
	}

	private void Draw_Scoin(){
		/* SCOIN AMOUNT */
		int amount = Data.Scoin;

		// Each digit past the first shifts the icon and number 13 px left, keeping the right edge
		// fixed.
		drawBitmap(img.scoin, 692-(NumDigit(amount)-1)*13, 24, 4);
		img.drawNumber(mModule, mSpriteBatch, 1, amount, 729-(NumDigit(amount)-1)*13, 24, 4, 0, 0);
	}

	private void Draw_Start(){
		int sumX = 0, sumY = 0;

		// Raising GameDelay to 60 ms for this frame slows the slide animation.
		GameDelay = ANI_DELAY;

		/* ANI LOGIC */
		if(AniFrame <= 0){
			// Slide offset by AniFrame: 0 to 3 slide in from the left, 4 to 11 rest in place, 12
			// to 14 slide out to the right and 15 on stay off screen. Init_Game starts at 4, so
			// the panel appears already in place.
			sumX = -900;
		}else if(AniFrame == 1){
			sumX = -600;
		}else if(AniFrame == 2){
			sumX = -350;
		}else if(AniFrame == 3){
			sumX = -150;
		}else if(AniFrame == 12){
			sumX = 150;
		}else if(AniFrame == 13){
			sumX = 350;
		}else if(AniFrame == 14){
			sumX = 600;
		}else if(AniFrame >= 15){
			sumX = 900;
		}

		// Without ads the panel sits 40 px lower.
		sumY = (Data.Noad ? 40 : 0);
		fillRect(img.fill_black, 0, 0, 960, 640, 150);

		drawBitmap(img.start_popup[0], 480 + sumX, 90 + sumY, 9);
		for(int i = (Data.Noad ? 195 : 155); i <= (Data.Noad ? 465 : 545); i += 10){
			drawBitmap(img.start_popup[1], 480 + sumX, i, 5);
		}
		drawBitmap(img.start_popup[2], 480 + sumX, (Data.Noad ? 470 : 550), 9);
		drawBitmap(img.start_selectmagic, 480 + sumX, 92 + sumY, 5);
		drawBitmap(img.start_text, 480 + sumX, 145 + sumY, 5);

		/* ITEM DRAW */
		int cost, sum = 0;
		int itemX = 0, costX = 0;

		for(int i = 0; i < 6; i++){
			itemX = 180 + (i * 120);
			costX = 4;

			/* COST */
			cost = ITEM_COST[i];

			// Free items show a free tag instead of a price; bought ones add to the total drawn
			// below.
			if(ItemStatus[i] == ITEM_FREE){
				drawBitmap(img.start_item[i][1], itemX + sumX + 48, 268 + sumY, 2);
				drawBitmap(img.start_free, itemX+sumX, 296+sumY, 5);
			}else{
				if(ItemStatus[i] == ITEM_BUY){
					drawBitmap(img.start_item[i][1], itemX + sumX + 48, 268 + sumY, 2);
					sum += cost;
				}else{
					drawBitmap(img.start_item[i][0], itemX + sumX + 48, 268 + sumY, 2);
				}

				drawBitmapScale(img.scoin, itemX-25-(NumDigit(cost)-1)*10+sumX, 296+sumY, 4, 80, 80);
				img.drawNumber(mModule, mSpriteBatch, 1, cost, itemX+costX-(NumDigit(cost)-1)*10+sumX, 296+sumY, 4, 0, 0, 80, 80);
			}

			drawBitmap(img.start_item[i][2], itemX + sumX, 320 + sumY, 9);
		}

		// Without ads the total and the buttons move up 80 px.
		sumY = (Data.Noad ? -80 : 0);
		drawBitmap(img.start_totalback, 293+sumX, 533+sumY, 5);
		drawBitmap(img.start_total, 212-(NumDigit(sum)-1)*13+sumX, 533+sumY, 4);
		drawBitmap(img.scoin, 315-(NumDigit(sum)-1)*13+sumX, 533+sumY, 4);
		img.drawNumber(mModule, mSpriteBatch, 1, sum, 351-(NumDigit(sum)-1)*13+sumX, 533+sumY, 4, 0, 0);

		/* BUTTON DRAW */
		btnStart.setPosX(756+sumX);
		btnCharge.setPosX(582+sumX);
		btnStart.drawButton(mModule, mSpriteBatch);
		btnCharge.drawButton(mModule, mSpriteBatch);

		/* GO TO NEXT STEP AFTER A MOMENT */
		AniFrame = AniFrame != 4 ? AniFrame + 1 : AniFrame;
		// AniFrame stays at 4 until a successful start bumps it to 5; from there it advances each
		// frame, and at 21 play begins with the music, about a second at 60 ms per frame.
		if(AniFrame >= 21){
			AniFrame = 0;
			Status = GAME_PLAY;
			snd.playBGM("bgm");
		}else if(AniFrame == 12){
			((IntroMainActivity)app).adViewHandler.sendEmptyMessage(2);
		}
	}

	private void Draw_Tip(){
		String tip0 = "";
		String tip1 = "";

		// Pages 0 to 7 each have two text lines; page 8 shows only an image.
		if(TipPage == 0){
			tip0 = app.getString(R.string.tip_00);
			tip1 = app.getString(R.string.tip_01);
		}else if(TipPage == 1){
			tip0 = app.getString(R.string.tip_10);
			tip1 = app.getString(R.string.tip_11);
		}else if(TipPage == 2){
			tip0 = app.getString(R.string.tip_20);
			tip1 = app.getString(R.string.tip_21);
		}else if(TipPage == 3){
			tip0 = app.getString(R.string.tip_30);
			tip1 = app.getString(R.string.tip_31);
		}else if(TipPage == 4){
			tip0 = app.getString(R.string.tip_40);
			tip1 = app.getString(R.string.tip_41);
		}else if(TipPage == 5){
			tip0 = app.getString(R.string.tip_50);

			tip1 = app.getString(R.string.tip_51);
		}else if(TipPage == 6){
			tip0 = app.getString(R.string.tip_60);
			tip1 = app.getString(R.string.tip_61);
		}else if(TipPage == 7){
			tip0 = app.getString(R.string.tip_70);
			tip1 = app.getString(R.string.tip_71);
		}

		/* FILL BACKGROUND */
		fillRect(img.fill_black, -1, -1, 962, 642);

		/* IMG */
		if(TipPage == 8){
			drawBitmap(img.tip_img[2], 480, 250, 5);
		}else{
			// Pages 2 and 3 add picture 0 or 1 above their text.
			if(TipPage == 2 || TipPage == 3){
				drawBitmap(img.tip_img[TipPage-2], 480, 194, 5);
			}

			drawString(tip0, 480, 270, img.whiteColor, Align.center, 40, 1);
			drawString(tip1, 480, 305, img.whiteColor, Align.center, 40, 1);
		}

		/* DRAW LOADING */
		if(AniFrame == 4){
			// The button appears only at AniFrame 4, the same value Touch_Tip requires.
			btnTip.drawButton(mModule, mSpriteBatch);
		}else{
			// The number of dots cycles through 0 to 3 as AniFrame rises.
			int sumY = AniFrame+8;

			drawBitmap(img.tip_loading, 811, 606, 1);

			if(sumY%4 >= 1){
				drawBitmap(img.tip_dot, 902, 606, 1);
			}
			if(sumY%4 >= 2){
				drawBitmap(img.tip_dot, 913, 606, 1);
			}
			if(sumY%4 >= 3){
				drawBitmap(img.tip_dot, 924, 606, 1);
			}
		}

		// Counting up from -8, the game images start loading at 0 and the count stops at 4.
		AniFrame += 1;
		if(AniFrame > 4){
			AniFrame = 4;
		}else if(AniFrame == 0){
			/* LOAD NEXT IMAGE */
			img.loadGameImage("game");
		}
	}

	private void Draw_Pause(){
		// Pause overlay; Touch_Pause handles its four buttons.
		fillRect(img.fill_black, 0, 0, 960, 640, 150);
		drawBitmap(img.text_pause, 480, 135, 5);

		btnContinue.drawButton(mModule, mSpriteBatch);
		btnResume.drawButton(mModule, mSpriteBatch);
		btnMainMenu.drawButton(mModule, mSpriteBatch);
		btnPause.drawButton(mModule, mSpriteBatch);
	}

	private void Draw_Clear(){
		GameDelay = ANI_DELAY;
		fillRect(img.fill_black, 0, 0, 960, 640, 150);

		// A 41-frame clear sequence: the text pops in, stars burst out over frames 32 to 35, and
		// from 37 the text slides right.
		if(AniFrame == 1){
			drawBitmapScale(img.text_clear[3], 480, 310, 5, 60, 60, 120);
		}else if(AniFrame == 2){
			drawBitmap(img.text_clear[3], 480, 293, 5, 200);
		}else if(AniFrame > 0){

			if(AniFrame <= 31){
				drawBitmap(img.ui_starr[0], 335, 230, 5);
				drawBitmap(img.ui_starr[0], 625, 230, 5);
				drawBitmap(img.ui_stary[0], 270, 255, 5);
				drawBitmap(img.ui_stary[0], 690, 255, 5);
				drawBitmap(img.ui_starg[0], 225, 320, 5);
				drawBitmap(img.ui_starg[0], 735, 320, 5);
			}else if(AniFrame == 32){
				drawBitmap(img.ui_starr[0], 345, 235, 5);
				drawBitmap(img.ui_starr[0], 615, 235, 5);
				drawBitmap(img.ui_stary[0], 280, 260, 5);
				drawBitmap(img.ui_stary[0], 680, 260, 5);
				drawBitmap(img.ui_starg[0], 235, 325, 5);
				drawBitmap(img.ui_starg[0], 725, 325, 5);
			}else if(AniFrame == 33){
				drawBitmap(img.ui_starr[0], 345, 220, 5);
				drawBitmap(img.ui_starr[0], 615, 220, 5);
				drawBitmap(img.ui_stary[0], 280, 245, 5);
				drawBitmap(img.ui_stary[0], 680, 245, 5);
				drawBitmap(img.ui_starg[0], 235, 310, 5);
				drawBitmap(img.ui_starg[0], 725, 310, 5);
			}else if(AniFrame == 34){
				drawBitmap(img.ui_starr[1], 325, 146, 5);
				drawBitmap(img.ui_starr[1], 635, 146, 5);
				drawBitmap(img.ui_stary[1], 233, 170, 5);
				drawBitmap(img.ui_stary[1], 727, 170, 5);
				drawBitmap(img.ui_starg[1], 180, 249, 5);
				drawBitmap(img.ui_starg[1], 780, 249, 5);
			}else if(AniFrame == 35){
				drawBitmap(img.ui_starr[2], 291, 65, 5);
				drawBitmap(img.ui_starr[2], 669, 65, 5);
				drawBitmap(img.ui_stary[2], 167, 106, 5);
				drawBitmap(img.ui_stary[2], 793, 106, 5);
				drawBitmap(img.ui_starg[2], 94, 218, 5);
				drawBitmap(img.ui_starg[2], 866, 218, 5);
			}

			if(AniFrame == 32 || AniFrame == 33){
				drawBitmap(img.text_clear[AniFrame-31], 480, 320, 5);
			}else{
				drawBitmap(img.text_clear[0], (AniFrame >= 37 ? (AniFrame-36)*180 : 0)+480, 320, 5);
			}
		}

		AniFrame++;

		// At the end the rank is saved, the next stage unlocked, Scoin paid and the result shown.
		// Example: level 1, stage 17 unlocks level 2, stage 0; at level 3, stage 17 nothing more
		// unlocks.
		if(AniFrame >= 41){
			AniFrame = 0;

			ResultFlag = "clear";
			db.setStageRank(app, level, stage, Percent, Score);

			if(stage < 17){
				db.setIsPlay(app, level, stage+1);
			}else if(level < 3){
				db.setIsPlay(app, level+1, 0);
			}

			Get_Scoin();

			Status = GAME_RESULT;
		}
	}

    private void Draw_LevelUp() {
        GameDelay = ANI_DELAY;
        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        if (AniFrame == 1) {
            drawBitmapScale(img.text_levelup[3], 480, 304, 5,
                    50, 50, 120);
        } else if (AniFrame == 2) {
            drawBitmap(img.text_levelup[3], 480, 294, 5, 120);
        } else if (AniFrame > 0) {
            if (AniFrame >= 3 && AniFrame <= 28) {
                drawBitmapScale(img.ui_stary[0], 640, 238, 5, 80,
                        80);
            } else if (AniFrame >= 30 && AniFrame <= 32) {
                drawBitmap(img.ui_cracker[AniFrame - 30], 635, 111, 5);
            }

            if (AniFrame == 29) {
                drawBitmap(img.text_levelup[1], 480, 309, 5);
            } else if (AniFrame == 30) {
                drawBitmap(img.text_levelup[2], 480, 296, 5);
            } else {
                int sumx = 480;
                sumx += (AniFrame >= 34) ? (AniFrame - 33) * 185 : 0;
                drawBitmap(img.text_levelup[0], sumx, 320, 5);
            }
        }
        AniFrame++;

        // After 40 frames the endless run moves to the next stage, stopping at 25, and asks render
        // to rebuild; the score carries over because stage is no longer 0.
        if (AniFrame >= 40) {
            AniFrame = 0;
            stage = (stage < 25) ? stage + 1 : stage;
            isGameInit = true;

        }
    }

    private void Draw_GameOver() {
        GameDelay = ANI_DELAY;
        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        // 30 frames: the text drops in, flickers through three frames every 6 until frame 25, then
        // drops away.
        if (AniFrame <= 2) {
            drawBitmap(img.text_gameover[0], 480, 280, 5, 100);
        } else if (AniFrame <= 4) {
            drawBitmap(img.text_gameover[0], 480, 330, 5, 200);
        } else if (AniFrame < 25 && AniFrame % 6 <= 1) {
            drawBitmap(img.text_gameover[0], 480, 320, 5);
        } else if (AniFrame < 25 && AniFrame % 6 <= 3) {
            drawBitmap(img.text_gameover[1], 480, 320, 5);
        } else if (AniFrame < 25 && AniFrame % 6 <= 5) {
            drawBitmap(img.text_gameover[2], 482, 320, 5);
        } else if (AniFrame <= 26) {
            drawBitmap(img.text_gameover[0], 480, 330, 5, 200);
        } else if (AniFrame <= 28) {
            drawBitmap(img.text_gameover[0], 480, 400, 5, 100);
        }
        AniFrame++;

        // The staged game saves the rank and shows the result; endless mode asks for a name if
        // anything was scored and offers a continue. Get_Scoin pays nothing in endless mode.
        if (AniFrame >= 30) {
            AniFrame = 0;
            ResultFlag = "gameover";
            if (mode == 0) {
                db.setStageRank(app, level, stage, Percent, Score);
            } else {
                if (Score > 0) mAlertHandler.sendEmptyMessage(0);
            }
            Get_Scoin();
            Status = (mode == 0) ? GAME_RESULT : GAME_CONTINUE;
        }
    }

    private void Draw_Result() {
        GameDelay = ANI_DELAY;
        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        drawBitmap(img.ui_popuptop, 480, 140, 9);
        for (int i = 175; i <= 455; i += 10) {
            drawBitmap(img.ui_popupmiddle, 480, i, 5);
        }
        drawBitmap(img.ui_popupbottom, 480, 460, 9);
        drawBitmap(img.text_result, 480, 140, 5);

        if (mode == 0) {
            drawBitmap(img.ui_popupbase[1], 480, 255, 5);

            drawBitmap(img.text_resultscore, 320, 228, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Score, 640, 228, 6, 8, 2);
            drawBitmap(img.text_resultpercent, 320, 283, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Percent, 598, 283, 6, 0, 2);

            // Recomputes the Scoin award for display with the same rule as Get_Scoin.
            int GetScoin = (Score > 0) ? (Score / SCOIN_GETSCORE) + 1 : 0;
            GetScoin = (ResultFlag == "gameover") ? GetScoin / 2 : GetScoin;
            drawBitmap(img.scoin, 435 - (NumDigit(GetScoin) - 1) * 13, 358, 4);
            drawBitmap(img.text_x, 475 - (NumDigit(GetScoin) - 1) * 13, 358, 4);
            img.drawNumber(mModule, mSpriteBatch, 1, GetScoin, 499 - (NumDigit(GetScoin) - 1) * 13, 358, 4, 0, 0);

            btnBack.drawButton(mModule, mSpriteBatch);
            // A clear offers Next; a loss offers Retry.
            if (ResultFlag == "clear") {
                btnNext.drawButton(mModule, mSpriteBatch);
            } else {
                btnRetry.drawButton(mModule, mSpriteBatch);
            }
        } else {
            drawBitmap(img.ui_popupbase[0], 480, 238, 5);

            drawBitmap(img.text_bestscore, 317, 195, 4);
            img.drawNumber(mModule, mSpriteBatch, 0, BestScore, 480, 243, 5, 8, 1);

            drawBitmap(img.text_resultscore, 320, 314, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Score, 640, 314, 6, 8, 2);
            drawBitmap(img.text_resultpercent, 320, 353, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Percent, 598, 353, 6, 0, 2);

            btnBack.drawButton(mModule, mSpriteBatch);
            btnRetry.drawButton(mModule, mSpriteBatch);

            // The new-record banner grows in over frames 1 and 2, then loops its sparkles through
            // frames 3 to 6.
            if (isNewRecord) {
                if (AniFrame == 1) {
                    drawBitmapScale(img.text_newrecord[0], 480, 20, 5, 40,
                            40);
                } else if (AniFrame == 2) {
                    drawBitmapScale(img.text_newrecord[0], 480, 70, 5, 80,
                            80);
                } else if (AniFrame > 0) {
                    drawBitmap(img.text_newrecord[0], 480, 120, 5);

                    if (AniFrame == 4) {
                        drawBitmap(img.text_newrecord[1], 338, 120, 5, 150);
                    } else if (AniFrame == 5) {
                        drawBitmap(img.text_newrecord[2], 484, 140, 5, 150);
                    } else if (AniFrame == 6) {
                        drawBitmap(img.text_newrecord[3], 626, 120, 5, 150);
                    }
                }
                AniFrame++;
                if (AniFrame >= 7) AniFrame = 3;
            }
        }
    }

    private void Draw_Continue() {
        GameDelay = ANI_DELAY;

        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        drawBitmap(img.ui_popuptop, 480, 140, 9);
        for (int i = 175; i <= 455; i += 10) {
            drawBitmap(img.ui_popupmiddle, 480, i, 5);
        }
        drawBitmap(img.ui_popupbottom, 480, 460, 9);

        // The picture bobs 2 px and swaps frames every 5 frames during 35 of each 40, and its text
        // changes after the first 5 of those.
        int sumy = ((AniFrame % 40 >= 5) && (AniFrame % 10 < 5)) ? 2 : 0;
        drawBitmap(img.continue_img[0], 480, 227 + sumy, 5);

        if (AniFrame % 40 >= 5) {
            if (AniFrame % 10 >= 5) {
                drawBitmap(img.continue_img[1], 445, 201 + sumy, 5);
            } else {
                drawBitmap(img.continue_img[2], 445, 201 + sumy, 5);
            }

            if (AniFrame % 40 < 10) {
                drawBitmap(img.continue_text[0], 384, 201 + sumy, 5);
            } else {
                if (AniFrame % 10 >= 5) {
                    drawBitmap(img.continue_text[1], 354, 201 + sumy, 5);
                } else {
                    drawBitmap(img.continue_text[1], 356, 201 + sumy, 5);
                }
            }
        }
        drawBitmap(img.ui_popupbase[0], 480, 342, 5);
        drawBitmap(img.continue_text[2], 480, 342, 5);
        drawBitmap(img.scoin, 498, 359, 5);
        drawBitmap(img.text_x, 530, 359, 5);
        img.drawNumber(mModule, mSpriteBatch, 1, CONTINUE_COST, 573, 359, 5, 2, 0);

        btnCancel.drawButton(mModule, mSpriteBatch);
        btnOk.drawButton(mModule, mSpriteBatch);

        AniFrame++;
    }

    private void Draw_UI() {
        boolean warning = false;

        // The yellow flash on a shaken side fades as Shake counts down: alpha 220, 170, 120, then
        // 70.
        if (Shake[0] >= 7) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 220);
        } else if (Shake[0] >= 5) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 170);
        } else if (Shake[0] >= 3) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 120);
        } else if (Shake[0] >= 1) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 70);
        }

        if (Shake[1] >= 7) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 220);
        } else if (Shake[1] >= 5) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 170);
        } else if (Shake[1] >= 3) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 120);
        } else if (Shake[1] >= 1) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 70);
        }

        // Warning when the computer is within 5 blocks of the goal and the user is not ahead; the
        // centre piece blinks on a 14-frame cycle.
        if ((Status == GAME_PLAY)
                && (player[1].stackBlock.size() >= (stageData.clear - 5)) //AI가 상단에 5개 블럭이남았을때
                && (player[0].stackBlock.size() <= player[1].stackBlock.size())) { //유저 블럭이 AI 블럭보다 동일하거나 낮을때
            warning = true;
            int i = FaceFrame % 14;
            if (i <= 6) {
                drawBitmap(img.ui_center[1], 480, 0, 9);
            } else {
                drawBitmap(img.ui_center[0], 480, 0, 9);
            }
        } else {
            drawBitmap(img.ui_center[0], 480, 0, 9);
        }

        if (Status == GAME_START) {
            drawBitmap(img.ui_face[0], 428, 51, 8);
        } else {
            // Face: happy after a clear or level-up, sad on a game over, and in play chosen by
            // height: one pair for the first 10 blocks, then one each for leading by more than 3,
            // trailing by more than 3, or close. Each pair alternates every 10 frames.
            int i = FaceFrame % 20;
            if ((Status == GAME_CLEAR) || (Status == GAME_LEVELUP)) {
                drawBitmap(img.ui_face[(i < 10) ? 4 : 5], 428, 51, 8);
            } else if (Status == GAME_GAMEOVER) {
                drawBitmap(img.ui_face[(i < 10) ? 6 : 7], 428, 51, 8);
            } else if (Status == GAME_RESULT) {
                if (ResultFlag == "clear") {
                    drawBitmap(img.ui_face[(i < 10) ? 4 : 5], 428, 51, 8);
                } else {
                    drawBitmap(img.ui_face[(i < 10) ? 6 : 7], 428, 51, 8);
                }
            } else {
                if (player[0].stackBlock.size() <= 10) {
                    drawBitmap(img.ui_face[(i < 10) ? 1 : 2], 428, 51, 8);
                } else if ((player[0].stackBlock.size() - player[1].stackBlock.size()) > 3) {
                    drawBitmap(img.ui_face[(i < 10) ? 4 : 5], 428, 51, 8);
                } else if ((player[0].stackBlock.size() - player[1].stackBlock.size()) < -3) {
                    drawBitmap(img.ui_face[(i < 10) ? 6 : 7], 428, 51, 8);
                } else {
                    drawBitmap(img.ui_face[(i < 10) ? 2 : 3], 428, 51, 8);
                }
            }
            FaceFrame++;

            // Goals of three and four digits are drawn at 80 and 60 percent size.
            if (stageData.clear < 100) {
                img.drawNumber(mModule, mSpriteBatch, 2, stageData.clear, 480, 120, 5, 0, 0);
            } else if (stageData.clear < 1000) {
                img.drawNumber(mModule, mSpriteBatch, 2, stageData.clear, 480, 120, 5, 0, -2, 80, 80);
            } else {
                img.drawNumber(mModule, mSpriteBatch, 2, stageData.clear, 480, 120, 5, 0, -2, 60, 60);
            }
        }

        if (mode == 0) {
            drawBitmap(img.text_stage, 405, 9, 8);
            img.drawNumber(mModule, mSpriteBatch, 1, stage + 1, 503, 25, 4, 2, 0);
            drawBitmap(img.text_difficulty[level], 900, 24, 5);
        } else {
            drawBitmap(img.text_level, 405, 9, 8);
            img.drawNumber(mModule, mSpriteBatch, 1, StageCnt + 1, 503, 25, 4, 2, 0);
        }

        if (ChestIconStatus == "normal") Draw_ChestIcon();

        // Height gauge: each counter rises 400 * height / clear px from y 541. Example: 15 of 30
        // blocks gives 200, so y 341.
        int point = player[0].stackBlock.size();
        float per = ((float) point) / ((float) stageData.clear);
        int gage = (int) (400 * per);
        drawBitmap(img.count_user, 350, 541 - gage, 8);
        if (point < 1000) {
            img.drawNumber(mModule, mSpriteBatch, 3, point, 415, 595 - gage, 5, 3, 0);
        } else {
            img.drawNumber(mModule, mSpriteBatch, 3, point, 415, 595 - gage, 5, 3, 0, 80, 80);
        }

        point = player[1].stackBlock.size();
        per = ((float) point) / ((float) stageData.clear);
        gage = (int) (400 * per);
        drawBitmap(img.count_ai, 480, 541 - gage, 8);
        if (point < 1000) {
            img.drawNumber(mModule, mSpriteBatch, 4, point, 545, 595 - gage, 5, 3, 0);
        } else {
            img.drawNumber(mModule, mSpriteBatch, 4, point, 545, 595 - gage, 5, 3, 0, 80, 80);
        }

        if (ChestIconStatus == "get") Draw_ChestIcon();

        drawBitmap(img.text_score, 50, 25, 5);
        img.drawNumber(mModule, mSpriteBatch, 1, Score, 101, 25, 4, 8, 0);

        btnPause.drawButton(mModule, mSpriteBatch);

        // The arrow hint shows from the first block and goes away after the third.
        if (isArrow && player[0].stackBlock.size() > 0) {
            int i = ArrowFrame % 12;
            if (i < 4) {
                drawBitmap(img.arrow[0], 196, 420, 1);
            } else if (i < 8) {
                drawBitmap(img.arrow[1], 196, 420, 1);
            } else {
                drawBitmap(img.arrow[2], 196, 420, 1);
            }
            ArrowFrame++;

            if (player[0].stackBlock.size() > 2) isArrow = false;
        }
        Draw_Scoin();

        if (warning) {
            // FaceFrame was already advanced this frame, so subtracting 1 keeps the red fill in
            // step with the centre blink.
            int i = (FaceFrame - 1) % 14;
            if (i <= 6)
                fillRect(img.fill_red, 0, 0, 960, 640, 50);
        }
    }

    private void Draw_GetCoin() {
        // The coins fly to the Scoin counter's icon, which shifts left with its digit count.
        int sumx1 = 708 - (NumDigit(Data.Scoin) - 1) * 13;
        int sumy1 = 24;
        int getcoin = 0;

        for (int i = 0; i < 5; i++) {
            if (CoinIconStatus[i] == "get") {
                int sumx2 = CoinIconPos[i][0];
                int sumy2 = CoinIconPos[i][1];

                // After a hop over frames 1 to 6, a "get" coin moves a fifteenth of the way toward
                // the counter each frame from frame 10, arriving at frame 25.
                if (CoinIconFrame[i] >= 10) {
                    sumx2 += (sumx1 - CoinIconPos[i][0]) / 15 * (CoinIconFrame[i] - 10);
                    sumy2 += (sumy1 - CoinIconPos[i][1]) / 15 * (CoinIconFrame[i] - 10);
                }
                drawBitmapScale(img.getcoin, sumx2, sumy2, 5, 70, 70);
                CoinIconFrame[i]++;

                if (CoinIconFrame[i] == 1) {
                    CoinIconPos[i][1] -= 5;
                } else if (CoinIconFrame[i] == 2) {
                    CoinIconPos[i][1] -= 4;
                } else if (CoinIconFrame[i] == 3) {
                    CoinIconPos[i][1] -= 3;
                } else if (CoinIconFrame[i] == 4) {
                    CoinIconPos[i][1] -= 2;
                } else if (CoinIconFrame[i] == 5) {
                    CoinIconPos[i][1] += 2;
                } else if (CoinIconFrame[i] == 6) {
                    CoinIconPos[i][1] += 1;
                } else if (CoinIconFrame[i] >= 26) {
                    // Arrived coins are counted and credited together in one db.setScoin call
                    // after the loop.
                    getcoin += 1;
                    CoinIconStatus[i] = "";
                }
            } else if (CoinIconStatus[i] == "fail") {
                int sumx2 = CoinIconPos[i][0];
                int sumy2 = CoinIconPos[i][1];

                // A "fail" coin hops, shakes with growing swings over frames 11 to 20 and fades 20
                // alpha per frame, then frees its slot at 21.
                if (CoinIconFrame[i] >= 11) {
                    int alpha = 255 - (CoinIconFrame[i] - 10) * 20;
                    drawBitmapScale(img.getcoin, sumx2, sumy2, 5,
                            70, 70, alpha);
                } else {
                    drawBitmapScale(img.getcoin, sumx2, sumy2, 5, 70, 70);
                }
                CoinIconFrame[i]++;

                if (CoinIconFrame[i] == 1) {
                    CoinIconPos[i][1] -= 5;
                } else if (CoinIconFrame[i] == 2) {
                    CoinIconPos[i][1] -= 4;
                } else if (CoinIconFrame[i] == 3) {
                    CoinIconPos[i][1] -= 3;
                } else if (CoinIconFrame[i] == 4) {
                    CoinIconPos[i][1] -= 2;
                } else if (CoinIconFrame[i] == 5) {
                    CoinIconPos[i][1] += 2;
                } else if (CoinIconFrame[i] == 6) {
                    CoinIconPos[i][1] += 1;
                } else if (CoinIconFrame[i] == 11) {
                    CoinIconPos[i][0] += 1;
                } else if (CoinIconFrame[i] == 12) {
                    CoinIconPos[i][0] -= 2;
                } else if (CoinIconFrame[i] == 13) {
                    CoinIconPos[i][0] += 3;
                } else if (CoinIconFrame[i] == 14) {
                    CoinIconPos[i][0] -= 4;
                } else if (CoinIconFrame[i] == 15) {
                    CoinIconPos[i][0] += 5;
                } else if (CoinIconFrame[i] == 16) {
                    CoinIconPos[i][0] -= 6;
                } else if (CoinIconFrame[i] == 17) {
                    CoinIconPos[i][0] += 7;
                } else if (CoinIconFrame[i] == 18) {
                    CoinIconPos[i][0] -= 8;
                } else if (CoinIconFrame[i] == 19) {
                    CoinIconPos[i][0] += 9;
                } else if (CoinIconFrame[i] == 20) {
                    CoinIconPos[i][0] -= 10;
                } else if (CoinIconFrame[i] >= 21) {
                    CoinIconStatus[i] = "";
                }
            }
        }
        if (getcoin > 0) db.setScoin(app, getcoin);
    }


    //绘制宝箱图标
    private void Draw_ChestIcon(){
        if(ChestIconStatus == "normal"){
            // The waiting chest wobbles through three frames on a 12-frame cycle.
            if(ChestIconFrame % 12<4){
                drawBitmap(img.ui_chest[0], ChestIconPos[0], ChestIconPos[1],5);
            }else if(ChestIconFrame % 12<8){
                drawBitmap(img.ui_chest[1], ChestIconPos[0]-4, ChestIconPos[1]-4,5);
            }else{
                drawBitmap(img.ui_chest[2], ChestIconPos[0]-5, ChestIconPos[1]-3,5);
            }
        }else if(ChestIconStatus == "get"){
            // A taken chest flies to its target in eight equal steps, blinking every two frames,
            // then disappears.
            int px = ChestIconPos[0] + (ChestIconPos[2]-ChestIconPos[0])/8*ChestIconFrame;
            int py = ChestIconPos[1] + (ChestIconPos[3]-ChestIconPos[1])/8*ChestIconFrame;
            if(ChestIconFrame % 4 <2){
                drawBitmap(img.ui_chest[3], px, py,5);
            }else{
                drawBitmap(img.ui_chest[4], px, py,5);

            }
            if(ChestIconFrame >= 8){
                ChestIconStatus ="" ;
            }
        }
        ChestIconFrame++ ;
    }

    //绘制技能图标




    private void Draw_SkillIcon(){
        // One small icon per active skill, stacked 35 px apart from y 167 down the left edge.
        int py = 167  ;
        for(int i = 0 ; i < 8 ; i++){
            if(isSkill[i]){
                //前两个技能使用单独的图标
                if(i == 0){
                    drawBitmapScale(img.start_blockdown1, 27, py,5,30,30);
                }else if(i == 1){
                    drawBitmapScale(img.start_blockup1, 27, py,5,30,30);
                }else{
                    drawBitmapScale(img.start_item[i-2][1], 27, py,5,30,30);
                }
                py+=35 ;
            }
        }
    }




    //绘制背景层
    private void Draw_GameBack(){
        for(int i=0;i<2;i++){
            int x=i*480 ;
            //最终地图位置
            int y = PLAYER_CENTER_X[i]-player[i].revisionX ;
            // y holds the side's background centre x: the centre minus the tower's horizontal
            // scroll, clamped to 120 to 360 on the left and 600 to 840 on the right.
            if(i == 0){
                if(y < PLAYER_CENTER_X[i]-80){
                    y = PLAYER_CENTER_X[i]-80;
                }else if(y > PLAYER_CENTER_X[i]+160){
                    y = PLAYER_CENTER_X[i]+160;
                }
            }else{
                if(y < PLAYER_CENTER_X[i]-160){
                    y = PLAYER_CENTER_X[i]-160;
                }else if(y > PLAYER_CENTER_X[i]+80){
                    y = PLAYER_CENTER_X[i]+80;
                }
            }
            //设定y轴位置
            int py =GameBackY[i][0];

            // py is the base of the ground layer and each layer above starts 1200 or 1400 px
            // higher; a layer is drawn only when its base is near the screen. Shake jitters the
            // background together with the towers.
            if(Shake[i] >= 7){
                y-=4;
                py-=4;
            }else if(Shake[i] >= 5){
                y+=4;
                py+=4;
            }else if(Shake[i] >= 3){
                y-=2;
                py-=2;
            }else if(Shake[i] >= 1){
                y+=2;
                py+=2;
            }


            //第1层背景(gameback_g)
            int yy = py-1200;
            if(py >=0 && py<=1840){
                fillRect(img.fill_skyblue0, x, yy, 480, 1200);
                // The right side crops off any part of the picture left of x 480 so it never
                // spills into the user's half. xx is the cropped width, and drawing at y + xx / 2
                // keeps the right edge in place. Example: centre 600 and width 400 crop 80 px and
                // draw 320 px centred at 640.
                if(i == 1){
                    int xx = y- img.gameback_g[0].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_g[0]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_g[0].getRegionX()+xx, img.gameback_g[0].getRegionY(),img.gameback_g[0].getRegionWidth()-xx,img.gameback_g[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,1);
                }else{
                    drawBitmap(img.gameback_g[0],y,py,1);
                }
                drawBitmap(img.gameback_g[1],y,py-114,5);
            }

            //第2层背景(gameback_s)
            yy = yy-1400 ;
            py = py-1200 ;
            if(py >=-140 && py<=2040){
                fillRect(img.fill_skyblue1, x, yy, 480, 1400);
                if(i == 1){
                    //img.gameback_s[0]
                    int xx = y- img.gameback_s[0].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_s[0]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_s[0].getRegionX()+xx, img.gameback_s[0].getRegionY(),img.gameback_s[0].getRegionWidth()-xx,img.gameback_s[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);

                    //img.gameback_s[1]
                    xx = y- img.gameback_s[1].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_s[1]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_s[1].getRegionX()+xx, img.gameback_s[1].getRegionY(),img.gameback_s[1].getRegionWidth()-xx,img.gameback_s[1].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_s[1].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100,1);
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_s[0],y,py,5);

                    int hh =(int) img.gameback_s[1].getHeight();
                    drawBitmap(img.gameback_s[1],y,py-100,1);
                    drawBitmap(img.gameback_s[1],y,py-100-hh,1);
                }
                 Draw_GameBackObj("S",y ,py ,i) ;
            }
            //第3层背景(gameback_w)
            yy = yy-1400 ;
            py = py-1400 ;
            if(py >=-230 && py<=2040){
                fillRect(img.fill_skyblue2, x, yy, 480, 1400);

                if(i == 1){
                    //img.gameback_w[0]
                    int xx = y- img.gameback_w[0].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_w[0]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_w[0].getRegionX()+xx, img.gameback_w[0].getRegionY(),img.gameback_w[0].getRegionWidth()-xx,img.gameback_w[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);

                    //img.gameback_w[1]
                    xx = y- img.gameback_w[1].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_w[1]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_w[1].getRegionX()+xx, img.gameback_w[1].getRegionY(),img.gameback_w[1].getRegionWidth()-xx,img.gameback_w[1].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_w[1].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100,1);
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_w[0],y,py,5);

                    int hh =(int) img.gameback_w[1].getHeight();
                    drawBitmap(img.gameback_w[1],y,py-100,1);
                    drawBitmap(img.gameback_w[1],y,py-100-hh,1);
                }
                Draw_GameBackObj("W",y ,py ,i) ;
            }
            //第4层背景(gameback_u[0])
            yy = yy-1400 ;
            py = py-1400 ;
            if(py >=-140 && py<=2040){

                fillRect(img.fill_skyblue3, x, yy, 480, 1400);
                if(i == 1){
                    //img.gameback_u[0]
                    int xx = y- img.gameback_u[0].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[0]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[0].getRegionX()+xx, img.gameback_u[0].getRegionY(),img.gameback_u[0].getRegionWidth()-xx,img.gameback_u[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);
                    //img.gameback_u[2]
                    xx = y- img.gameback_u[2].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[2]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[2].getRegionX()+xx, img.gameback_u[2].getRegionY(),img.gameback_u[2].getRegionWidth()-xx,img.gameback_u[2].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py-100,1);

                    //img.gameback_u[3]
                    xx = y- img.gameback_u[3].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[3]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[3].getRegionX()+xx, img.gameback_u[3].getRegionY(),img.gameback_u[3].getRegionWidth()-xx,img.gameback_u[3].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_u[0],y,py,5);
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(img.gameback_u[2],y,py-100,1);
                    drawBitmap(img.gameback_u[3],y,py-100-hh,1);
                }
                //背景障碍物层位置
                Draw_GameBackObj("U1",y ,py ,i) ;
            }
            //第5层背景(gameback_u[1])
            yy = yy-1400 ;
            py = py-1400 ;
            if(py >=-140 && py<=2040){
                fillRect(img.fill_skyblue4, x, yy, 480, 1400);

                if(i == 1){
                    //img.gameback_u[1]
                    int xx = y- img.gameback_u[1].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[1]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[1].getRegionX()+xx, img.gameback_u[1].getRegionY(),img.gameback_u[1].getRegionWidth()-xx,img.gameback_u[1].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);

                    //img.gameback_u[2]
                    xx = y- img.gameback_u[2].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[2]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[2].getRegionX()+xx, img.gameback_u[2].getRegionY(),img.gameback_u[2].getRegionWidth()-xx,img.gameback_u[2].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py-100,1);

                    //img.gameback_u[3]
                    xx = y- img.gameback_u[3].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[3]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[3].getRegionX()+xx, img.gameback_u[3].getRegionY(),img.gameback_u[3].getRegionWidth()-xx,img.gameback_u[3].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_u[1],y,py,5);
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(img.gameback_u[2],y,py-100,1);
                    drawBitmap(img.gameback_u[3],y,py-100-hh,1);
                }
                Draw_GameBackObj("U2",y ,py ,i) ;
            }
            //最上层，gameback_u[2]与gameback_u[3]循环平铺
            yy = yy-1400 ;
            py = py-1400 ;
            // Above the fixed layers, gameback_u[2] and gameback_u[3] alternate without end,
            // placed by py modulo two tile heights.
            if(py >=0 ){
                if(yy<0){
                    fillRect(img.fill_skyblue4, x, yy, 480, 1400);
                }else{
                    fillRect(img.fill_skyblue4, x, 0, 480, 640);
                }

                if(i == 1){

                    int hh =(int) img.gameback_u[3].getHeight();
                    //img.gameback_u[2]
                    int xx = y- img.gameback_u[2].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[2]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[2].getRegionX()+xx, img.gameback_u[2].getRegionY(),img.gameback_u[2].getRegionWidth()-xx,img.gameback_u[2].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py%(hh*2),1);
                    Draw_GameBackObj("U3_1",y,py%(hh*2), i) ;
                    //一半
                    if(py >640){

                        xx = y- img.gameback_u[3].getRegionWidth()/2;
                        xx=480-xx ;
                        clipSprite.set(img.gameback_u[3]);
                        if(xx<0){
                            xx=0;
                        }
                        clipSprite.setRegion(img.gameback_u[3].getRegionX()+xx, img.gameback_u[3].getRegionY(),img.gameback_u[3].getRegionWidth()-xx,img.gameback_u[3].getRegionHeight());
                        clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                        drawBitmap(clipSprite, xx/2+y, (py+hh)%(hh*2),1);
                        Draw_GameBackObj("U3_2",y,(py+hh)%(hh*2), i) ;
                    }
                }else{

                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(img.gameback_u[2],y,py%(hh*2),1);
                    Draw_GameBackObj("U3_1",y,py%(hh*2), i) ;
                    //一半
                    if(py >640){
                        drawBitmap(img.gameback_u[3],y,(py+hh)%(hh*2),1);
                        Draw_GameBackObj("U3_2",y,(py+hh)%(hh*2), i) ;
                    }
                }
            }

            //滚动
            if(GameBackY[i][0] > GameBackY[i][1]){
                // Eases the background toward its target 10 px per frame, snapping the last step.
                GameBackY[i][0] = GameBackY[i][0]-backgroundScrollSpeed>=GameBackY[i][1]?GameBackY[i][0]-backgroundScrollSpeed:GameBackY[i][1];
            }else if(GameBackY[i][0] < GameBackY[i][1]){
                GameBackY[i][0] = GameBackY[i][0]+backgroundScrollSpeed<=GameBackY[i][1]?GameBackY[i][0]+backgroundScrollSpeed:GameBackY[i][1];
            }
        }
    }


    //绘制背景层中的障碍物
    private void Draw_GameBackObj(String flag,int px,int py,int area){
        Sprite img_obj ;
        int r ;
        int m ;
        // Each layer owns a range of rows: S row 0, W rows 1 to 5, U1 rows 6 and 7, U2 rows 8 to
        // 10, U3_1 rows 11 and 12, U3_2 rows 13 and 14.
        if(flag=="S"){
            r =0 ;
        }else if(flag=="W"){
            r=1 ;
        }else if(flag=="U1"){
            r=6 ;
        }else if(flag=="U2"){
            r=8 ;
        }else if(flag=="U3_1"){
            r=11 ;
        }else{
            r=13 ;
        }

        if(flag=="S"){
            m=1;
        }else if(flag=="W"){
            m=6 ;
        }else if(flag=="U1"){
            m=8;
        }else if(flag=="U2"){
            m=11 ;
        }else if(flag=="U3_1"){
            m=13 ;
        }else{
            m=15 ;
        }

        for(int i=r ;i<m ;i++){
            if(flag=="S"){
                // Kinds index sprites from 2 in the s and w sets and from 4 in the u set.
                img_obj  = img.gameback_s[GameBackObj[i][0]+2];
            }else if(flag=="W"){
                img_obj  = img.gameback_w[GameBackObj[i][0]+2];
            }else{
                img_obj  = img.gameback_u[GameBackObj[i][0]+4];
            }
            // The right side uses the same crop at x 480 as Draw_GameBack.
            if(area == 1){
                int xx = GameBackObj[i][1]+px- img_obj.getRegionWidth()/2;
                xx=480-xx ;
                clipSprite.set(img_obj);
                if(xx<0){
                    xx=0;
                }
                clipSprite.setRegion(img_obj.getRegionX()+xx, img_obj.getRegionY(),img_obj.getRegionWidth()-xx,img_obj.getRegionHeight());
                clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                drawBitmap(clipSprite, GameBackObj[i][1]+px+xx/2,py-GameBackObj[i][2],5);
            }else{
                drawBitmap(img_obj,GameBackObj[i][1]+px,py-GameBackObj[i][2],5);
            }

        }

    }
	
	private void Draw_StanByBlock()
	{
		int dp_x;
		int dp_y;

		int dropalpha = stageData.dropalpha;

		drawBitmap(img.ui_standby, 20, 103 , 8);
		drawBitmap(img.ui_standby, 580, 103 , 8);

		dp_x = player[0].blockX;
		dp_y = player[0].blockY;

		//吹き飛び
		if(Shake[0] >= 7)
		{
			// Shake jitter follows the countdown: -4, +4, -2 and +2 px on both axes as Shake falls
			// from 8.
			dp_x -= 4;
			dp_y -= 4;
		}
		else if (Shake[0] >= 5)
		{
			dp_x += 4;
			dp_y += 4;
		}
		else if (Shake[0] >= 3)
		{
			dp_x -= 2;
			dp_y -= 2;
		}
		else if (Shake[0] >= 1)
		{
			dp_x += 2;
			dp_y += 2;
		}
		//通常落下
		if(player[0].status == STATUS_BLOCK_MAKE)
		{
			//空を飛んでるとき
			if(player[0].frame == 3 || player[0].frame == 4)
			{
				// In the last two make frames the real block shows beneath the spawn effect.
				if(skillBlock[0] == BLOCK_CHEST)			{drawBitmap(img.chest_default[0], dp_x, dp_y, 5);}
				else if(skillBlock[0] == BLOCK_COIN)	{drawBitmap(img.coinblock_default, dp_x, dp_y, 5);}
				else if(skillBlock[0] != BLOCK_NORMAL)	{Draw_SkillBlock(0, skillBlock[0], "default", dp_x, dp_y, 0);}
				else
				{
					drawBitmap(img.block1_default, dp_x, dp_y, 5);
				}
			}
			// Keeps the make sprite index within 0 to 4.
			if (player[0].frame >= 5) 
				player[0].frame = 0;
			drawBitmap(img.block_make[player[0].frame], dp_x, dp_y, 5);

		}
		//常時＆赤点滅＆黄点滅
		else if(player[0].status > STATUS_BLOCK_NON && player[0].status <= STATUS_BLOCK_DOWN)
		{
			//宝箱
			if(skillBlock[0] == BLOCK_CHEST)
			{
				if(frameCount %10 < 5)	{drawBitmap(img.chest_default[0], dp_x, dp_y, 5);}
				else	{drawBitmap(img.chest_default[1], dp_x-7, dp_y -19, 5);}
			}
			else if(skillBlock[0] == BLOCK_COIN) {drawBitmap(img.coinblock_default, dp_x, dp_y, 5, dropalpha);}
			else if(skillBlock[0] != BLOCK_NORMAL) {Draw_SkillBlock(0, skillBlock[0], "default", dp_x, dp_y, 0);}
			else
			{
				// The user's plain block uses the stage's dropalpha, and its face is drawn at half
				// that when the block is translucent.
				drawBitmap(img.block1_default, dp_x, dp_y, 5, dropalpha);
				if (dropalpha < 255)
					dropalpha = dropalpha/2;
				if(player[0].status == STATUS_BLOCK_MOVE)		//赤点滅
				{
					if(frameCount %10 < 5)	{drawBitmap(img.block1_expression[0], dp_x+30, dp_y+11, 5, dropalpha);}
					else			{drawBitmap(img.block1_expression[1], dp_x+30, dp_y+11, 5, dropalpha);}
				}
				else if(player[0].status == STATUS_BLOCK_DOWN)				//黄点滅
					drawBitmap(img.block1_expression[2], dp_x+33, dp_y+11, 5, dropalpha);
			}
			// The slowdown effect covers only its first six frames.
			if(isSpeedDown[0] && SpeedDownTime[0][2] < 6)
				Draw_SkillBlockAni(0, "atk", dp_x, dp_y, (int)SpeedDownTime[0][2]);
		}

		dp_x = player[1].blockX;
		dp_y = player[1].blockY;
		//吹き飛び
		if(Shake[1] >= 7)
		{
			dp_x -= 4;
			dp_y -= 4;
		}
		else if (Shake[1] >= 5)
		{
			dp_x += 4;
			dp_y += 4;
		}
		else if (Shake[1] >= 3)
		{
			dp_x -= 2;
			dp_y -= 2;
		}
		else if (Shake[1] >= 1)
		{
			dp_x += 2;
			dp_y += 2;
		}
		//通常落下
		if(player[1].status == STATUS_BLOCK_MAKE)
		{
			//空を飛んでるとき
			if(player[1].frame == 3 || player[1].frame == 4)
			{
				// Only the chest is checked for the computer's bonus blocks, and it is drawn
				// mirrored.
				if(skillBlock[1] == BLOCK_CHEST)		{drawBitmapFlip(img.chest_default[0], dp_x, dp_y, 5);}
				else if(skillBlock[1] != BLOCK_NORMAL)	{Draw_SkillBlock(1, skillBlock[1], "default", dp_x, dp_y, 0);}
				else
				{
					drawBitmap(img.block2_default, dp_x, dp_y, 5);
				}
			}
			if (player[1].frame >= 5) 
				player[1].frame = 0;
			drawBitmap(img.block_make[player[1].frame], dp_x, dp_y, 5);
		}
		//常時＆赤点滅＆黄点滅
		else if(player[1].status > STATUS_BLOCK_NON && player[1].status <= STATUS_BLOCK_DOWN)
		{
			if(skillBlock[1] == BLOCK_CHEST)			{if(frameCount %10 < 5)	{drawBitmapFlip(img.chest_default[0], dp_x, dp_y, 5);}
							else		{drawBitmapFlip(img.chest_default[1], dp_x+7, dp_y-19, 5);}}
			else if(skillBlock[1] != BLOCK_NORMAL)	{Draw_SkillBlock(1, skillBlock[1], "default", dp_x, dp_y, 0);}
			else
			{
				drawBitmap(img.block2_default, dp_x, dp_y, 5);
				if(player[1].status == STATUS_BLOCK_MOVE)		//赤点滅
				{
					if(frameCount %10 < 5)	{drawBitmap(img.block2_expression[0], dp_x-30, dp_y+11, 5);}
					else			{drawBitmap(img.block2_expression[1], dp_x-30, dp_y+11, 5);}
				}
				else if(player[1].status == STATUS_BLOCK_DOWN)		//黄点滅
					drawBitmap(img.block2_expression[2], dp_x-33, dp_y+11, 5);
			}
			if(isSpeedDown[1] && SpeedDownTime[1][2] < 6)
					Draw_SkillBlockAni(1, "atk", dp_x, dp_y, (int)SpeedDownTime[1][2]);
		}
	}

	private void Draw_StackBlock()
	{
		int PlayerNum = 0;
		int StackCount = 0;	//積まれてるアレ
		int loop = 0;
		Sprite[] perpect_text = new Sprite[2];

		int dp_x = 0;
		int dp_y = 0;
		int colorloop = 0;
		
		// Faces on the user's tower use half the stage's stackalpha when it is translucent.
		int dropalpha = stageData.stackalpha;

		if(dropalpha < 255)
			dropalpha = dropalpha/2;
	
		//まず、一番上から9以上ならdp_y=9つ目からとする
		if (player[PlayerNum].stackBlock.size() < 9)
		{
			// At most the top nine blocks are drawn. dp_y starts at the lowest visible block and
			// rises 50 px per block. Example: 4 blocks with the landing line at 325 start at 525
			// and end at 375 for the top block.
			StackCount = player[PlayerNum].stackBlock.size();
			loop = player[PlayerNum].stackBlock.size();
			dp_y = (player[PlayerNum].collisionCheckY
					+ (StackCount * BLOCK_HEIGHT));
		}
		else
		{
			StackCount = 9;
			loop = 9;
			dp_y = player[PlayerNum].collisionCheckY + 450;
		}
		
		//表示する段をすべて描画
		while (colorloop < loop)
		{
			StackBlock stackBlock = player[PlayerNum].stackBlock.get(player[PlayerNum].stackBlock.size() - loop + colorloop);
			
			int BlockNum = player[PlayerNum].stackBlock.size() - loop + colorloop;
			dp_x = (stackBlock.x - player[PlayerNum].revisionX);

			//吹き飛び
			if(Shake[PlayerNum] >= 7)
			{
				dp_x -= 4;
				dp_y -= 4;
			}
			else if (Shake[PlayerNum] >= 5)
			{
				dp_x += 4;
				dp_y += 4;
			}
			else if (Shake[PlayerNum] >= 3)
			{
				dp_x -= 2;
				dp_y -= 2;
			}
			else if (Shake[PlayerNum] >= 1)
			{
				dp_x += 2;
				dp_y += 2;
			}
			//一番上のみの場合
			if (BlockNum == player[PlayerNum].stackBlock.size() - 1				//一番上で
				&& stackBlock.skill_kind != "del"				//ブロック破壊されてない
				&& stackBlock.skill_kind != "add")				//ブロック回復されてない
			{
				//まずPerfectの表示(パーティクル、文字、数字)
				if (stackBlock.status == STACK_PERPECT)
				{
					// Top block: a perfect landing bursts over frames 1 to 3 and shows its text
					// until frame 6, naming the skill for skill blocks and switching to a combo
					// count from Combo 2.
					if(stackBlock.frame == 1)
						drawBitmap(img.perfect_effect, dp_x, dp_y+30, 5);
					else if(stackBlock.frame == 2)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 110, 110, 0xCC);
					else if(stackBlock.frame == 3)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 140, 140, 0x4C);
					//perfect or 特殊文字切り替え
					if (stackBlock.skill == BLOCK_NORMAL || stackBlock.skill >= BLOCK_CHEST)
					{
						if (Combo < 2)
							perpect_text[PlayerNum] = img.text_perfect;
						else 
							perpect_text[PlayerNum] = img.text_combo;
					}
					else
					{
						if(stackBlock.skill == BLOCK_BLOCKDOWN)	{perpect_text[PlayerNum]= img.text_blockdown;}
						else if(stackBlock.skill == BLOCK_BLOCKUP)	{perpect_text[PlayerNum]= img.text_blockup;}
						else if(stackBlock.skill == BLOCK_SPEEDDOWN)	{perpect_text[PlayerNum]= img.text_speeddown;}
						else if(stackBlock.skill == BLOCK_CLEARUP)	{perpect_text[PlayerNum]= img.text_clearup;}
						else if(stackBlock.skill == BLOCK_BREAKUP)	{perpect_text[PlayerNum]= img.text_breakup;}
						else if(stackBlock.skill == BLOCK_MAGICSHIELD)	{perpect_text[PlayerNum]= img.text_magicshield;}
					}


					if (stackBlock.frame == 5)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-92, 5);
					else if (stackBlock.frame == 6)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-122, 5, 100);
					else if (stackBlock.frame <= 4)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-83, 5);
					
					if (Combo >= 2 && (stackBlock.skill == BLOCK_NORMAL || stackBlock.skill >= BLOCK_CHEST))
					{
						if (stackBlock.frame == 5)						
							img.drawNumber(mModule, mSpriteBatch, 1, Combo, dp_x, dp_y-92-38, 5, 0, 0);
						else if (stackBlock.frame == 6)
							img.drawNumber(mModule, mSpriteBatch, 1, Combo, dp_x, dp_y-122-38, 5, 0, 0, 100, 100, 100.0F);
						else if (stackBlock.frame <= 4)
							img.drawNumber(mModule, mSpriteBatch, 1, Combo, dp_x, dp_y-83-38, 5, 0, 0);
						
					}

				}

				//スキル効果のあるﾌﾚｰﾑなら○
				if (stackBlock.frame >= 1 && stackBlock.frame <= 3) 
				{
					//スキルブロックに着地
					if (stackBlock.skill != BLOCK_NORMAL && stackBlock.skill < BLOCK_CHEST)	//普通のスキルブロック着地ﾌﾚｰﾑ
					{
						// Landing frames 1 to 3 use squash sprites; skill blocks get their own
						// through Draw_SkillBlock.
						if (stackBlock.status == STACK_PERPECT)
							Draw_SkillBlock(0, stackBlock.skill, "land_perpect", dp_x, dp_y, stackBlock.frame);
						else
							Draw_SkillBlock(0, stackBlock.skill, "land", dp_x, dp_y, stackBlock.frame);
					}
					//通常ブロックに着地
					else
					{
						if (stackBlock.frame == 1)
						{
							if (stackBlock.skill == BLOCK_CHEST)
								drawBitmap(img.chest_perfect[0], dp_x, dp_y+5-6, 5);
							else if (stackBlock.skill == BLOCK_COIN)
							{
								if (stackBlock.status == STACK_PERPECT)
									drawBitmap(img.coinblock_perfect, dp_x, dp_y+5-8, 5);
								else
									drawBitmap(img.coinblock_land1, dp_x, dp_y+5, 5);
							}
							else
								drawBitmap(img.block1_land[0], dp_x, dp_y+5, 5);
						}
						else if (stackBlock.frame == 2)
						{
							if (stackBlock.skill == BLOCK_CHEST)
								drawBitmap(img.chest_perfect[1], dp_x - 2, dp_y-5-18, 5);
							else
								drawBitmap(img.block1_land[1], dp_x, dp_y-5, 5);
						}
						else if (stackBlock.frame == 3)
						{
							if (stackBlock.skill == BLOCK_CHEST)
								drawBitmap(img.chest_perfect[2], dp_x-26, dp_y-23, 5);
							else
							{
								Draw_DefaultBlock(0, BlockNum, dp_x, dp_y);
								drawBitmap(img.block1_expression[2], dp_x + 33, dp_y + 11, 5);
							}
						}
					}
				}
				//通常ﾌﾚｰﾑ
				else
				{
					// After landing, the top block wears a face by grade, and a perfect skill
					// block shows its effect up to frame 14.
					Draw_DefaultBlock(0, BlockNum, dp_x, dp_y);
					if(stackBlock.status == STACK_PERPECT)
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block1_expression[7], dp_x + 30, dp_y+ 11, 5, dropalpha);
						else
							drawBitmap(img.block1_expression[8], dp_x + 32, dp_y + 11, 5, dropalpha);

						if (stackBlock.skill != BLOCK_NORMAL && stackBlock.skill < BLOCK_CHEST && stackBlock.frame <= 14)
							Draw_SkillBlock(0, stackBlock.skill, "effect", dp_x, dp_y, stackBlock.frame);			//スキル効果ﾌﾚｰﾑ
					}
					else if(player[0].stackBlock.get(BlockNum).status == STACK_DANGER)	//Bad着地
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block1_expression[3], dp_x + 20, dp_y + 11, 5, dropalpha);
						else
							drawBitmap(img.block1_expression[4], dp_x + 21, dp_y + 11, 5, dropalpha);
					}
					else
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block1_expression[0], dp_x + 30, dp_y + 11, 5, dropalpha);
						else
							drawBitmap(img.block1_expression[1], dp_x + 30, dp_y + 11, 5, dropalpha);
					}
				}

			}	//一番上のみの場合終了

			//上から2つ目フラグ分岐
			else if (BlockNum == player[PlayerNum].stackBlock.size() - 2				//上から2つ目で
				&& stackBlock.skill_kind != "del"				//ブロック破壊されてない
				&& stackBlock.skill_kind != "add")				//ブロック回復されてない
			{
				// The block under the top always wears the worried face.
				Draw_DefaultBlock(0, BlockNum, dp_x, dp_y);
				if(stackBlock.face == 0)		//表？
					drawBitmap(img.block1_expression[3], dp_x + 20, dp_y+11, 5, dropalpha);
				else
					drawBitmap(img.block1_expression[4], dp_x + 21, dp_y+11, 5, dropalpha);
			}
			//その他のブロックの通常表示処理
			else if (stackBlock.skill_kind != "del"			//ブロック破壊されてない
				&& stackBlock.skill_kind != "add")		//ブロック回復されてない
			{
				// Blocks marked "del" or "add" skip this drawing, so only Draw_SkillBlockAni shows
				// them.
				Draw_DefaultBlock(0, BlockNum, dp_x, dp_y);
				if(stackBlock.face == 0)		//表？
					drawBitmap(img.block1_expression[0], dp_x + 30, dp_y+ 11, 5, dropalpha);
				else
					drawBitmap(img.block1_expression[1], dp_x + 30, dp_y+ 11, 5, dropalpha);
			}
			//スキルらのエフェクト処理
			if (stackBlock.skill_kind != "")
				Draw_SkillBlockAni(0, stackBlock.skill_kind, dp_x, dp_y, stackBlock.skill_frame);
			colorloop++;

			dp_y -= BLOCK_HEIGHT;
		}	//ループ終了

		//////////
		//2P/////
		/////////

		PlayerNum = 1;
		// The computer's tower uses the same layout with mirrored faces at full alpha and no combo
		// count.
		colorloop = 0;
		//まず、一番上から9以上ならdp_y=9つ目からとする
		if (player[PlayerNum].stackBlock.size() < 9)
		{
			StackCount = player[PlayerNum].stackBlock.size();
			loop = player[PlayerNum].stackBlock.size();
			dp_y = (player[PlayerNum].collisionCheckY + (StackCount * BLOCK_HEIGHT));
		}
		else
		{
			StackCount = 9;
			loop = 9;
			dp_y = player[PlayerNum].collisionCheckY + 450;
		}
		//表示する段をすべて描画
		while (colorloop < loop)
		{
			StackBlock stackBlock = player[PlayerNum].stackBlock.get(player[PlayerNum].stackBlock.size() - loop + colorloop);
			int BlockNum = player[PlayerNum].stackBlock.size() - loop + colorloop;
			dp_x = (stackBlock.x - player[PlayerNum].revisionX);

			//吹き飛び
			if(Shake[PlayerNum] >= 7)
			{
				dp_x -= 4;
				dp_y -= 4;
			}
			else if (Shake[PlayerNum] >= 5)
			{
				dp_x += 4;
				dp_y += 4;
			}
			else if (Shake[PlayerNum] >= 3)
			{
				dp_x -= 2;
				dp_y -= 2;
			}
			else if (Shake[PlayerNum] >= 1)
			{
				dp_x += 2;
				dp_y += 2;
			}
			//一番上のみの場合
			if (BlockNum == player[PlayerNum].stackBlock.size() - 1				//一番上で
			&& stackBlock.skill_kind != "del"				//ブロック破壊されてない
			&& stackBlock.skill_kind != "add")				//ブロック回復されてない
			{
				//まずPerfectの表示(パーティクル、文字)
				if (player[PlayerNum].stackBlock.get(BlockNum).status == STACK_PERPECT)
				{
					if(stackBlock.frame == 1)
						drawBitmap(img.perfect_effect, dp_x, dp_y+30, 5);
					else if(stackBlock.frame == 2)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 110, 110, 0xCC);
					else if(stackBlock.frame == 3)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 140, 140, 0x4C);
					//特殊文字切り替え
					if (stackBlock.skill == BLOCK_NORMAL || stackBlock.skill >= BLOCK_CHEST)
						perpect_text[PlayerNum] = img.text_perfect;
					else
					{
						if(stackBlock.skill == BLOCK_BLOCKDOWN)	{perpect_text[PlayerNum] = img.text_blockdown;}
						else if(stackBlock.skill == BLOCK_BLOCKUP)	{perpect_text[PlayerNum] = img.text_blockup;}
						else if(stackBlock.skill == BLOCK_SPEEDDOWN)	{perpect_text[PlayerNum] = img.text_speeddown;}
						else if(stackBlock.skill == BLOCK_CLEARUP)	{perpect_text[PlayerNum] = img.text_clearup;}
						else if(stackBlock.skill == BLOCK_BREAKUP)	{perpect_text[PlayerNum] = img.text_breakup;}
						else if(stackBlock.skill == BLOCK_MAGICSHIELD)	{perpect_text[PlayerNum] = img.text_magicshield;}
					}


					if (stackBlock.frame == 5)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-92, 5);
					else if (stackBlock.frame == 6)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-122, 5, 100);
					else if (stackBlock.frame <= 4)
					{
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-83, 5);
					}
				}

				//スキル効果のあるﾌﾚｰﾑなら○
				if (stackBlock.frame >= 1 && stackBlock.frame <= 3) 
				{
					//スキルブロックに着地
					if (stackBlock.skill != BLOCK_NORMAL && stackBlock.skill < BLOCK_CHEST)	//普通のスキルブロック着地ﾌﾚｰﾑ
					{
						if (player[PlayerNum].stackBlock.get(BlockNum).status == STACK_PERPECT)
							Draw_SkillBlock(PlayerNum, stackBlock.skill, "land_perpect", dp_x, dp_y, stackBlock.frame);
						else
							Draw_SkillBlock(PlayerNum, stackBlock.skill, "land", dp_x, dp_y, stackBlock.frame);
					}
					//通常ブロックに着地
					else
					{
						if (stackBlock.frame == 1)
						{
							if (stackBlock.skill == BLOCK_CHEST)
								drawBitmapFlip(img.chest_perfect[0], dp_x, dp_y+5-6, 5);
							else
								drawBitmap(img.block2_land[0], dp_x, dp_y+5, 5);
						}
						else if (stackBlock.frame == 2)
						{
							if (stackBlock.skill == BLOCK_CHEST)
								drawBitmapFlip(img.chest_perfect[1], dp_x+2, dp_y-5-18, 5);
							else
								drawBitmap(img.block2_land[1], dp_x, dp_y-5, 5);
						}
						else if (stackBlock.frame == 3)
						{
							if (stackBlock.skill == BLOCK_CHEST)
								drawBitmapFlip(img.chest_perfect[2], dp_x+26, dp_y-23, 5);
							else
							{
								Draw_DefaultBlock(1, BlockNum, dp_x, dp_y);
								drawBitmap(img.block2_expression[2], dp_x-33, dp_y+11, 5);
							}
						}
					}
				}
				//通常ﾌﾚｰﾑ
				else
				{
					Draw_DefaultBlock(1, BlockNum, dp_x, dp_y);
					if(player[PlayerNum].stackBlock.get(BlockNum).status == STACK_PERPECT)
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block2_expression[7], dp_x - 30, dp_y+11, 5);
						else
							drawBitmap(img.block2_expression[8], dp_x - 32, dp_y+11, 5);

						if (stackBlock.skill != BLOCK_NORMAL && stackBlock.skill < BLOCK_CHEST && stackBlock.frame <= 14)
							Draw_SkillBlock(PlayerNum, stackBlock.skill, "effect", dp_x, dp_y, stackBlock.frame);			//スキル効果ﾌﾚｰﾑ
					}
					else if(player[PlayerNum].stackBlock.get(BlockNum).status == STACK_DANGER)	//Bad着地
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block2_expression[3], dp_x - 20, dp_y+11, 5);
						else
							drawBitmap(img.block2_expression[4], dp_x - 21, dp_y+11, 5);
					}
					else
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block2_expression[0], dp_x - 30, dp_y+11, 5);
						else
							drawBitmap(img.block2_expression[1], dp_x - 30, dp_y+11, 5);
					}
				}

			}	//一番上のみの場合終了

			//上から2つ目フラグ分岐
			else if (BlockNum == player[PlayerNum].stackBlock.size() - 2				//上から2つ目で
				&& stackBlock.skill_kind != "del"				//ブロック破壊されてない
				&& stackBlock.skill_kind != "add")				//ブロック回復されてない
			{
				Draw_DefaultBlock(1, BlockNum, dp_x, dp_y);
				if(stackBlock.face == 0)		//表？
					drawBitmap(img.block2_expression[3], dp_x - 20, dp_y+11, 5);
				else
					drawBitmap(img.block2_expression[4], dp_x - 21, dp_y+11, 5);
			}
			//その他のブロックのデフォルト処理
			else if (stackBlock.skill_kind != "del"			//ブロック破壊されてない
				&& stackBlock.skill_kind != "add")		//ブロック回復されてない
			{
				Draw_DefaultBlock(1, BlockNum, dp_x, dp_y);
				if(stackBlock.face == 0)		//表？
					drawBitmap(img.block2_expression[0], dp_x - 30, dp_y+11, 5);
				else
					drawBitmap(img.block2_expression[1], dp_x - 30, dp_y+11, 5);
			}
			//スキルらのエフェクト処理
			if (stackBlock.skill_kind != "")
				Draw_SkillBlockAni(1, stackBlock.skill_kind, dp_x, dp_y, stackBlock.skill_frame);

			colorloop++;
			dp_y -= BLOCK_HEIGHT;

		}	//ループ終了
	}
	
	private void Draw_CollapseBlock() {
		for (int i = 0; i < 2; i++) {
			// Each player's collapsing blocks shake by that player's own count only.
			int CollapseShakeX = 0, CollapseShakeY = 0;
			
			if (Shake[i] >= 7) {
				CollapseShakeX = -4;
				CollapseShakeY = -4; 
			} else if (Shake[i] >= 5) {
				CollapseShakeX = 4;
				CollapseShakeY = 4; 
			} else if (Shake[i] >= 3) {
				CollapseShakeX = -2;
				CollapseShakeY = -2; 
			} else if (Shake[i] >= 1) {
				CollapseShakeX = 2;
				CollapseShakeY = 2; 
			}
			
			for (int j = 0; j < player[i].collapseList.size(); j++) {
				Collapse collapse = player[i].collapseList.get(j);
				int k = 0;
				
				// Left-falling debris runs the collapse sprites forward from 0 to 9; right-falling
				// debris runs 8 down to 0, then 9. Dust sprites show in the first three frames of
				// each ten.
				if (collapse.direction == 0) k = collapse.frame % 10;
				else {
					if (collapse.frame % 10 < 9) k = 8 - collapse.frame % 10;
					else k = 9;
				}
				
				drawBitmap(img.block_collapse[i][k], collapse.x + CollapseShakeX, collapse.y + CollapseShakeY, 5);
				
				if (collapse.frame % 10 == 0) drawBitmap(img.block_collapse[i][10], collapse.x + CollapseShakeX, collapse.y + 60 + CollapseShakeY, 5);
				else if (collapse.frame % 10 == 1) drawBitmap(img.block_collapse[i][11], collapse.x + CollapseShakeX, collapse.y + 70 + CollapseShakeY, 5);
				else if (collapse.frame % 10 == 2) drawBitmap(img.block_collapse[i][12], collapse.x + CollapseShakeX, collapse.y + 100 + CollapseShakeY, 5);
			}
		}
	}
	
	private void Draw_DefaultBlock(int side, int floor, int x, int y) {
		// Shows the floor number, index + 1, digit by digit on a slant; the computer's digits
		// mirror the offsets. Floors from 10000 up get no number, and only the user's side uses
		// stackalpha.
		int num = floor + 1;
		int alpha = 255;
		
		if (side == 0) alpha = stageData.stackalpha;
		
		if (side == 0) drawBitmap(img.block1_default, x, y, 5, alpha);
		else drawBitmap(img.block2_default, x, y, 5, alpha);
		
		if (side == 0) {		
			if (num < 10) drawBitmap(img.img_num[5][NumIndex(num, 1)], x - 30, y + 14, 5, alpha);
			else if (num < 100) {
				drawBitmap(img.img_num[5][NumIndex(num, 10)], x - 39, y + 11, 5, alpha);
				drawBitmap(img.img_num[5][NumIndex(num, 1)], x - 21, y + 17, 5, alpha);
			} else if (num < 1000) {
				drawBitmap(img.img_num[5][NumIndex(num, 100)], x - 48, y + 8, 5, alpha);
				drawBitmap(img.img_num[5][NumIndex(num, 10)], x - 30, y + 14, 5, alpha);
				drawBitmap(img.img_num[5][NumIndex(num, 1)], x - 12, y + 20, 5, alpha);
			} else if (num < 10000) {
				drawBitmap(img.img_num[5][NumIndex(num, 1000)], x - 50, y + 8, 5, alpha);
				drawBitmap(img.img_num[5][NumIndex(num, 100)], x - 37, y + 12, 5, alpha);
				drawBitmap(img.img_num[5][NumIndex(num, 10)], x - 24, y + 16, 5, alpha);
				drawBitmap(img.img_num[5][NumIndex(num, 1)], x - 11, y + 20, 5, alpha);
			}
		} else {
			if (num < 10) drawBitmap(img.img_num[6][NumIndex(num, 1)], x + 30, y + 14, 5);
			else if (num < 100) {
				drawBitmap(img.img_num[6][NumIndex(num, 10)], x + 21, y + 17, 5);
				drawBitmap(img.img_num[6][NumIndex(num, 1)], x + 39, y + 11, 5);
			} else if (num < 1000) {
				drawBitmap(img.img_num[6][NumIndex(num, 100)], x + 12, y + 20, 5);
				drawBitmap(img.img_num[6][NumIndex(num, 10)], x + 30, y + 14, 5);
				drawBitmap(img.img_num[6][NumIndex(num, 1)], x + 48, y + 8, 5);
			} else if (num < 10000) {
				drawBitmap(img.img_num[6][NumIndex(num, 1000)], x + 11, y + 20, 5);
				drawBitmap(img.img_num[6][NumIndex(num, 100)], x + 24, y + 16, 5);
				drawBitmap(img.img_num[6][NumIndex(num, 10)], x + 37, y + 12, 5);
				drawBitmap(img.img_num[6][NumIndex(num, 1)], x + 50, y + 8, 5);
			}
		}
	}
	
	private void Draw_SkillBlock(int side, int skill, String flag, int x, int y, int frame) {
		Sprite img_block = null;
		Sprite img_skill = null;
		int sumx = 0, sumy = 0;
		int alpha = 255;
		
		if (side == 0) alpha = stageData.dropalpha;
		
		// "default" is a held block, "land" and "land_perpect" are landing frames 1 to 3, and
		// "effect" draws only the after-landing effect. Block-up, clear-up and magic shield use
		// the defence look; the others use the attack look.
		if (flag == "default") {
			if (skill == BLOCK_BLOCKUP || skill == BLOCK_CLEARUP || skill == BLOCK_MAGICSHIELD) img_block = img.defblock_default;
			else img_block = img.atkblock_default;
		} else if (flag == "land" || flag == "land_perpect") {
			if (frame == 1) {
				sumy = 5;
				if (skill == BLOCK_BLOCKUP || skill == BLOCK_CLEARUP || skill == BLOCK_MAGICSHIELD) img_block = img.defblock_land1;
				else img_block = img.atkblock_land1;
			} else {
				if (frame == 2) sumy = -5;
				else if (frame == 3 && side == 0) sumx = 3;
				else if (frame == 3 && side == 1) sumx = -3;
				
				if (side == 0) img_block = img.sblock1_land[frame - 2];
				else img_block = img.sblock2_land[frame - 2];
			}
		}
		
		if (flag == "default") drawBitmap(img_block, x + sumx, y + sumy, 5, alpha);
		else if (flag != "effect") drawBitmap(img_block, x + sumx, y + sumy, 5);
		
		if (flag == "default" || ((flag == "land" || flag == "land_perpect") && frame == 1)) {
			// The skill icon is indexed by frame, so 0 for a held block and 1 on the first landing
			// frame.
			if (skill == BLOCK_BLOCKDOWN) img_skill = img.atk_blockdown[frame];
			else if (skill == BLOCK_BLOCKUP) img_skill = img.def_blockup[frame];
			else if (skill == BLOCK_SPEEDDOWN) img_skill = img.atk_speeddown[frame];
			else if (skill == BLOCK_CLEARUP) img_skill = img.def_clearup[frame];
			else if (skill == BLOCK_BREAKUP) img_skill = img.atk_breakup[frame];
			else if (skill == BLOCK_MAGICSHIELD) img_skill = img.def_magicshield[frame];
			
			if (flag == "default") drawBitmap(img_skill, x, y - 23, 5, alpha);
			else drawBitmap(img_skill, x, y - 14, 5);
		}
		
		if (flag == "land_perpect") {
			if (frame == 1) {
				drawBitmap(img.sblock_landeffect[0], x + sumx, y + sumy, 5);
			} else if (frame == 2) {
				drawBitmap(img.sblock_landeffect[1], x + sumx, y + sumy, 5);
			} else if (frame == 3) {
				if (skill == BLOCK_BLOCKDOWN || skill == BLOCK_SPEEDDOWN || skill == BLOCK_BREAKUP) {
					if (side == 0) drawBitmap(img.atk_effect[0], x + sumx + 90, y + sumy, 5);
					else drawBitmapFlip(img.atk_effect[0], x + sumx - 90, y + sumy, 5);
				} else {
					drawBitmap(img.sblock_landeffect[2], x + sumx, y + sumy, 5);
				}
			}
		} else if (flag == "effect") {
			// Attack effects streak toward the opponent over frames 4 to 11, fading as they go;
			// defence effects grow a ring over frames 4 to 7.
			if (skill == BLOCK_BLOCKDOWN || skill == BLOCK_SPEEDDOWN || skill == BLOCK_BREAKUP) {
				if (side == 0) {
					if (frame == 4) drawBitmap(img.atk_effect[1], x + sumx + 100, y + sumy, 5);
					else if (frame == 5) drawBitmap(img.atk_effect[1], x + sumx + 120, y + sumy, 5);
					else if (frame == 6) drawBitmap(img.atk_effect[1], x + sumx + 150, y + sumy, 5);
					else if (frame == 7) drawBitmap(img.atk_effect[1], x + sumx + 190, y + sumy, 5);
					else if (frame == 8) drawBitmap(img.atk_effect[1], x + sumx + 240, y + sumy, 5, 180);
					else if (frame == 9) drawBitmap(img.atk_effect[1], x + sumx + 300, y + sumy, 5, 180);
					else if (frame == 10) drawBitmap(img.atk_effect[1], x + sumx + 370, y + sumy, 5, 125);
					else if (frame == 11) drawBitmap(img.atk_effect[1], x + sumx + 450, y + sumy, 5, 125);
				} else {
					if (frame == 4) drawBitmapFlip(img.atk_effect[1], x + sumx - 100, y + sumy, 5);
					else if (frame == 5) drawBitmapFlip(img.atk_effect[1], x + sumx - 120, y + sumy, 5);
					else if (frame == 6) drawBitmapFlip(img.atk_effect[1], x + sumx - 150, y + sumy, 5);
					else if (frame == 7) drawBitmapFlip(img.atk_effect[1], x + sumx - 190, y + sumy, 5);
					else if (frame == 8) drawBitmapFlip(img.atk_effect[1], x + sumx - 240, y + sumy, 5, 210);
					else if (frame == 9) drawBitmapFlip(img.atk_effect[1], x + sumx - 300, y + sumy, 5, 180);
					else if (frame == 10) drawBitmapFlip(img.atk_effect[1], x + sumx - 370, y + sumy, 5, 150);
					else if (frame == 11) drawBitmapFlip(img.atk_effect[1], x + sumx - 450, y + sumy, 5, 120);
				}
			} else {
				if (frame == 4) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 120, 120);
				else if (frame == 5) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 140, 140, 200);
				else if (frame == 6) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 160, 160, 150);
				else if (frame == 7) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 180, 180, 100);
			}
		}
	}
	
	private void Draw_SkillBlockAni(int side, String flag, int x, int y, int frame) {
		int i = 0;
		
		// Each animation step lasts two frames.
		if (frame > 0) i = frame / 2;
		
		if (flag == "atk") {
			if (i < 2) drawBitmap(img.atk_blockeffect, x, y, 5);
			else drawBitmap(img.atk_blockeffect, x, y, 5, 125);
		} else if (flag == "del") {
			if (i == 0) {
				drawBitmap(img.atk_blockeffect, x, y, 5);
				drawBitmap(img.del_effect[0], x, y, 5);
			} else if (i == 1) {
				drawBitmap(img.atk_blockeffect, x, y, 5, 125);
				drawBitmap(img.del_effect[1], x, y, 5);
			} else if (i == 2) {
				drawBitmap(img.del_effect[2], x, y, 5);
			} else if (i == 3) {
				drawBitmap(img.del_effect[3], x, y, 5);
			}
		} else if (flag == "def") {
			if (i < 2) drawBitmap(img.def_blockeffect, x, y, 5);
			else drawBitmap(img.def_blockeffect, x, y, 5, 125);
		} else if (flag == "add") {
			// An added block appears from step 2 while the spawn effect plays over steps 0 to 3.
			if (i >= 2) {
				if (side == 0) {
					drawBitmap(img.block1_default, x, y, 5);
					drawBitmap(img.block1_expression[7], x + 30, y + 11, 5);
				} else {
					drawBitmap(img.block2_default, x, y, 5);
					drawBitmap(img.block2_expression[7], x - 30, y + 11, 5);
				}
			}
			
			if (i == 0) {
				drawBitmap(img.block_make[0], x, y, 5);
			} else if (i == 1) {
				drawBitmap(img.block_make[2], x, y, 5);
			} else if (i == 2) {
				drawBitmap(img.block_make[3], x, y, 5);
			} else if (i == 3) {
				drawBitmap(img.block_make[4], x, y, 5);
			}			
		}
	}
	
	private void Draw_Shield() {
		//1p
		if (Shield_Status[0] == "create") {
			if (Shield_Data[0][3] == 0) drawBitmap(img.def_effect[0], 319, 366, 5);
			else if (Shield_Data[0][3] == 1) drawBitmapScale(img.def_effect[1], 330, 350, 5, 80, 80);
			else if (Shield_Data[0][3] == 2) drawBitmapScale(img.def_effect[1], 362, 341, 5, 90, 90);
		} else if (Shield_Status[0] == "normal") {
			// A normal shield bobs 2 px up and down on an 8-frame cycle; the user's sits at x 380
			// and the computer's, mirrored, at 580.
			if (Shield_Data[0][3] % 8 == 0) drawBitmap(img.def_effect[1], 380, 328, 5);
			else if (Shield_Data[0][3] % 8 == 1) drawBitmap(img.def_effect[1], 380, 327, 5);
			else if (Shield_Data[0][3] % 8 == 2) drawBitmap(img.def_effect[1], 380, 326, 5);
			else if (Shield_Data[0][3] % 8 == 3) drawBitmap(img.def_effect[1], 380, 327, 5);
			else if (Shield_Data[0][3] % 8 == 4) drawBitmap(img.def_effect[1], 380, 328, 5);
			else if (Shield_Data[0][3] % 8 == 5) drawBitmap(img.def_effect[1], 380, 329, 5);
			else if (Shield_Data[0][3] % 8 == 6) drawBitmap(img.def_effect[1], 380, 330, 5);
			else if (Shield_Data[0][3] % 8 == 7) drawBitmap(img.def_effect[1], 380, 329, 5);
		} else if (Shield_Status[0] == "defence") {
			// Defence pulls the shield 10, then 15 px back from its resting x, tinted with
			// shieldColor.
			if (Shield_Data[0][3] == 0) drawBitmap(img.def_effect[1], 370, 328, 5, 255, img.shieldColor);
			else if (Shield_Data[0][3] == 1) drawBitmap(img.def_effect[1], 365, 328, 5, 255, img.shieldColor);
		} else if (Shield_Status[0] == "delete") {
			if (Shield_Data[0][3] <= 1) drawBitmap(img.def_effect[2], 380, 328, 5);
			else if (Shield_Data[0][3] <= 3) drawBitmap(img.def_effect[3], 380, 328, 5);
			else if (Shield_Data[0][3] <= 5) drawBitmap(img.def_effect[4], 380, 328, 5);
		}
		
		//2p
		if (Shield_Status[1] == "create") {
			if (Shield_Data[1][3] == 0) drawBitmapFlip(img.def_effect[0], 641, 366, 5);
			else if (Shield_Data[1][3] == 1) drawBitmapFlipScale(img.def_effect[1], 630, 350, 5, 80, 80, 255);
			else if (Shield_Data[1][3] == 2) drawBitmapFlipScale(img.def_effect[1], 598, 341, 5, 90, 90, 255);
		} else if (Shield_Status[1] == "normal") {
			if (Shield_Data[1][3] % 8 == 0) drawBitmapFlip(img.def_effect[1], 580, 328, 5);
			else if (Shield_Data[1][3] % 8 == 1) drawBitmapFlip(img.def_effect[1], 580, 327, 5);
			else if (Shield_Data[1][3] % 8 == 2) drawBitmapFlip(img.def_effect[1], 580, 326, 5);
			else if (Shield_Data[1][3] % 8 == 3) drawBitmapFlip(img.def_effect[1], 580, 327, 5);
			else if (Shield_Data[1][3] % 8 == 4) drawBitmapFlip(img.def_effect[1], 580, 328, 5);
			else if (Shield_Data[1][3] % 8 == 5) drawBitmapFlip(img.def_effect[1], 580, 329, 5);
			else if (Shield_Data[1][3] % 8 == 6) drawBitmapFlip(img.def_effect[1], 580, 330, 5);
			else if (Shield_Data[1][3] % 8 == 7) drawBitmapFlip(img.def_effect[1], 580, 329, 5);
		} else if (Shield_Status[1] == "defence") {
			if (Shield_Data[1][3] == 0) drawBitmapFlip(img.def_effect[1], 590, 328, 5, 255, img.shieldColor);
			else if (Shield_Data[1][3] == 1) drawBitmapFlip(img.def_effect[1], 595, 328, 5, 255, img.shieldColor);
		} else if (Shield_Status[1] == "delete") {
			if (Shield_Data[1][3] <= 1) drawBitmapFlip(img.def_effect[2], 580, 328, 5);
			else if (Shield_Data[1][3] <= 3) drawBitmapFlip(img.def_effect[3], 580, 328, 5);
			else if (Shield_Data[1][3] <= 5) drawBitmapFlip(img.def_effect[4], 580, 328, 5);
		}
	}

	@Override
	public void dispose() {
    	Data.Log("GameScreen", "dispose");
    	
		// StopGame halts render's work before the images and the batch are released.
		StopGame();
		
		img.releaseGameImage("game");
		mSpriteBatch.dispose();
		// Ends the name dialog's thread (Init_Dialog).
		if (mAlertHandler != null) mAlertHandler.getLooper().quit();
	}

	@Override
	public void hide() {
    	Data.Log("GameScreen", "hide");
	}

	@Override
	public void pause() {
    	Data.Log("GameScreen", "pause");
    	
    	// Unless this screen is being replaced, play moves to the pause state and touches are
    	// ignored until resume.
    	StopGame();
    	
        if(!isDestroy) {
        	PauseGame();
        }

	}

	@Override
	public void render(float delta) {
        // Each frame defaults to 30 ms; overlays drawn below may raise it to 60.
        GameDelay = 30;
        long mySecond = 30;
        
        if(canRun) {
        	// The timed effects read this value during the frame.
        	StartTime = new Date().getTime();
        	
	        if(!isDestroy) {
	        	// While tips show, only the tip page is drawn and no game logic runs.
	        	if(isTipView)
	        	{
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        		mSpriteBatch.begin();
	        		Draw_Tip();
	        		mSpriteBatch.end();
	        	}
	        	else
	        	{
	        		// A pending rebuild happens before drawing so this frame already shows the new
	        		// stage.
	        		if(isGameInit) {
	    	    		Init_Game();
	    	    		isGameInit = false;
	    	    	}
	
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    	    	mSpriteBatch.begin();
	        		// Draw, then advance: each frame shows the state the previous frame's logic
	        		// produced.
	        		Draw_Game();
	        		mSpriteBatch.end();
	
	        	    Proc_Game();
	        	}
	        }
	        else
	        {
	        	// A replaced screen disposes itself on its next frame.
	        	this.dispose();
	        	isWait = true;
	        }
        	        	      
        	long myEndTime = new Date().getTime();
        	// Sleeps out the rest of the frame. Example: a 12 ms frame at GameDelay 60 sleeps 48
        	// ms, and an over-long frame sleeps nothing. While canRun is false the 30 ms default
        	// is slept.
        	mySecond = GameDelay - (myEndTime - StartTime);
			if (mySecond > GameDelay) mySecond = GameDelay;
        	if(GameDelay != 30) // game delay
        	{
        		GameDelay = 30;
			}
        }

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
		
	    // The game always draws in 960 by 640 whatever the size; touches are scaled separately.
	    mSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, 960, 640);
	}

	@Override
	public void resume() {
    	Data.Log("GameScreen", "resume");
    	((MyApplication)app.getApplicationContext()).setTag("game");
    	
        // Only a screen paused through pause() resumes here, and its game images are restored.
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
    
    /**
     * Stops touches, pauses music and moves live play to the pause overlay.
     */
    public void PauseGame() {
        PauseNResume(true);
        
        snd.pauseBGM();

    	if(Status == GAME_PLAY) // 게임플레이중
    		Status = GAME_PAUSE;
    	
        isPause = true;
    }

    /**
     * Lets render run again; music restarts only if play was live, as the pause overlay resumes
     * through its own buttons.
     */
    public void ResumeGame() {
        PauseNResume(false);
        
        if(Status == GAME_PLAY) // 게임플레이중
        	snd.playBGM("bgm");
                	
        isPause = false;       
        canRun = true;
    }
    
    /**
     * The replaced screen disposes itself on its next render.
     */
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
		Data.prevCharge = "game";
		Intent i;
		
		// Chooses the charge activity by Data.storeKind, falling back to ChargeActivity_G.
		if(Data.storeKind == Data.STORE_SK) i = new Intent(app, ChargeActivity_S.class);
		else if(Data.storeKind == Data.STORE_KT) i = new Intent(app, ChargeActivity_K.class);
		else if(Data.storeKind == Data.STORE_LG) i = new Intent(app, ChargeActivity_L.class);
		else i = new Intent(app, ChargeActivity_G.class);
		
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		app.startActivity(i);
	}
    
    /**
     * Ignored while tips show. Toggles pause during play and leaves to the main screen from the
     * item menu or the result screen.
     */
    public void BackPressed(){
		if(!isTipView){
	    	if(Status == GAME_PLAY){
	    		Status = GAME_PAUSE;
	        	
	    		snd.pauseBGM();
	    	}
	    	else if(Status == GAME_PAUSE)
	    	{
	    		Status = GAME_PLAY;
	    		
	    		snd.playBGM("bgm");
	    	}
	    	else if(Status == GAME_START || Status == GAME_RESULT)
	    	{
	    		callIntroMain();
	    	}
		}
    }
    
    private void Touch_Game(int iX, int iY, String vtStr) {
    	// The tip check runs first; it acts only while tips show, and Status is still GAME_INIT
    	// then, so no status handler fires.
    	Touch_Tip(iX, iY, vtStr);
    	
    	switch (Status) {
    	case GAME_START:		// 게임대기중
    		Touch_Start(iX, iY, vtStr);
    		break;
    	case GAME_PLAY:		// 게임플레이중
    		Touch_Play(iX, iY, vtStr);
    		break;
    	case GAME_PAUSE:		// 게임 일시정지중
    		Touch_Pause(iX, iY, vtStr);
    		break;
    	case GAME_RESULT:		// 게임결과중(클리어, 게임오버)
    		Touch_Result(iX, iY, vtStr);
    		break;
    	case GAME_CONTINUE:		// 게임이어하기중
    		Touch_Continue(iX, iY, vtStr);
    		break;
    	}
    }

	private void Touch_Tip(int iX, int iY, String vtStr) {
		// A press animates the button; a release over it hides the tips.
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
		if(vtStr == "down") {
			// Buttons and items react only while the panel rests at AniFrame 4.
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
						// Each item's touch box is 96 px wide around 180 + 120 * i; XOR flips
						// unselected and bought, and free items ignore touches.
						if(isTouch(iX, iY, ix - 48, ix + 48, Data.Noad ? 212 : 172, Data.Noad ? 308 : 268)) {
							if(ItemStatus[i] == ITEM_NOSELECT || ItemStatus[i] == ITEM_BUY) {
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
					// Start succeeds only when Set_Skill can charge the bought items; AniFrame 5
					// starts the slide-out.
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
    		// Continue and the pause button resume play; btnResume restarts the stage instead,
    		// from stage 0 in endless mode.
    		if(btnContinue.isClick(iX, iY)) {
				Status = GAME_PLAY;
				
				snd.playBGM("bgm");
			}
			else if(btnResume.isClick(iX, iY)) {
				if(mode == 1) stage = 0;
				
				isGameInit = true;
			}
			else if(btnMainMenu.isClick(iX, iY)) {
				callIntroMain();
			}
			else if(btnPause.isClick(iX, iY))
			{
				Status = GAME_PLAY;
				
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
    				// Next advances one stage, and past 17 moves to the next level; past level 3
    				// it returns to the stage screen. Example: level 3, stage 17 becomes level 4,
    				// is clamped back to 3 and ends the run.
    				boolean allclear = false;
    				
    				stage++;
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
    				// Retry in endless mode restarts from stage 0, which resets score and
    				// StageCnt.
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
    			Status = GAME_RESULT;
    		}
    		else if(btnOk.isClick(iX, iY)) {
    			// A paid continue rebuilds the current stage straight into play with the score
    			// rolled back; cancel shows the result instead.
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
			else if(player[0].status == STATUS_BLOCK_MOVE && isDropLock_Def[0] == false)
			{
				// 중심 근처에서 떨어뜨리면 중심에 맞춘다
				if(player[0].blockX >= PLAYER_CENTER_X[0] - stanByMoveSpeed / 2 - 7 && player[0].blockX <= PLAYER_CENTER_X[0] + stanByMoveSpeed / 2 + 7)
					player[0].blockX = PLAYER_CENTER_X[0];

				// The snap above spans half a step plus 7 px on each side: at speed 10, drops from
				// 188 to 212 become 200, turning near misses into perfect drops.
				player[0].status = STATUS_BLOCK_DOWN;
				player[0].frame = 0;
				
				// Each user drop counts toward the next obstacle spawn check.
				Obstacle_CreateTerm[0]++;
			}
		}
		else {
			if(vtStr == "up") {
				// Pause happens on release over the button.
				if(btnPause.isClick(iX, iY)){
					Status = GAME_PAUSE;
					
					snd.pauseBGM();
				}
			}
		}
    }
    
    private void Draw_Obstacle() {
        // Obstacles fly only over the left half; any part past x 480 is cropped, and the draw
        // shifts left by half the cut so the left edge stays in place.
        if (stageData.obstacleProbability == 0) return;

        for (int i = 0; i < stageData.obstacleNumber; i++) {
            if (Obstacle_Kind[i] == 0) {
                // 화면 중앙(480)을 넘는 부분은 잘라서 그린다
                int w = 0;
                // Look 0 alternates two frames every 10 at alpha 220; look 1 cycles four frames
                // every 5.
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
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if(!isWait) {
			// Touches are mapped into the 960 by 640 space when the screen is scaled; y stays
			// top-down, as the drawing code expects.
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
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Releases take the same path, tagged "up".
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
