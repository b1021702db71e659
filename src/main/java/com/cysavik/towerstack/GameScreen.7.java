package com.cysavik.towerstack;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;

/**
 * Draws the two players' stand-by and stacked blocks. Arrays indexed by player hold player 1 at 0
 * and player 2 at 1; player 2's sprites are mirrored, so its x offsets have the opposite sign to
 * player 1's.
 */
public class GameScreen implements Screen, InputProcessor
{
	private int frameCount = 0;
	private Image img;

	private StageData stageData;

	private Player[] player;

	private int Combo;
	/**
	 * Per player: -1 draws the plain block, 10 draws a chest, 11 draws a coin block, and any other
	 * value goes to Draw_SkillBlock.
	 */
	private int[] skillBlock;
	private boolean[] isSpeedDown;
	private long[][] SpeedDownTime;
	/**
	 * Per player. 7 and up shifts the sprite by -4, 5-6 by +4, 3-4 by -2, 1-2 by +2, and 0 or
	 * below leaves it in place.
	 */
	private int[] Shake;

	private LibgdxModule mModule;
	private SpriteBatch mSpriteBatch;
	
	/**
	 * Draws each player's block waiting at blockX/blockY, or its build-up animation while status
	 * is 1.
	 */
	private void Draw_StanByBlock()
	{
		int dp_x;
		int dp_y;

		int dropalpha = stageData.dropalpha;

		drawBitmap(img.ui_standby, 20, 103 , 8);
		drawBitmap(img.ui_standby, 580, 103 , 8);

		dp_x = player[0].blockX;
		// Shake offset applies to both axes at once, e.g. Shake 6 moves the sprite 4 right and 4
		// down.
		dp_y = player[0].blockY;

		//吹き飛び
		if(Shake[0] >= 7)
		{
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
		if(player[0].status == 1)
		{
			//空を飛んでるとき
			if(player[0].frame == 3 || player[0].frame == 4)
			{
				// On frames 3 and 4 the block is drawn first so the block_make frame drawn after
				// it overlays it.
				if(skillBlock[0] == 10)			{drawBitmap(img.chest_default[0], dp_x, dp_y, 5);}
				else if(skillBlock[0] == 11)	{drawBitmap(img.coinblock_default, dp_x, dp_y, 5);}
				else if(skillBlock[0] != -1)	{Draw_SkillBlock(0, skillBlock[0], "default", dp_x, dp_y, 0);}
				else
				{
					drawBitmap(img.block1_default, dp_x, dp_y, 5);
				}
			}
			// This writes back to the player state before block_make is indexed, so the index
			// stays in 0..4 even if frame has run past it.
			if (player[0].frame >= 5) 
				player[0].frame = 0;
			drawBitmap(img.block_make[player[0].frame], dp_x, dp_y, 5);

		}
		//常時＆赤点滅＆黄点滅
		else if(player[0].status > 0 && player[0].status <= 3)
		{
			//宝箱
			if(skillBlock[0] == 10)
			{
				// frameCount % 10 < 5 swaps the two sprites every 5 frames. The second chest
				// sprite is larger, hence the -7/-19 shift.
				if(frameCount %10 < 5)	{drawBitmap(img.chest_default[0], dp_x, dp_y, 5);}
				else	{drawBitmap(img.chest_default[1], dp_x-7, dp_y -19, 5);}
			}
			else if(skillBlock[0] == 11) {drawBitmap(img.coinblock_default, dp_x, dp_y, 5, dropalpha);}
			else if(skillBlock[0] != -1) {Draw_SkillBlock(0, skillBlock[0], "default", dp_x, dp_y, 0);}
			else
			{
				drawBitmap(img.block1_default, dp_x, dp_y, 5, dropalpha);
				// The block itself uses the full dropalpha; only the face drawn on top uses half.
				// For example, 200 becomes 100, while 255 stays opaque.
				if (dropalpha < 255)
					dropalpha = dropalpha/2;
				if(player[0].status == 2)		//赤点滅
				{
					if(frameCount %10 < 5)	{drawBitmap(img.block1_expression[0], dp_x+30, dp_y+11, 5, dropalpha);}
					else			{drawBitmap(img.block1_expression[1], dp_x+30, dp_y+11, 5, dropalpha);}
				}
				else if(player[0].status == 3)				//黄点滅
					drawBitmap(img.block1_expression[2], dp_x+33, dp_y+11, 5, dropalpha);
			}
			// The attack animation is shown only while the third SpeedDownTime entry is 0..5, and
			// that entry is used as its frame.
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
		if(player[1].status == 1)
		{
			//空を飛んでるとき
			if(player[1].frame == 3 || player[1].frame == 4)
			{
				// Player 2's chest is flipped. The open chest then shifts +7 instead of -7 to
				// mirror player 1.
				if(skillBlock[1] == 10)		{drawBitmapFlip(img.chest_default[0], dp_x, dp_y, 5);}
				else if(skillBlock[1] != -1)	{Draw_SkillBlock(1, skillBlock[1], "default", dp_x, dp_y, 0);}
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
		else if(player[1].status > 0 && player[1].status <= 3)
		{
			if(skillBlock[1] == 10)			{if(frameCount %10 < 5)	{drawBitmapFlip(img.chest_default[0], dp_x, dp_y, 5);}
							else		{drawBitmapFlip(img.chest_default[1], dp_x+7, dp_y-19, 5);}}
			else if(skillBlock[1] != -1)	{Draw_SkillBlock(1, skillBlock[1], "default", dp_x, dp_y, 0);}
			else
			{
				drawBitmap(img.block2_default, dp_x, dp_y, 5);
				if(player[1].status == 2)		//赤点滅
				{
					// Player 2 faces are mirrored: x-30/-33 here against x+30/+33 for player 1.
					if(frameCount %10 < 5)	{drawBitmap(img.block2_expression[0], dp_x-30, dp_y+11, 5);}
					else			{drawBitmap(img.block2_expression[1], dp_x-30, dp_y+11, 5);}
				}
				else if(player[1].status == 3)		//黄点滅
					drawBitmap(img.block2_expression[2], dp_x-33, dp_y+11, 5);
			}
			if(isSpeedDown[1] && SpeedDownTime[1][2] < 6)
					Draw_SkillBlockAni(1, "atk", dp_x, dp_y, (int)SpeedDownTime[1][2]);
		}
	}

	/**
	 * Draws at most the top 9 stacked blocks per player, from the lowest shown up to the top, 50
	 * px apart.
	 */
	private void Draw_StackBlock()
	{
		int PlayerNum = 0;
		int StackCount = 0;	//積まれてるアレ
		int loop = 0;
		Sprite[] perpect_text = new Sprite[2];

		int dp_x = 0;
		int dp_y = 0;
		int colorloop = 0;
		
		int dropalpha = stageData.stackalpha;

		// Faces are drawn at half of stackalpha unless it is 255. Integer division turns 1 into 0.
		if(dropalpha < 255)
			dropalpha = dropalpha/2;
	
		//まず、一番上から9以上ならdp_y=9つ目からとする
		if (player[PlayerNum].stackBlock.size() < 9)
		{
			// Start low enough that the top block ends at collisionCheckY+50. For example, with 4
			// blocks dp_y starts at +200, then +150, +100 and +50.
			StackCount = player[PlayerNum].stackBlock.size();
			loop = player[PlayerNum].stackBlock.size();
			dp_y = (player[PlayerNum].collisionCheckY
					+ (StackCount * 50));
		}
		else
		{
			// With 9 or more blocks only the top 9 are drawn. Start at +450 so the top one still
			// lands at +50.
			StackCount = 9;
			loop = 9;
			dp_y = player[PlayerNum].collisionCheckY + 450;
		}
		
		//表示する段をすべて描画
		while (colorloop < loop)
		{
			// Index runs from size-loop to size-1. For example, with 12 blocks indices 3..11 are
			// drawn. An empty stack gives loop 0 and draws nothing.
			StackBlock stackBlock = player[PlayerNum].stackBlock.get(player[PlayerNum].stackBlock.size() - loop + colorloop);
			
			int BlockNum = player[PlayerNum].stackBlock.size() - loop + colorloop;
			// dp_x is rebuilt from the block's own x on every pass, while dp_y carries over from
			// the previous block.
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
				if (stackBlock.status == 0)
				{
					// Frames 1-3 draw the perfect burst, each with its own extra arguments. Later
					// frames draw no burst.
					if(stackBlock.frame == 1)
						drawBitmap(img.perfect_effect, dp_x, dp_y+30, 5);
					else if(stackBlock.frame == 2)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 110, 110, 0xCC);
					else if(stackBlock.frame == 3)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 140, 140, 0x4C);
					//perfect or 特殊文字切り替え
					if (stackBlock.skill == -1 || stackBlock.skill >= 10)
					{
						// Plain, chest and coin blocks show the perfect text, or the combo text
						// once Combo reaches 2. Skill blocks 0..5 show their skill's text.
						if (Combo < 2)
							perpect_text[PlayerNum] = img.text_perfect;
						else 
							perpect_text[PlayerNum] = img.text_combo;
					}
					else
					{
						if(stackBlock.skill == 0)	{perpect_text[PlayerNum]= img.text_blockdown;}
						else if(stackBlock.skill == 1)	{perpect_text[PlayerNum]= img.text_blockup;}
						else if(stackBlock.skill == 2)	{perpect_text[PlayerNum]= img.text_speeddown;}
						else if(stackBlock.skill == 3)	{perpect_text[PlayerNum]= img.text_clearup;}
						else if(stackBlock.skill == 4)	{perpect_text[PlayerNum]= img.text_breakup;}
						else if(stackBlock.skill == 5)	{perpect_text[PlayerNum]= img.text_magicshield;}
					}


					// The text sits 83 px up through frame 4, then 92 at frame 5, then 122 with
					// alpha 100 at frame 6, and is not drawn after that.
					if (stackBlock.frame == 5)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-92, 5);
					else if (stackBlock.frame == 6)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-122, 5, 100);
					else if (stackBlock.frame <= 4)
						drawBitmap(perpect_text[PlayerNum], dp_x, dp_y-83, 5);
					
					if (Combo >= 2 && (stackBlock.skill == -1 || stackBlock.skill >= 10))
					{
						// The combo number follows the text's row, 38 px above it.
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
					if (stackBlock.skill != -1 && stackBlock.skill < 10)	//普通のスキルブロック着地ﾌﾚｰﾑ
					{
						if (stackBlock.status == 0)
							Draw_SkillBlock(0, stackBlock.skill, "land_perpect", dp_x, dp_y, stackBlock.frame);
						else
							Draw_SkillBlock(0, stackBlock.skill, "land", dp_x, dp_y, stackBlock.frame);
					}
					//通常ブロックに着地
					else
					{
						// Frames 1-3 are the landing animation of a non-skill block. At frame 3 a
						// plain block is back to its default sprite with the landing face.
						if (stackBlock.frame == 1)
						{
							if (stackBlock.skill == 10)
								drawBitmap(img.chest_perfect[0], dp_x, dp_y+5-6, 5);
							else if (stackBlock.skill == 11)
							{
								if (stackBlock.status == 0)
									drawBitmap(img.coinblock_perfect, dp_x, dp_y+5-8, 5);
								else
									drawBitmap(img.coinblock_land1, dp_x, dp_y+5, 5);
							}
							else
								drawBitmap(img.block1_land[0], dp_x, dp_y+5, 5);
						}
						else if (stackBlock.frame == 2)
						{
							if (stackBlock.skill == 10)
								drawBitmap(img.chest_perfect[1], dp_x - 2, dp_y-5-18, 5);
							else
								drawBitmap(img.block1_land[1], dp_x, dp_y-5, 5);
						}
						else if (stackBlock.frame == 3)
						{
							if (stackBlock.skill == 10)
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
					Draw_DefaultBlock(0, BlockNum, dp_x, dp_y);
					if(stackBlock.status == 0)
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block1_expression[7], dp_x + 30, dp_y+ 11, 5, dropalpha);
						else
							drawBitmap(img.block1_expression[8], dp_x + 32, dp_y + 11, 5, dropalpha);

						// The skill effect keeps playing on the top block up to frame 14, after
						// the landing frames.
						if (stackBlock.skill != -1 && stackBlock.skill < 10 && stackBlock.frame <= 14)
							Draw_SkillBlock(0, stackBlock.skill, "effect", dp_x, dp_y, stackBlock.frame);			//スキル効果ﾌﾚｰﾑ
					}
					else if(player[0].stackBlock.get(BlockNum).status == 2)	//Bad着地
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
				// The block just under the top shows the same face as a bad landing.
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
				Draw_DefaultBlock(0, BlockNum, dp_x, dp_y);
				if(stackBlock.face == 0)		//表？
					drawBitmap(img.block1_expression[0], dp_x + 30, dp_y+ 11, 5, dropalpha);
				else
					drawBitmap(img.block1_expression[1], dp_x + 30, dp_y+ 11, 5, dropalpha);
			}
			//スキルらのエフェクト処理
			if (stackBlock.skill_kind != "")
				Draw_SkillBlockAni(0, stackBlock.skill_kind, dp_x, dp_y, stackBlock.skill_frame);
			// Each drawn block moves the next one 50 px up, the same spacing used to pick the
			// start dp_y.
			colorloop++;

			dp_y -= 50;
		}	//ループ終了

		//////////
		//2P/////
		/////////

		PlayerNum = 1;
		// Player 2 repeats the walk with its own stack. colorloop must be reset, or the second
		// loop would draw nothing.
		colorloop = 0;
		//まず、一番上から9以上ならdp_y=9つ目からとする
		if (player[PlayerNum].stackBlock.size() < 9)
		{
			StackCount = player[PlayerNum].stackBlock.size();
			loop = player[PlayerNum].stackBlock.size();
			dp_y = (player[PlayerNum].collisionCheckY + (StackCount * 50));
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
				if (player[PlayerNum].stackBlock.get(BlockNum).status == 0)
				{
					if(stackBlock.frame == 1)
						drawBitmap(img.perfect_effect, dp_x, dp_y+30, 5);
					else if(stackBlock.frame == 2)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 110, 110, 0xCC);
					else if(stackBlock.frame == 3)
						drawBitmapScale(img.perfect_effect, dp_x, dp_y+30, 5, 140, 140, 0x4C);
					//特殊文字切り替え
					if (stackBlock.skill == -1 || stackBlock.skill >= 10)
						perpect_text[PlayerNum] = img.text_perfect;
					else
					{
						if(stackBlock.skill == 0)	{perpect_text[PlayerNum] = img.text_blockdown;}
						else if(stackBlock.skill == 1)	{perpect_text[PlayerNum] = img.text_blockup;}
						else if(stackBlock.skill == 2)	{perpect_text[PlayerNum] = img.text_speeddown;}
						else if(stackBlock.skill == 3)	{perpect_text[PlayerNum] = img.text_clearup;}
						else if(stackBlock.skill == 4)	{perpect_text[PlayerNum] = img.text_breakup;}
						else if(stackBlock.skill == 5)	{perpect_text[PlayerNum] = img.text_magicshield;}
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
					if (stackBlock.skill != -1 && stackBlock.skill < 10)	//普通のスキルブロック着地ﾌﾚｰﾑ
					{
						if (player[PlayerNum].stackBlock.get(BlockNum).status == 0)
							Draw_SkillBlock(PlayerNum, stackBlock.skill, "land_perpect", dp_x, dp_y, stackBlock.frame);
						else
							Draw_SkillBlock(PlayerNum, stackBlock.skill, "land", dp_x, dp_y, stackBlock.frame);
					}
					//通常ブロックに着地
					else
					{
						if (stackBlock.frame == 1)
						{
							if (stackBlock.skill == 10)
								drawBitmapFlip(img.chest_perfect[0], dp_x, dp_y+5-6, 5);
							else
								drawBitmap(img.block2_land[0], dp_x, dp_y+5, 5);
						}
						else if (stackBlock.frame == 2)
						{
							if (stackBlock.skill == 10)
								drawBitmapFlip(img.chest_perfect[1], dp_x+2, dp_y-5-18, 5);
							else
								drawBitmap(img.block2_land[1], dp_x, dp_y-5, 5);
						}
						else if (stackBlock.frame == 3)
						{
							if (stackBlock.skill == 10)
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
					if(player[PlayerNum].stackBlock.get(BlockNum).status == 0)
					{
						if (stackBlock.face == 0)
							drawBitmap(img.block2_expression[7], dp_x - 30, dp_y+11, 5);
						else
							drawBitmap(img.block2_expression[8], dp_x - 32, dp_y+11, 5);

						if (stackBlock.skill != -1 && stackBlock.skill < 10 && stackBlock.frame <= 14)
							Draw_SkillBlock(PlayerNum, stackBlock.skill, "effect", dp_x, dp_y, stackBlock.frame);			//スキル効果ﾌﾚｰﾑ
					}
					else if(player[PlayerNum].stackBlock.get(BlockNum).status == 2)	//Bad着地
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
			dp_y -= 50;

		}	//ループ終了
	}

}
