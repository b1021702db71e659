package com.cysavik.towerstack;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class GameScreen implements Screen, InputProcessor {
	private Image img;
	private Player[] player;
	private StageData stageData;
	private int[] Shake;
	private String[] Shield_Status;
	private long[][] Shield_Data;
	
	private void Draw_CollapseBlock() {
		// the shake offset is kept from the previous player when the current one has none
		int CollapseShakeX = 0, CollapseShakeY = 0;
		
		for (int i = 0; i < 2; i++) {
			// Values 7 and up give -4, 5-6 give +4, 3-4 give -2 and 1-2 give +2. As the count
			// falls, the block jitters back and forth with shrinking reach. X and y always get the
			// same offset, so the motion is diagonal.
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
				
				if (collapse.direction == 0) k = collapse.frame % 10;
				else {
					// Reverse direction maps frame%10 values 0..8 to images 8..0, but 9 stays 9.
					// Frame 13 gives image 5 and frame 19 gives image 9, so both directions end on
					// the same last image.
					if (collapse.frame % 10 < 9) k = 8 - collapse.frame % 10;
					else k = 9;
				}
				
				drawBitmap(img.block_collapse[i][k], collapse.x + CollapseShakeX, collapse.y + CollapseShakeY, 5);
				
				// Extra debris images 10..12 appear only in the first three frames of each
				// ten-frame cycle. Each is drawn 60, 70 and 100 px lower.
				if (collapse.frame % 10 == 0) drawBitmap(img.block_collapse[i][10], collapse.x + CollapseShakeX, collapse.y + 60 + CollapseShakeY, 5);
				else if (collapse.frame % 10 == 1) drawBitmap(img.block_collapse[i][11], collapse.x + CollapseShakeX, collapse.y + 70 + CollapseShakeY, 5);
				else if (collapse.frame % 10 == 2) drawBitmap(img.block_collapse[i][12], collapse.x + CollapseShakeX, collapse.y + 100 + CollapseShakeY, 5);
			}
		}
	}
	
	private void Draw_DefaultBlock(int side, int floor, int x, int y) {
		// Floor is zero-based; the shown number is floor+1. Digits sit on a diagonal, and side 1
		// is mirrored. Floor 41 shows 42, with the tens at x-39,y+11 and the ones at x-21,y+17.
		// Numbers of 10000 and above show no digits.
		int num = floor + 1;
		int alpha = 255;
		
		// Only side 0 takes the stage alpha, for the block and its digits. Side 1 always draws
		// opaque.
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
		
		if (flag == "default") {
			if (skill == 1 || skill == 3 || skill == 5) img_block = img.defblock_default;
			else img_block = img.atkblock_default;
		} else if (flag == "land" || flag == "land_perpect") {
			if (frame == 1) {
				sumy = 5;
				if (skill == 1 || skill == 3 || skill == 5) img_block = img.defblock_land1;
				else img_block = img.atkblock_land1;
			} else {
				if (frame == 2) sumy = -5;
				else if (frame == 3 && side == 0) sumx = 3;
				else if (frame == 3 && side == 1) sumx = -3;
				
				// Frames 2 and up index the landing sprites from 0, so frame 2 uses index 0.
				if (side == 0) img_block = img.sblock1_land[frame - 2];
				else img_block = img.sblock2_land[frame - 2];
			}
		}
		
		if (flag == "default") drawBitmap(img_block, x + sumx, y + sumy, 5, alpha);
		else if (flag != "effect") drawBitmap(img_block, x + sumx, y + sumy, 5);
		
		// The skill icon is indexed by frame, so frame must fit every skill's icon array. The icon
		// ignores the sumx/sumy landing shift.
		if (flag == "default" || ((flag == "land" || flag == "land_perpect") && frame == 1)) {
			if (skill == 0) img_skill = img.atk_blockdown[frame];
			else if (skill == 1) img_skill = img.def_blockup[frame];
			else if (skill == 2) img_skill = img.atk_speeddown[frame];
			else if (skill == 3) img_skill = img.def_clearup[frame];
			else if (skill == 4) img_skill = img.atk_breakup[frame];
			else if (skill == 5) img_skill = img.def_magicshield[frame];
			
			if (flag == "default") drawBitmap(img_skill, x, y - 23, 5, alpha);
			else drawBitmap(img_skill, x, y - 14, 5);
		}
		
		if (flag == "land_perpect") {
			if (frame == 1) {
				drawBitmap(img.sblock_landeffect[0], x + sumx, y + sumy, 5);
			} else if (frame == 2) {
				drawBitmap(img.sblock_landeffect[1], x + sumx, y + sumy, 5);
			} else if (frame == 3) {
				if (skill == 0 || skill == 2 || skill == 4) {
					if (side == 0) drawBitmap(img.atk_effect[0], x + sumx + 90, y + sumy, 5);
					else drawBitmapFlip(img.atk_effect[0], x + sumx - 90, y + sumy, 5);
				} else {
					drawBitmap(img.sblock_landeffect[2], x + sumx, y + sumy, 5);
				}
			}
		} else if (flag == "effect") {
			// Over frames 4..11 the attack effect slides outward, with steps growing 20, 30, 40
			// ... 80 px. It fades from frame 8. Side 1 uses the flipped sprite at negative
			// offsets.
			if (skill == 0 || skill == 2 || skill == 4) {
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
				// Scale values rise from 120 to 180 over frames 4..7. From frame 5 a falling last
				// argument is passed.
				if (frame == 4) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 120, 120);
				else if (frame == 5) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 140, 140, 200);
				else if (frame == 6) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 160, 160, 150);
				else if (frame == 7) drawBitmapScale(img.sblock_landeffect[2], x + sumx, y + sumy, 5, 180, 180, 100);
			}
		}
	}
	
	private void Draw_SkillBlockAni(int side, String flag, int x, int y, int frame) {
		int i = 0;
		
		// Each image lasts two frames, so frames 0..7 give steps 0..3. Negative frames are held at
		// step 0. For "del" and "add", frames 8 and up draw nothing; "atk" and "def" keep drawing
		// faded.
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
			// From step 2 the new block with expression 7 is drawn first, so the make effect lands
			// on top of it.
			if (i >= 2) {
				if (side == 0) {
					drawBitmap(img.block1_default, x, y, 5);
					drawBitmap(img.block1_expression[7], x + 30, y + 11, 5);
				} else {
					drawBitmap(img.block2_default, x, y, 5);
					drawBitmap(img.block2_expression[7], x - 30, y + 11, 5);
				}
			}
			
			// Image 1 of block_make is skipped.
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
			// Shield_Data[p][3] counts frames. In "normal" state the shield bobs on an 8-frame
			// cycle between y 326 and 330.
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
			// shiledColor.
			if (Shield_Data[0][3] == 0) drawBitmap(img.def_effect[1], 370, 328, 5, 255, img.shiledColor);
			else if (Shield_Data[0][3] == 1) drawBitmap(img.def_effect[1], 365, 328, 5, 255, img.shiledColor);
		} else if (Shield_Status[0] == "delete") {
			// Counters 0-1, 2-3 and 4-5 show images 2, 3 and 4; above 5 nothing is drawn.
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
			// Every 2P x mirrors the 1P x around 480 (380+580, 370+590, 319+641 all equal 960).
			// Keep the pairs summing to 960 when moving either side.
			if (Shield_Data[1][3] == 0) drawBitmapFlip(img.def_effect[1], 590, 328, 5, 255, img.shiledColor);
			else if (Shield_Data[1][3] == 1) drawBitmapFlip(img.def_effect[1], 595, 328, 5, 255, img.shiledColor);
		} else if (Shield_Status[1] == "delete") {
			if (Shield_Data[1][3] <= 1) drawBitmapFlip(img.def_effect[2], 580, 328, 5);
			else if (Shield_Data[1][3] <= 3) drawBitmapFlip(img.def_effect[3], 580, 328, 5);
			else if (Shield_Data[1][3] <= 5) drawBitmapFlip(img.def_effect[4], 580, 328, 5);
		}
	}
}
