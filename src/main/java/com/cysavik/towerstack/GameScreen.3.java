package com.cysavik.towerstack;
import android.os.Vibrator;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;

public class GameScreen implements Screen, InputProcessor {

	private Vibrator vibrator;
	
	private LibgdxModule mModule;

	private SpriteBatch mSpriteBatch;
	

	private Sound snd;

	private Image img;

	private Player[] player;

	private StageData stageData;



	public int Status;


	private long StartTime = 0;

	private int stanByMoveSpeed = 10;
	private int stanByDownSpeed = 10;


	private int groundY = 575;

	private int nextDropX = 0;

	private int frameCount = 0;
	private int mode = 0;

	private int[][] GameBackY;

	private int[] skillBlock;
	private int[] prevStatus;
	private boolean[] isDropLock_Atk;
	private boolean[] isDropLock_Def;
	private boolean[] isSpeedDown;
	private long[][] SpeedDownTime;
	private int[] Shake;

	private String[] Shield_Status;
	private boolean[] isShield;
	private long[][] Shield_Data;
	
	private static final int[] PLAYER_CENTER_X = {200, 760};
	
	
	

	
	public void drawString(String dstr, int x, int y, Color color, BitmapFont.HAlignment align, int size, int style){
		// Converts a top-down y to bottom-up on the 640 px screen; size 30 draws at scale 1.
		// Example: y 100 draws at 556.
		mModule.DrawString(mSpriteBatch, dstr, x, 640 - ((y - 16)), (float) size / 30.0f, color, align);
	}
	
	public void fillRect(Sprite sprite, int x, int y, int width, int height) {
		sprite.setSize(width, height);
		drawBitmap(sprite, x, y, 8);
	}
	
	public void fillRect(Sprite sprite, int x, int y, int width, int height, int alpha) {
		sprite.setSize(width, height);
		drawBitmap(sprite, x, y, 8, alpha);
	}


	public boolean isTouch(int x, int y, int lx, int rx , int ty, int by) {
		if(x >= lx && x <= rx && y >= ty && y <= by) {
			return true;
		}
		return false;
	}


	/**
	 * Returns the decimal digit at the place value digit, which must be a power of ten. Example:
	 * 4725 with digit 100 gives 4725 % 1000 = 725, then 7.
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
	 * Counts decimal digits, returning 1 for zero. Example: 4725 gives 4.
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
		// Initialisation waits until both the common and game images have loaded.
		if (Status == -1) {
			if(img.isLoading_Common && img.isLoading_Game) {
				Init_Button();
				Init_Data();
				Init_Game();
			}

		}
		else if (Status == 1){
			Proc_StanByBlock();
			Proc_StackBlock();
			Proc_CollapseBlock();
			Proc_Shield();
			Proc_Obstacle();
			Check_Result();

			frameCount++;
			// Shake counts down once per frame and stops at 0.
			Shake[0] = (Shake[0] > 0)? Shake[0]-1 : 0;
			Shake[1] = (Shake[1] > 0)? Shake[1]-1 : 0;
		}
	}



	private void Proc_StanByBlock() {
		for(int i = 0; i < player.length; i++) {

			player[i].frame++;

			/* 速度低下は5秒経過で解除 */
			if(isSpeedDown[i]) {
				SpeedDownTime[i][2] += 1;
				SpeedDownTime[i][1] = StartTime;
				// StartTime serves as the clock, so the slowdown ends 5000 ms after it was
				// applied.
				if(SpeedDownTime[i][1] - SpeedDownTime[i][0] > 5000) {
					isSpeedDown[i] = false;
				}
			}

