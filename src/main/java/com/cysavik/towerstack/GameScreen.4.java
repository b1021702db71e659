package com.cysavik.towerstack;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;
import java.util.Random;

// This file is an excerpt of the GameScreen class. It holds the per-frame
// update and drawing code for the stack game: shield and obstacle handling,
// scrolling of the stacked blocks, and the screens drawn for start, tip,
// pause and clear.
// Members used here but declared elsewhere in the class:
//   private void Get_Scoin()
//   private void Set_StanByBlock(int num)
//   private void Set_HorizontalScroll(int idx)
//   public void drawBitmap(Sprite sprite, int x, int y, int anchor)
//   public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha)
//   public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha, Color color)
//   public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy)
//   public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy, int alpha)
//   public void drawString(String dstr, int x, int y, Color color, BitmapFont.HAlignment align, int size)
//   public void drawString(String dstr, int x, int y, Color color, BitmapFont.HAlignment align, int size, int style)
//   public void fillRect(Sprite sprite, int x, int y, int width, int height)
//   public void fillRect(Sprite sprite, int x, int y, int width, int height, int alpha)
//   public int NumDigit(int num)
//   private void Draw_LevelUp()
//   private void Draw_GameOver()
//   private void Draw_Result()
//   private void Draw_Continue()
//   private void Draw_UI()
//   private void Draw_GetCoin()
//   private void Draw_SkillIcon()
//   private void Draw_GameBack()
//   private void Draw_StanByBlock()
//   private void Draw_StackBlock()
//   private void Draw_CollapseBlock()
//   private void Draw_Shield()
//   private void Draw_Obstacle()
public class GameScreen implements Screen,InputProcessor{

	/* CONST */
	private static final int[] PLAYER_CENTER_X = {200, 760, };
	private static final int[] ITEM_COST = {7, 7, 7, 7, 15, 15};

	/* STAGE */
	public int Status;
	private int mode = 0;
	private int stage = 0;
	private int level = 0;

	/* STATIC CLASS */
	private Sound snd;
	private Image img;

	/* CLASS */
	private DBManager db;
	private Player[] player;
	private StageData stageData;

	/* INSTANCE VAR */
	public int AniFrame;
	private int GameDelay;
	private int Percent, Score;
	private String ResultFlag;
	private long StartTime = 0;
	private int backgroundScrollSpeed = 10;

	private int TipPage;

	private int[] ItemStatus;

	/* SHIELD */
	private String[] Shield_Status;
	private boolean[] isShield;
	private long[][] Shield_Data;

	/* OBSTACLE */
	private int[] Obstacle_CreateTerm;
	private int[] Obstacle_Kind, Obstacle_Frame;
	private int[][] Obstacle_X;
	private int[] Obstacle_Y;
	private int[] Obstacle_MoveSpeed;
	private int[] Obstacle_StayTime;
	private long[][] Obstacle_StayTimeData;

	/* GAME BUTTON */
	private Button btnStart, btnCharge, btnPause, btnContinue, btnResume, btnMainMenu, btnTip;
	private AndroidApplication app;

	private LibgdxModule mModule;
	private SpriteBatch mSpriteBatch;

