/*
 * Loads, frees and draws the game's bitmaps through one shared instance. Callers load a group with
 * loadGameImage before drawing and later free it with releaseGameImage using the same tag.
 * drawBitmap turns an anchor code into a top-left position. The scale, flip and rotate variants
 * build a transformed copy and hand it to drawBitmap, and drawNumber splits an integer into digits
 * drawn from the img_num sets.
 */
package com.cysavik.towerstack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ImageSurface {

	/**
	 * Created lazily by getInstance and set back to null when the common group is released, so the
	 * next getInstance builds a new, empty object.
	 */
	private static ImageSurface INSTANCE = null;


	//게임전체에 쓰이는 이미지
	public boolean isLoading_Common = false;
	public Bitmap[] im_back = new Bitmap[2];
	public Bitmap[] stage_pagebtn = new Bitmap[2];
	public Bitmap[] ui_btnback = new Bitmap[3];	
	public Bitmap scoin;
	public Bitmap[] stage_base = new Bitmap[3];	
	public Bitmap ui_popuptop, ui_popupmiddle, ui_popupbottom;
	public Bitmap text_stage;
	public Bitmap stage_backbtn ;
	public Bitmap stage_mainbtn ;
	public Bitmap stage_nextbtn ;
	public Bitmap stage_check;
	/**
	 * Indexed [set][digit]: 9 sets of the digits 0 to 9. drawNumber's level picks the set.
	 */
	public Bitmap[][] img_num = new Bitmap[9][10];// 숫자 이미지 객체

	public Bitmap start_btnback0;

	//인트로 화면
	public boolean isLoading_IntroMain = false;


	//도움말 화면
	public boolean isLoading_Help = false;

	
	//랭킹 화면
	public boolean isLoading_Rank = false;
	

	//스테이지 화면
	public boolean isLoading_Stage = false;
	

	
	//충전 화면
	public boolean isLoading_Charge = false;
	public Bitmap shop_btn;
	public Bitmap shop_shop;
	public Bitmap shop_imgfreecoin;
	public Bitmap shop_textfreecoin;
	public Bitmap shop_imgnoad;
	public Bitmap shop_textnoad;
	public Bitmap shop_won;
	public Bitmap[] shop_scoin = new Bitmap[5];


	 
	//게임 화면
	public boolean isLoading_Game = false;
	
	
	
	//싱글톤으로 만들기
   public static ImageSurface getInstance()
   {
      if (INSTANCE == null)
      {
         INSTANCE = new ImageSurface();
      }
      
      return INSTANCE;
   }
	
 

	public ImageSurface(){

	}

	//이미지 로드 함수 필요에 따라 호출 해서 쓰시면 됨
	public void loadGameImage(Context context,String Tag)
	{

		
		Resources res = context.getResources();
		
		Data.Log("ImageLoad", Tag);
		 
		 
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Asks the decoder for RGB_565, 2 bytes per pixel with no alpha channel, instead of the 4
		// of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		
		// The tag selects the group to decode, "common" or "charge". Any other tag decodes nothing
		// and sets no flag.
		if(Tag == "common")
		{
			// 게임전체에 쓰이는 이미지
			scoin = BitmapFactory.decodeResource(res, R.drawable.scoin,opt);
			text_stage = BitmapFactory.decodeResource(res, R.drawable.text_stage,opt);
			ui_popuptop = BitmapFactory.decodeResource(res, R.drawable.ui_popuptop,opt);
			ui_popupmiddle = BitmapFactory.decodeResource(res, R.drawable.ui_popupmiddle,opt);
			ui_popupbottom = BitmapFactory.decodeResource(res, R.drawable.ui_popupbottom,opt);
			stage_backbtn =BitmapFactory.decodeResource(res, R.drawable.stage_backbtn,opt);
			stage_mainbtn =BitmapFactory.decodeResource(res, R.drawable.stage_mainbtn,opt);
			stage_nextbtn =BitmapFactory.decodeResource(res, R.drawable.stage_nextbtn,opt);
			stage_check =BitmapFactory.decodeResource(res, R.drawable.stage_check,opt);			
			start_btnback0 = BitmapFactory.decodeResource(res, R.drawable.start_btnback0,opt);

			for(int i = 0; i < 2; i++){
				// Adding i to the first id reads the next drawable's id, so the numbered drawables
				// loaded this way must have consecutive resource ids.
				im_back[i] = BitmapFactory.decodeResource(res, R.drawable.im_back0+i,opt);
				stage_pagebtn[i] =BitmapFactory.decodeResource(res, R.drawable.stage_pagebtn0+i,opt);
			}	
			
			for(int i = 0; i < 3; i++){
				ui_btnback[i] = BitmapFactory.decodeResource(res, R.drawable.ui_btnback0+i,opt);	
				stage_base[i] = BitmapFactory.decodeResource(res, R.drawable.stage_base0+i,opt);	
			}
			
			for(int y = 0; y < img_num.length; y++){
				for(int x = 0; x < img_num[y].length; x++){
					// Looked up by name: y=3, x=7 asks for drawable num3_7, so all 90 names from
					// num0_0 to num8_9 are needed.
					int baseID = context.getResources().getIdentifier("num"+y+"_"+x,"drawable", context.getPackageName());
					img_num[y][x] = BitmapFactory.decodeResource(res, baseID,opt);	
				}
			}
			isLoading_Common = true;
		}
		else if(Tag == "charge")
		{

			
			shop_shop = BitmapFactory.decodeResource(res, R.drawable.shop_shop,opt);
			shop_btn = BitmapFactory.decodeResource(res, R.drawable.shop_btn,opt);
			shop_imgfreecoin = BitmapFactory.decodeResource(res, R.drawable.shop_imgfreecoin,opt);
			shop_textfreecoin = BitmapFactory.decodeResource(res, R.drawable.shop_textfreecoin,opt);
			shop_imgnoad = BitmapFactory.decodeResource(res, R.drawable.shop_imgnoad,opt);
			shop_textnoad = BitmapFactory.decodeResource(res, R.drawable.shop_textnoad,opt);
			shop_won = BitmapFactory.decodeResource(res, R.drawable.shop_won,opt);
			
			for(int i = 0; i < 5; i++)
			{
				shop_scoin[i] = BitmapFactory.decodeResource(res, R.drawable.shop_scoin0+i,opt);	
			}
			isLoading_Charge = true;
		}		
	}




	/**
	 * The group must have been loaded first, since each of its fields is recycled directly.
	 */
	public void releaseGameImage(String Tag)
	{

		Data.Log("ImageRelease", Tag);
		// 게임전체에 쓰이는 이미지
		if(Tag == "common")
		{
			scoin.recycle();
			text_stage.recycle();
			ui_popuptop.recycle();
			ui_popupmiddle.recycle();
			ui_popupbottom.recycle();
			stage_backbtn.recycle();
			stage_mainbtn.recycle();
			stage_nextbtn.recycle();
			stage_check.recycle();
			start_btnback0.recycle();

			for(int i = 0; i < 2; i++){
				im_back[i].recycle();
				stage_pagebtn[i].recycle();
			}	
			
			for(int i = 0; i < 3; i++){
				ui_btnback[i].recycle();
				stage_base[i].recycle();
			}
			
			for(int y = 0; y < img_num.length; y++){
				for(int x = 0; x < img_num[y].length; x++){
					img_num[y][x].recycle();	
				}
			}	
			// Anyone still holding this object keeps recycled bitmaps, which the drawBitmap family
			// skips through isRecycled.
			INSTANCE = null;
			isLoading_Common = false;
		}
		
		else if(Tag == "charge")
		{
			shop_shop.recycle();
			shop_btn.recycle();
			shop_imgfreecoin.recycle();
			shop_textfreecoin.recycle();
			shop_imgnoad.recycle();
			shop_textnoad.recycle();
			shop_won.recycle();
			for(int i = 0; i < 5; i++)
			{
				shop_scoin[i].recycle();
			}
			isLoading_Charge = false;

		}	
		
		System.gc();
		
	}
	//여기부터 커스텀 함수
	public void drawBitmap(Canvas cv, Bitmap bm, int posx, int posy, int anchor, Paint paint)
	{//해당 좌표를 기준점으로 bitmap 그림
		// Anchor codes: 0, 1 and 2 mean left, centre and right at the bottom; adding 4 moves the
		// reference to the middle and adding 8 to the top. A 100x40 bitmap with anchor 5 at
		// (200,300) is drawn with its top-left corner at (150,280). Codes missing from the switch,
		// such as 3 or 7, leave the point as the top-left corner, the same as 8.
		int newx = posx;
		int newy = posy;


		// A recycled bitmap is skipped silently, because drawing it would throw.
		if(!bm.isRecycled()) {
			switch(anchor) {
			case 0://좌측, 아래

				newy = posy - bm.getHeight();
				break;
			case 1://중간, 아래

				newx = posx - bm.getWidth()/2;
				newy = posy - bm.getHeight();
				break;
			case 2://우측, 아래

				newx = posx - bm.getWidth();
				newy = posy - bm.getHeight();
				break;
			case 4://좌측, 가운데

				newy = posy - bm.getHeight()/2;
				break;
			case 5://중간, 가운데

				newx = posx - bm.getWidth()/2;
				newy = posy - bm.getHeight()/2;

				break;
			case 6://우측, 가운데

				newx = posx - bm.getWidth();
				newy = posy - bm.getHeight()/2;
				break;
			case 8://좌측, 위

				break;
			case 9://중간, 위
				newx = posx - bm.getWidth()/2;
				break;
			case 10://우측, 위
				newx = posx - bm.getWidth();
				break;

			}
			cv.drawBitmap(bm, newx, newy, paint);
		}
	}

	public void drawBitmapScale(Canvas cv, Bitmap bm, int posx, int posy, int anchor,  int scaleX, int scaleY, Paint paint)
	{//해당 좌표를 기준점으로 bitmap 그림

		if(!bm.isRecycled()) {
			// Scales are percentages of the source size, truncated to whole pixels: 150 on a
			// 25-pixel width gives 37.5, so the copy is 37 wide. A result below 1 pixel makes
			// createScaledBitmap throw.
			float nScaleX = scaleX *0.01f * bm.getWidth();
			float nScaleY = scaleY *0.01f * bm.getHeight();
			Bitmap bitScale = Bitmap.createScaledBitmap(bm, (int)nScaleX,(int)nScaleY, false);		// Bitmap 가로 세로 크기 변경
			drawBitmap(cv, bitScale, posx, posy, anchor, paint);
		}
	}

	public void drawBitmapFlip(Canvas cv, Bitmap bm, int posx, int posy, int anchor, Paint paint)
	{//해당 좌표를 기준점으로 bitmap 그림
		if(!bm.isRecycled()) {
			Matrix sideInversion = new Matrix();	// 좌우 대칭
			// Scale (-1, 1) mirrors left to right, and createBitmap returns a mirrored copy of the
			// same size.
			sideInversion.setScale(-1, 1); 
			Bitmap bitFlip = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), sideInversion, false);
			drawBitmap(cv, bitFlip, posx, posy, anchor, paint);
		}
		
	}

	public void drawBitmapFlipScale(Canvas cv, Bitmap bm, int posx, int posy, int anchor,  int scaleX, int scaleY, Paint paint)
	{//해당 좌표를 기준점으로 bitmap 그림
		if(!bm.isRecycled()) {
			
			Matrix sideInversion = new Matrix();	// 좌우 대칭
			sideInversion.setScale(-1, 1); 
			Bitmap bitFlip = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), sideInversion, false);
			
			// 받아온 비트맵을 스케일만큼 조절하여 보낸다.
			float nScaleX = scaleX *0.01f * bm.getWidth();
			float nScaleY = scaleY *0.01f * bm.getHeight();

			// The mirrored copy has the source's size, so the target size taken from bm also fits
			// the copy.
			Bitmap bitScale = Bitmap.createScaledBitmap(bitFlip, (int)nScaleX,(int)nScaleY, false);		// Bitmap 가로 세로 크기 변경
			
			drawBitmap(cv, bitScale, posx, posy, anchor, paint);
		}
	
	}
	public void drawBitmapRotate(Canvas cv, Bitmap bm, int posx, int posy, int rotate, int anchor, Paint paint)
	{//해당 좌표를 기준점으로 bitmap 그림
		if(!bm.isRecycled()) {
			Matrix rotateImg = new Matrix();
			// createBitmap sizes the result to the rotated bounding box. For example, 90 swaps
			// width and height and 45 enlarges both, and the anchor applies to that box.
			rotateImg.postRotate(rotate);
			Bitmap bitRotate = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), rotateImg, false);
			drawBitmap(cv, bitRotate, posx, posy, anchor, paint);
		}
		
	}	
	
	public void drawNumber(Canvas c,  int level, int num, int x, int y, int anchor, int digit, int space)
	{//숫자를 그려줌
		
		int scale = 100;
		drawNumber(c, level, num, x, y, anchor, digit, space, scale, scale);

	}	
	public void drawNumber(Canvas c,  int level, int num, int x, int y, int anchor, int digit, int space, int nScaleX, int nScaleY)
	{//숫자를 그려줌 :알파 없는 버전
		int alpha = 255;
		drawNumber(c, level, num, x, y, anchor, digit, space, nScaleX, nScaleY, alpha);
	}



	/**
	 * Draws num from digit set level, zero-padded to at least digit places, with space pixels
	 * between glyphs. anchor uses drawBitmap's codes but applies to the whole string.
	 */
	public void drawNumber(Canvas c,  int level, int num, int x, int y, int anchor, int digit, int space, int nScaleX, int nScaleY, int alpha)
	{//숫자를 그려줌 :알파 있는 버전
		int number[] = new int[10];
		// Starting at -space leaves one gap fewer than digits: three 20-pixel digits with space 2
		// give -2 + 3*22 = 64.
		int count = 0, width = -space;
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		int[] ScaledW = new int[10];
		for(int i = 0; i < 10; i++){
			// Integer division: a 30-pixel glyph at 50 percent is 15 wide.
			ScaledW[i] = img_num[level][i].getWidth()*nScaleX/100;
		}
		num = num < 0 ? 0: num;
		// The do-while stores at least one digit, so 0 draws as "0". Digits are stored least
		// significant first: 507 becomes {7,0,5}.
		do
		{//각 자리수를 별도 저장

			number[count] = num%10;
			width +=  ScaledW[number[count]]+ space;
			num = num/10;
			count++;
			digit--;
		}while(num != 0);
		/*위의 자리수부터 파악하기 때문에 Overflow를 방지하기 위해 남은 자리수는 필요 없는 0들이다 */
		for(;digit> 0; digit--)
		{
			// With num 7 and digit 3, the loop above leaves count 1 and digit 2, so two zeros are
			// added here and "007" is drawn.
			number[count] = 0;
			width += ScaledW[number[count]]+ space;
			count++;
		}
		// 가로 기준: anchor 하위 2비트, 세로 기준: 그 위 비트 (as in drawBitmap: 0 bottom, 1 middle, 2 top)
		x -= (anchor & 3)*width>>1;
		// With the x shift above, anchor 5 and a width of 64 move x left by 32 and y up by half
		// the scaled height of digit 0. Anchors 8 to 10 leave y unchanged.
		y -= (2-(anchor>>2))*img_num[level][0].getHeight()*nScaleY/100 >> 1;
		// An exception while drawing is logged and stops the rest of the number.
		try{

			// Counts back down so the most significant digit is drawn first. Each digit is drawn
			// top-left anchored, and x advances by its scaled width plus space.
			do
			{
				count--;
				drawBitmapScale(c, img_num[level][number[count]], x, y, 8, nScaleX, nScaleY, paint);
				x += ScaledW[number[count]] + space;
			}while(count != 0);
		}catch(Exception e){
			Data.Log("Exception",e+"");
		}
	}
	

}