			// A new block waits 5 frames, then starts swinging.
			if(player[i].status == 1) {
				if(player[i].frame < 5) {
					continue;
				}

				player[i].frame = 0;
				player[i].status = 2;
				continue;
			}
			else if(player[i].status == 2) {
				int centerX = 0;

				centerX = PLAYER_CENTER_X[i];

				if(player[i].blockMoveDirection == 1) {

					// The computer drops only when this frame's step crosses nextDropX, then snaps
					// onto it; dropProbability is a percent chance per crossing.
					if(i == 1 && !isDropLock_Def[i] && player[i].blockX >= nextDropX && player[i].blockX - stanByMoveSpeed <= nextDropX && Math.random()*100 < stageData.dropProbability) {
						player[i].blockX = nextDropX;
						player[i].status = 3;
						player[i].frame = 0;
					}
					else {
						if(isSpeedDown[i]) {
							player[i].blockX -= stanByMoveSpeed / 2;
						}
						else {
							player[i].blockX -= stanByMoveSpeed;
						}

						// The waiting block swings between centerX-80 and centerX+80.
						if(player[i].blockX < centerX-80) {
							player[i].blockMoveDirection = 2;
						}
					}
				}
				else if(player[i].blockMoveDirection == 2) {

					if(i == 1 && !isDropLock_Def[i] && player[i].blockX <= nextDropX && player[i].blockX + stanByMoveSpeed >= nextDropX && Math.random()*100 < stageData.dropProbability) {
						player[i].blockX = nextDropX;
						player[i].status = 3;
						player[i].frame = 0;
					}
					else {
						if(isSpeedDown[i]) {
							player[i].blockX += stanByMoveSpeed / 2;
						}
						else {
							player[i].blockX += stanByMoveSpeed;
						}

						if(player[i].blockX > centerX+80) {
							player[i].blockMoveDirection = 1;
						}
					}
				}

				continue;
			}
			else if(player[i].status == 3) {

				if(isSpeedDown[i]) {
					player[i].blockY += stanByDownSpeed / 2;
				}
				else {
					player[i].blockY += stanByDownSpeed;
				}

				if(player[i].blockY >= player[i].collisionCheckY) {
					/* 衝突判定 */
					player[i].blockY = player[i].collisionCheckY;

					if(Check_Stack(i)) {
						Check_Chest(i);
						player[i].collisionCheckY -= 50;

						// Once the landing line reaches y 275 the background scrolls 50 px instead
						// of the stack climbing higher.
						if(player[i].collisionFinalY <= 275) {
							GameBackY[i][1] += 50;
						}

						StackBlock stackBlock = new StackBlock();
						StackBlock stackPrevBlock = null;

						stackBlock.x = player[i].blockX + player[i].revisionFinalX;

						if(player[i].stackBlock.size() > 0) {
							stackPrevBlock = player[i].stackBlock.get(player[i].stackBlock.size() -1);
						}

						// A perfect landing needs exactly the previous block's x; good is strictly
						// within 30 px of center.
						if(player[i].stackBlock.size() > 0 && stackBlock.x == stackPrevBlock.x) {
							/* パーフェクト */
							stackBlock.status = 0;
							snd.playSound("perpect");
						}
						else if(player[i].blockX < PLAYER_CENTER_X[i] + 30  && player[i].blockX > PLAYER_CENTER_X[i] - 30) {
							/* グッド */
							stackBlock.status = 1;
							snd.playSound("land");
						}
						else {
							/* ロング */
							stackBlock.status = 2;
							snd.playSound("land");
						}

						stackBlock.frame = 0;
						stackBlock.nextframe = 0;
						stackBlock.face = 0;
						stackBlock.skill = skillBlock[i];
						stackBlock.skill_kind = "";
						stackBlock.skill_frame = 0;

						if(stackBlock.status == 0) {
							// A perfect defensive skill 1 or 3 blocks the computer's automatic
							// drop until the skill ends.
							if(stackBlock.skill != -1 && (stackBlock.skill == 1 || stackBlock.skill == 3)) {
								isDropLock_Def[i] = true;
							}
						}

						// Only player 0 scores, and never for the first block.
						if(i == 0 && player[i].stackBlock.size() > 0) {
							Check_Score(stackBlock.status);
						}

						player[i].stackBlock.add(stackBlock);



						// The first five blocks fit on screen, so the landing line moves up
						// instead of scrolling vertically.
						if(player[i].stackBlock.size() < 6) {
							/* スクロールを開始 */
							player[i].collisionFinalY -= 50;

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

						// The drop sound plays only for player 0 and only when at least two pieces
						// are falling.
						if(i == 0 && player[i].collapseList.size() >= 2) {
							snd.playSound("drop");
						}

						// Both branches scroll down; only a short stack resets the landing line.
						// Example: 2 blocks gives 575 - 3*50 = 425.
						if(player[i].stackBlock.size() < 6) {
							/* スクロールを開始 */
							player[i].collisionFinalY = groundY - (player[i].stackBlock.size()+1) * 50;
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
			else if(player[i].status == 4) {
				Proc_VerticalScrollUp(i);
				continue;
			}
			else if(player[i].status == 5) {
				Proc_VerticalScrollDown(i);
				continue;
			}
			else if(player[i].status == 6) {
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

				for(int j = 0; j < player[i].stackBlock.size(); j++) {

					player[i].stackBlock.get(j).frame++;

					if(player[i].stackBlock.get(j).frame >= player[i].stackBlock.get(j).nextframe) {
						// Each block toggles its face after a random 10 to 30 more frames.
						player[i].stackBlock.get(j).nextframe += (10 + (Math.random() * 20));
						player[i].stackBlock.get(j).face ^= 1;
					}


// スキルを使用している場合の処理
					if(player[i].stackBlock.get(j).skill_kind != "") {
						Proc_SkillBlockAni(i, j);
					}

// スキルブロックの処理
					if(player[i].stackBlock.get(j).skill != -1 && player[i].stackBlock.get(j).skill < 10) {
						isskill = true;
						Proc_SkillBlock(i, j);
					}

					else if((mode == 0 && player[i].stackBlock.get(j).skill >= 10)) {
						if(player[i].stackBlock.get(j).status == 0) {
							if(player[i].stackBlock.get(j).skill == 10 && player[i].stackBlock.get(j).frame == 3) {
								Set_GetCoin(i, 3);
							}
							else if(player[i].stackBlock.get(j).skill == 11 && player[i].stackBlock.get(j).frame == 2) {
								Set_GetCoin(i, 1);
							}
						}
						else {
							if(player[i].stackBlock.get(j).skill == 10 && player[i].stackBlock.get(j).frame == 3) {
								Set_GetCoin(i, 1);
							}
						}
					}

					if(player[i].stackBlock.get(j).skill_kind == "del" && player[i].stackBlock.get(j).skill_frame >= 8) {
						isskilldel = true;
					}
				}

				if(isskilldel) {
					// Iterating backwards keeps remove(j) from shifting blocks not yet visited;
					// each removal lowers the landing height by one 50 px block.
					for(int j = player[i].stackBlock.size()-1; j >= 0; j--) {
						if(player[i].stackBlock.get(j).skill_kind == "del" && player[i].stackBlock.get(j).skill_frame >= 8) {
							player[i].stackBlock.remove(j);


							player[i].collisionCheckY += 50;

							if(player[i].stackBlock.size() >= 5) {
								GameBackY[i][1] -= 50;
							}

							if(player[i].stackBlock.size() < 6) {
								player[i].collisionFinalY = groundY - (player[i].stackBlock.size()+1) * 50;
							}
						}
					}
					// The status is saved and drops are locked before scrolling down, because the
					// scroll reuses the player's status.
					isDropLock_Atk[i] = true;
					prevStatus[i] = player[i].status;
					Set_VerticalScrollDown(i);
				}

				// With no active skill block left, a player in status 0 is unlocked and scrolled
				// back up.
				if(player[i].status == 0 && !isskill) {
					isDropLock_Def[i] = false;
					Set_VerticalScrollUp(i);
				}
		}
	}



	private void Proc_SkillBlockAni(int i, int j) {

		StackBlock stackBlock = player[i].stackBlock.get(j);

		player[i].stackBlock.get(j).skill_frame++;

		// "del" is not cleared here, so those blocks keep animating until Proc_StackBlock removes
		// them.
		if(stackBlock.skill_kind == "atk" && stackBlock.skill_frame >= 6
		|| stackBlock.skill_kind == "def" && stackBlock.skill_frame >= 6
		|| stackBlock.skill_kind == "add" && stackBlock.skill_frame >= 8) {
			stackBlock.skill_kind = "";
			stackBlock.skill_frame = 0;
		}
	}


	private void Proc_SkillBlock(int i, int j) {

		StackBlock stackBlock = player[i].stackBlock.get(j);

		// Skill blocks that did not land perfectly lose their skill at frame 4 without firing.
		if(stackBlock.status != 0 && stackBlock.frame >= 4) {
			stackBlock.skill = -1;
		}
		else if(stackBlock.status == 0 && stackBlock.frame >= 4) {
			if(stackBlock.frame == 4) {
				if(stackBlock.skill == 1 || stackBlock.skill == 3 || stackBlock.skill == 5) {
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
				// At frame 9 an active shield on the other side cancels attack skills 0, 2 and 4.
				if(stackBlock.skill == 0 || stackBlock.skill == 2 || stackBlock.skill == 4) {
					int side = 0;
					if(i == 0) {
						side = 1;
					}
					if(isShield[side]) {
						snd.playSound("shield");
						stackBlock.skill = -1;
						Shield_Status[side] = "defence";
						Shield_Data[side][3] = 0;
					}
				}
			}
		}


		if(stackBlock.skill == 0 && stackBlock.frame >= 10) {
			int side = 0;
			if(i == 0) side = 1;
			if(stackBlock.frame == 10) {
				Shake[side] = 8;
			}
			else if(stackBlock.frame == 12) {

				// Up to the top 8 opponent blocks are hit. Below 8 blocks k starts at 1, so the
				// bottom block is spared. Example: 5 blocks gives loop 5, idx 1..4, and idx 3 and
				// 4 become "del".
				int loop = 0;
				if(player[side].stackBlock.size() < 8) {
					loop = player[side].stackBlock.size();
				}
				else {
					loop = 8;
				}

				int k = 0;
				if(player[side].stackBlock.size() < 8) {
					k = 1;
				}

				for(; k < loop; k++){
					int idx = player[side].stackBlock.size() - loop + k;
					if(stackBlock.frame == 12) {
						player[side].stackBlock.get(idx).skill_kind = "atk";
						// The top two hit blocks become "del"; Proc_StackBlock removes them once
						// their skill_frame reaches 8.
						if(k >= loop - 2) {
							player[side].stackBlock.get(idx).skill_kind = "del";
						}
					}
				}
			}
			else if(stackBlock.frame >= 20) {
				stackBlock.skill = -1;
			}
		}

		else if(stackBlock.skill == 1 && stackBlock.frame >= 8) {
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

				// Two extra blocks are stacked at the skill block's x, each raising the landing
				// height by 50 px like a normal landing.
				for(int k = 0; k < 2; k++) {
					player[i].collisionCheckY -= 50;

					if(player[i].collisionFinalY <= 275) {
						GameBackY[i][1] += 50;
					}

					StackBlock stackBlock2 = new StackBlock();

					stackBlock2.x = stackBlock.x;
					stackBlock2.status = 0;
					stackBlock2.frame = 0;
					stackBlock2.skill = -1;
					stackBlock2.skill_kind = "add";
					stackBlock2.skill_frame = 0;
					player[i].stackBlock.add(stackBlock2);

					if(player[i].stackBlock.size() < 6) {
						player[i].collisionFinalY -= 50;
					}
				}

				Set_VerticalScrollUp(i);
			}
			else if(stackBlock.frame >= 16) {
				stackBlock.skill = -1;
				Set_VerticalScrollUp(i);
				isDropLock_Def[i] = false;
			}
		}

		else if(stackBlock.skill == 2 && stackBlock.frame >= 10) {
			int side = 0;
			if(i == 0) side = 1;

			if(stackBlock.frame == 10) {
				Shake[side] = 8;
			}
			else if(stackBlock.frame == 12) {

				// SpeedDownTime holds start time, latest time and frames elapsed; Proc_StanByBlock
				// clears the slowdown after 5000 ms.
				isSpeedDown[side] = true;
				SpeedDownTime[side][0] = StartTime;
				SpeedDownTime[side][1] = SpeedDownTime[side][0];
				SpeedDownTime[side][2] = 0;
			}
			else if(stackBlock.frame >= 18) {
				stackBlock.skill = -1;
			}
		}
		else if(stackBlock.skill == 3 && stackBlock.frame >= 8) {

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
						// Every block in the top group is aligned to the x of the lowest block in
						// that group.
						player[i].stackBlock.get(idx).x = player[i].stackBlock.get(player[i].stackBlock.size()-loop).x;
					}
				}
			}
			else if(stackBlock.frame >= 14) {
				stackBlock.skill = -1;

				Set_HorizontalScroll(i);
				isDropLock_Def[i] = false;
			}
		}
		else if(stackBlock.skill == 4 && stackBlock.frame >= 10) {
			int side = 0;
			if(i == 0) side = 1;

			if(stackBlock.frame == 10) {
				Shake[side] = 8;
			}
			else if(stackBlock.frame == 12 || stackBlock.frame == 14) {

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
				if(player[side].stackBlock.size() <= 8) {
					k = 1;
				}

				for(; k < loop; k++){
					int idx = player[side].stackBlock.size() - loop + k;
					if(stackBlock.frame == 12) {
						player[side].stackBlock.get(idx).skill_kind = "atk";
					}
					else if(stackBlock.frame == 14) {

						if(temp >= 64 && temp <= -64) {
							if(temp >= 64) {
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
						// k starts at 1 whenever the stack holds 8 or fewer blocks, so idx is at
						// least 1 and idx-1 never drops below 0; with more than 8 blocks idx-1 is
						// at least size-9.
						temp += x - player[side].stackBlock.get(idx-1).x;
					}
				}
			}
			else if(stackBlock.frame >= 18) {
				stackBlock.skill = -1;
				prevStatus[side] = player[side].status;
				isDropLock_Atk[side] = true;
				Set_HorizontalScroll(side);
			}
		}
		else if(stackBlock.skill == 5 && stackBlock.frame >= 8) {

			stackBlock.skill = -1;
			isDropLock_Def[i] = false;
			// An existing shield is refreshed; otherwise a new one is created.
			if(Shield_Status[i] != "non" && Shield_Status[i] != "delete") {
				Shield_Data[i][0] = StartTime;
				Shield_Data[i][2] = 2;
			}
			else {
				Shield_Status[i] = "create";
				Shield_Data[i][3] = 0;
			}
		}

		// Player 0 vibrates only while Shake[0] still holds its starting value 8, the frame it was
		// set.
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
				switch(list.frame) {

					// A collapsing piece shifts 33 px sideways on its first frame and 10 px on its
					// second, then only falls.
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

				// 690 is the 640 px screen height plus one 50 px block; j advances only when
				// nothing was removed.
				if(list.y > 640+50) {
					player[i].collapseList.remove(j);
				}
				else{
					j++;
				}
				list.frame++;
			}
		}
	}





}