	/**
	 * Runs once per frame for both players. Shield_Data[i] holds the start time, the current time,
	 * the hits left and a frame counter. The states go create, normal, delete, then non. Defence
	 * is a short hit state that returns to normal with one hit used.
	 */
	private void Proc_Shield(){
		for(int i = 0; i < 2; i++){
			if(Shield_Status[i] == "create"){
				Shield_Data[i][3] += 1;
				if(Shield_Data[i][3] >= 3){
					isShield[i] = true;
					Shield_Status[i] = "normal";
					Shield_Data[i][0] = StartTime;
					// A new shield absorbs two hits or lasts 5000 ms, whichever ends first.
					Shield_Data[i][2] = 2;
					Shield_Data[i][3] = 0;
				}

			}else if(Shield_Status[i] == "normal"){
				Shield_Data[i][1] = StartTime;
				// Ends the shield once 5000 ms have passed since it was raised, or when no hits
				// remain.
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
	 * Moves revisionX toward revisionFinalX by backgroundScrollSpeed each frame. The next standby
	 * block is placed only once it arrives.
	 */
	private void Proc_HorizontalScroll(int idx){
		/* STANDBY BLOCK SCROLL HORIZONTAL */
		if(player[idx].revisionFinalX != player[idx].revisionX){
			if(player[idx].revisionX < player[idx].revisionFinalX){
				player[idx].revisionX += backgroundScrollSpeed;
				// The clamp stops a distance that is not a multiple of the speed, such as 25 at
				// speed 10, exactly on the target instead of overshooting it.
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
			// Already aligned, so the next block is placed at once.
			Set_StanByBlock(idx);
		}
	}

	private void Proc_VerticalScrollUp(int idx){
		player[idx].collisionCheckY += backgroundScrollSpeed;
		if(player[idx].collisionCheckY >= player[idx].collisionFinalY){
			player[idx].collisionCheckY = player[idx].collisionFinalY;
			// Needs at least two stacked blocks, since size-2 indexes the block under the top one.
			int size = player[idx].stackBlock.size();
			// If the top block has the same x as the block below, no sideways scroll is needed.
			if(player[idx].stackBlock.get(size-1).x == player[idx].stackBlock.get(size-2).x){
				Set_StanByBlock(idx);
			}else{
				Set_HorizontalScroll(idx);
			}
		}
	}

	private void Proc_VerticalScrollDown(int idx){
		player[idx].collisionCheckY -= backgroundScrollSpeed;
		if(player[idx].collisionCheckY <= player[idx].collisionFinalY){
			player[idx].collisionCheckY = player[idx].collisionFinalY;
			Set_HorizontalScroll(idx);
		}
	}

	/**
	 * Obstacle_X[i][0] is the current x and Obstacle_X[i][1] the target x. A slot whose
	 * Obstacle_Kind is -1 is free.
	 */
	private void Proc_Obstacle(){
		Random r = new Random();
		boolean isDraw = false;

		if(stageData.obstacleProbability == 0){ return; }
		for(int i = 0; i < stageData.obstacleNumber; i++){
			if(Obstacle_Kind[i] >= 0){
				Obstacle_Frame[i]++;

				if(Obstacle_X[i][0] != Obstacle_X[i][1]){
					if(Obstacle_X[i][0] < Obstacle_X[i][1]){
						// The step is cut to the remaining distance so x lands exactly on the
						// target and the equality test below fires.
						Obstacle_X[i][0] += (Obstacle_X[i][0] + Obstacle_MoveSpeed[i] <= Obstacle_X[i][1] ? Obstacle_MoveSpeed[i] : (Obstacle_X[i][1] - Obstacle_X[i][0]));
					}else if(Obstacle_X[i][0] > Obstacle_X[i][1]){
						Obstacle_X[i][0] -= (Obstacle_X[i][0] - Obstacle_MoveSpeed[i] >= Obstacle_X[i][1] ? Obstacle_MoveSpeed[i] : (Obstacle_X[i][0] - Obstacle_X[i][1]));
					}

					if(Obstacle_X[i][0] == Obstacle_X[i][1]){
						// Targets strictly between -130 and 550 (PLAYER_CENTER_X[0]*2+150) are
						// resting spots. A target at either bound means the obstacle has just left
						// the screen, so its slot is freed.
						if(Obstacle_X[i][1] > -130 && Obstacle_X[i][1] < PLAYER_CENTER_X[0]*2+150){
							// Rests 5 to 9 seconds before leaving.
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
					// Once the rest is over, an exit edge is picked at random. The move branch
					// above frees the slot when the obstacle gets there.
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

		if(isDraw){
			// Spawning waits until Obstacle_CreateTerm[0] reaches the term in
			// Obstacle_CreateTerm[1]. That term is redrawn as 10 to 19 after each attempt, whether
			// or not anything spawned.
			if(Obstacle_CreateTerm[0] >= Obstacle_CreateTerm[1]){
				if(Math.random()*100 < (stageData.obstacleProbability)){
					/* COUNTING */
					int count = r.nextInt(stageData.obstacleNumber) + 1;

					for(int i = 0; i < stageData.obstacleNumber; i++){
						if(Obstacle_Kind[i] == -1){
							// Kind switches to 1 once player 0's stack reaches 83 blocks.
							Obstacle_Kind[i] = player[0].stackBlock.size() < 83 ? 0 : 1;
							// The rest target x is 80 to 319, the speed 2 to 4 and the y 230 to
							// 479. Obstacles enter from either off-screen edge.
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

			// No slot is free, so the spawn timer restarts.
			Obstacle_CreateTerm[0] = 0;
			Obstacle_CreateTerm[1] = r.nextInt(10)+10;
		}
	}

	/* GAME STAGE DRAW FUNCTION */
	private void Draw_Game(){
		// Status -1 draws nothing.
		if(Status == -1){ return; }

		// Layers are drawn back to front, and the status overlay goes last so it covers the
		// playfield. Status 1 has no overlay.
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
			case 0:
				Draw_Start();
				break;
			case 2:
				Draw_Pause();
				break;
			case 3:
				Draw_Clear();
				break;
			case 4:
				Draw_LevelUp();
				break;
			case 5:
				Draw_GameOver();
				break;
			case 6:
				Draw_Result();
				break;
			case 7:
				Draw_Continue();
				break;
		}
	}

	private void Draw_Scoin(){
		/* SCOIN AMOUNT */
		int amount = Data.Scoin;

		// Each extra digit shifts the icon and the number 13 px left so the right edge stays
		// fixed. With 3 digits the icon sits at x 666.
		drawBitmap(img.scoin, 692-(NumDigit(amount)-1)*13, 24, 4);
		img.drawNumber(mModule, mSpriteBatch, 1, amount, 729-(NumDigit(amount)-1)*13, 24, 4, 0, 0);
	}

	private void Draw_Start(){
		int sumX = 0, sumY = 0;

		GameDelay = 60;

		/* ANI LOGIC */
		if(AniFrame <= 0){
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

		// When Noad is set, the popup moves down 40 px and its body is shorter.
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

			// ItemStatus 2 means free, and no cost is shown. 1 means chosen, and the cost is added
			// to the total. Any other value is unchosen. Choosing items 0 and 4 gives a total of
			// 7+15=22.
			if(ItemStatus[i] == 2){
				drawBitmap(img.start_item[i][1], itemX + sumX + 48, 268 + sumY, 2);
				drawBitmap(img.start_free, itemX+sumX, 296+sumY, 5);
			}else{
				if(ItemStatus[i] == 1){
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

		// The total row moves up 80 px when Noad is set.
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
		// The line above holds the animation at frame 4 until AniFrame is changed outside this
		// method. From frame 21, play starts with Status 1.
		if(AniFrame >= 21){
			AniFrame = 0;
			Status = 1;
			snd.playBGM("bgm");
		}else if(AniFrame == 12){
			((IntroMainActivity)app).adViewHandler.sendEmptyMessage(2);
		}
	}

	private void Draw_Tip(){
		String tip0 = "";
		String tip1 = "";

		// Pages 0 to 7 show two lines of text. Page 8 shows only an image.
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
			if(TipPage == 2 || TipPage == 3){
				// Pages 2 and 3 use tip_img 0 and 1.
				drawBitmap(img.tip_img[TipPage-2], 480, 194, 5);
			}

			drawString(tip0, 480, 270, img.whiteColor, BitmapFont.HAlignment.CENTER, 40, 1);
			drawString(tip1, 480, 305, img.whiteColor, BitmapFont.HAlignment.CENTER, 40, 1);
		}

		/* DRAW LOADING */
		if(AniFrame == 4){
			btnTip.drawButton(mModule, mSpriteBatch);
		}else{
			// The number of dots shown is (AniFrame+8)%4. The +8 keeps the remainder non-negative
			// for AniFrame values down to -8.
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

		// AniFrame is capped at 4, where the button replaces the loading dots. Game images load
		// when AniFrame reaches 0, which happens only if it started at -1.
		AniFrame += 1;
		if(AniFrame > 4){
			AniFrame = 4;
		}else if(AniFrame == 0){
			/* LOAD NEXT IMAGE */
			img.loadGameImage("game");
		}
	}

	private void Draw_Pause(){
		fillRect(img.fill_black, 0, 0, 960, 640, 150);
		drawBitmap(img.text_pause, 480, 135, 5);

		btnContinue.drawButton(mModule, mSpriteBatch);
		btnResume.drawButton(mModule, mSpriteBatch);
		btnMainMenu.drawButton(mModule, mSpriteBatch);
		btnPause.drawButton(mModule, mSpriteBatch);
	}

	private void Draw_Clear(){
		GameDelay = 60;
		fillRect(img.fill_black, 0, 0, 960, 640, 150);

		// Frames 1 and 2 fade text_clear[3] in. Frames 3 to 31 hold the stars, and frames 32 to 35
		// burst them outward.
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
				// From frame 37 the text slides right 180 px per frame. It reaches x 1200 at frame
				// 40, past the 960 px screen.
				drawBitmap(img.text_clear[0], (AniFrame >= 37 ? (AniFrame-36)*180 : 0)+480, 320, 5);
			}
		}

		AniFrame++;

		// At frame 41 the rank is saved, the next stage is unlocked and coins are awarded, then
		// the result screen opens with Status 6.
		if(AniFrame >= 41){
			AniFrame = 0;

			ResultFlag = "clear";
			db.setStageRank(app, level, stage, Percent, Score);

			// Stages run from 0 to 17. After stage 17, stage 0 of the next level opens. After the
			// last stage of level 3, nothing opens.
			if(stage < 17){
				db.setIsPlay(app, level, stage+1);
			}else if(level < 3){
				db.setIsPlay(app, level+1, 0);
			}

			Get_Scoin();

			Status = 6;
		}
	}
}
