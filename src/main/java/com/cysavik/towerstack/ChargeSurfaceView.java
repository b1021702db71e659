/*
 * Runs the coin shop screen on a SurfaceView: a background thread redraws it every 60 ms, touches
 * are mapped into the 960-wide layout and read as taps or swipes, and a tap on one of the six item
 * slots starts a purchase through mHandler. The item list is downloaded as XML from a server page
 * chosen by store kind, and it overwrites the built-in IDs and prices. Leaving the screen only
 * sets isDestroy; the draw thread then releases the shop images and finishes the activity.
 * Billing_Complete takes a bought item ID, credits its coins and reports the charge.
 */
package com.cysavik.towerstack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChargeSurfaceView extends SurfaceView implements 
SurfaceHolder.Callback {
	/**
	 * Stays the status until the common and charge images report loaded; Proc_Charge then switches
	 * to STATUS_CHARGE.
	 */
	private final static int STATUS_INIT	= -1;
	private final static int STATUS_CHARGE	= 0;
	/**
	 * Frame budget per loop of the draw thread, about 16 frames per second.
	 */
	private final static int ANI_DELAY		= 60;//msec
	private SurfaceHolder mHolder;
	private Activity activity;
	private DrawThread mThread;
	private int Status;
	/**
	 * Set by callIntroMain and callGamePlay; the next frame of the draw thread releases images and
	 * finishes the activity instead of drawing.
	 */
	private boolean isDestroy = false;
	private boolean isPause = false;
	private ImageSurface img;
	private Sound snd;
	private DBManager db;
	private ServerConnect sConnect;
	public Handler mHandler;
	/**
	 * Touch-down position in layout coordinates, compared on touch-up to tell a tap from a swipe.
	 */
	private int prev_x, prev_y;
	public String Item_ID[] = {"","","","","",""};
	/**
	 * Built-in coin amounts and prices per slot; setData replaces them with server values, and
	 * slots the XML does not reach keep these.
	 */
	private int Item_Scoin[] = {300,100,220,460,940,2000};
	private int Item_Won[] = {3000,1000,2000,4000,8000,16000};
	private ButtonSurface btnFree = new ButtonSurface();
	private ButtonSurface btnMain = new ButtonSurface();
	/**
	 * Slot index of the purchase in progress; -1 means none.
	 */
	private int buyItem = -1;

	public ChargeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Data.Log("ChargeActivity","ChargeSurfaceView");
		//매개 변수와 멤버변수 초기화
		activity =(Activity) context;
		mHolder = getHolder();
		mHolder.addCallback(this);
		mThread = new DrawThread();
		setFocusableInTouchMode(true);//포커스를 받도록
		
		init();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Data.Log("ChargeActivity","surfaceCreated");
		// A Thread can only be started once, so a stopped draw thread is replaced before starting.
		if(!mThread.canRun) mThread = new DrawThread();
		mThread.start();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Data.Log("ChargeActivity","surfaceChanged");
		if(isPause) ResumeGame();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Data.Log("ChargeActivity","surfaceDestroyed");
		StopGame();
		// The draw thread ends before the surface goes, so it draws on no released surface.
		try {
			mThread.join();
		} catch (InterruptedException e) {}
		// Marks the view paused so the next surfaceChanged resumes the new thread and the
		// background music.
		if(!isDestroy) PauseGame();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored while the draw thread is parked (paused or finishing).
		if(!mThread.isWait) {
			// Maps screen coordinates back to layout space: first undo the scale, then the
			// letterbox offset.
			if(Data.scale!=1) event.setLocation(event.getX()/Data.scale, event.getY()/Data.scale);
			if(Data.translateX>0) event.setLocation(event.getX()-Data.translateX, event.getY());
			if(Data.translateY>0) event.setLocation(event.getX(), event.getY()-Data.translateY);
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				prev_x = (int)event.getX();
				prev_y = (int)event.getY();
				break;
			case MotionEvent.ACTION_UP:
				int x = (int)event.getX();
				int y = (int)event.getY();
				// Movement of at most 50 in both axes counts as a tap at the down position.
				// Otherwise the larger axis picks a swipe direction, for example down (500,200) to
				// up (300,220) is a left swipe, sent as (1,0).
				if(Math.abs(prev_x-x)<=50 && Math.abs(prev_y-y)<=50) {
					Touch_Charge(prev_x, prev_y,"click");
				}
				else if(Math.abs(prev_x-x)>Math.abs(prev_y-y)) {//좌우
					if(prev_x>x) Touch_Charge(1,0,"scroll");
					else Touch_Charge(-1,0,"scroll");
				}
				else if(Math.abs(prev_x-x)<Math.abs(prev_y-y)) {//상하
					if(prev_y>y) Touch_Charge(0,1,"scroll");
					else Touch_Charge(0,-1,"scroll");
				}
				break;
			}
		}
		// Consuming every event keeps ACTION_UP coming after ACTION_DOWN.
		return true;
	}
	
	public void StopGame() {
		mThread.StopThread();
	}
	
	public void PauseGame() {
		mThread.PauseNResume(true);
		snd.pauseBGM();
		isPause = true;
	}
	
	public void ResumeGame() {
		mThread.PauseNResume(false);
		if(Status!=STATUS_INIT) snd.playBGM("intro");
		isPause = false;
	}
	
	/**
	 * The old thread is told to stop but not joined before the new one starts.
	 */
	public void RestartGame() {
		mThread.StopThread();
		mThread = null;
		mThread = new DrawThread();
		mThread.start();
	}
	
	private void callIntroMain() {
		isDestroy = true;
	}
	
	private void callGamePlay() {
		isDestroy = true;
	}
	
	private void callFreeCharge() {
		Intent intent = new Intent(activity,FreeCharge.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	public void BackPressed() {
		if(Data.prevCharge=="game") callGamePlay();
		else {
			snd.playBGM("intro");
			callIntroMain();
		}
	}

	
	public void drawBitmap(Canvas c, Bitmap b, int x, int y, int anchor) {
		img.drawBitmap(c,b,x,y,anchor,null);
	}
	
	public void drawBitmap(Canvas c, Bitmap b, int x, int y, int anchor, int alpha) {
		Paint p = new Paint();
		p.setAlpha(alpha);
		img.drawBitmap(c,b,x,y,anchor,p);
	}

	public void drawBitmapScale(Canvas c, Bitmap b, int x, int y, int anchor, int sx, int sy) {
		img.drawBitmapScale(c,b,x,y,anchor,sx,sy,null);
	}

	public void drawBitmapScale(Canvas c, Bitmap b, int x, int y, int anchor, int sx, int sy, int alpha) {
		Paint p = new Paint();
		p.setAlpha(alpha);
		img.drawBitmapScale(c,b,x,y,anchor,sx,sy,p);
	}

	public void drawBitmapFlip(Canvas c, Bitmap b, int x, int y, int anchor) {
		img.drawBitmapFlip(c,b,x,y,anchor,null);
	}
	
	public void drawBitmapFlip(Canvas c, Bitmap b, int x, int y, int anchor, int alpha) {
		Paint p = new Paint();
		p.setAlpha(alpha);
		img.drawBitmapFlip(c,b,x,y,anchor,p);
	}
	
	public void drawBitmapRotate(Canvas c, Bitmap b, int x, int y, int rotate, int anchor) {
		img.drawBitmapRotate(c,b,x,y, rotate,anchor,null);
	}

	public void drawBitmapRotate(Canvas c, Bitmap b, int x, int y, int rotate, int anchor, int alpha) {
		Paint p = new Paint();
		p.setAlpha(alpha);
		img.drawBitmapRotate(c,b,x,y, rotate,anchor,p);
	}
	
	public void drawString(Canvas canvas, String dstr, int x, int y, int color, Paint.Align align, int size) {
		Paint paint  = new Paint();
		paint.setColor(color);
		paint.setTextAlign(align);
		paint.setTextSize(size);
		canvas.drawText(dstr,x,y, paint);
	}
	public void drawRect(Canvas canvas, int x, int y, int width, int height, int color) {//사각형 테두리 그리기
		Paint paint = new Paint();
		paint.setColor(color); 
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRect(new Rect(x,y,x+width-1,y+height-1), paint);
	}
	
	public void fillRect(Canvas canvas, int x, int y, int width, int height, int color) {//사각형채우기
		Paint paint = new Paint();
		paint.setColor(color); 
		canvas.drawRect(new Rect(x,y,x+width,y+height), paint);
	}
	

	public void fillRect(Canvas canvas, int x, int y, int width, int height, int color, int alpha) {//사각형채우기
		Paint paint = new Paint();
		paint.setColor(color); 
		paint.setAlpha(alpha);
		canvas.drawRect(new Rect(x,y,x+width,y+height), paint);
	}
	
	public boolean isTouch(int x, int y, int lx, int rx, int ty, int by) {
		if(x>=lx && x<=rx && y>=ty && y<=by) return true;
		else return false;
	}

	/**
	 * Returns the decimal digit at place num2, for example NumIndex(3456,100) gives 3456%1000=456,
	 * then 456/100=4.
	 */
	public int NumIndex(int num1, int num2) {// 큰값, 자릿수
		if(num1!=0) {
			num1 = num1%(num2*10);
			if(num1!=0) {
				return num1/num2;
			}
			else return 0;
		}
		else return 0;
	}

	/**
	 * Scans places from 10^9 down and returns the count of digits from the highest nonzero one,
	 * for example 3000 first hits a digit at 1000 with i=4. Zero returns 1.
	 */
	public int NumDigit(int num) {
		int i,j = 1000000000;
		for(i=10;i>0;i--) {
			if(NumIndex(num,j)!=0) {
				return i;
			}
			else j /= 10;
		}
		return 1;
	}

	private void init() {
		isDestroy = false;
		isPause = false;
		
		img = ImageSurface.getInstance();
		// Only starts the image load here; the draw loop waits for the loading flags before using
		// shop bitmaps.
		img.loadGameImage(activity,"charge");
		
		snd = Sound.getInstance();
		db = DBManager.getInstance();
		sConnect = ServerConnect.getInstance();
		
		Init_Shop();
		Init_Billing();
		
		Status = STATUS_INIT;
	}
	
	private void Init_Billing() {
		buyItem = -1;
	}
	
	private void Init_Button() {
		btnFree.setButton(img.start_btnback0, img.shop_imgfreecoin, "text", 820, 516);
		btnMain.setButton(img.stage_mainbtn, 480, 600);
	}

	
	private void Init_Shop() {//서버에서 코인 목록 불러오기
		// Without a valid list the screen is closed at once, still from the constructor; the draw
		// thread finishes the activity on its first frame.
		if(!downData()) {
			Toast.makeText(activity, R.string.need_internet, Toast.LENGTH_SHORT).show();
			if(Data.prevCharge=="game") callGamePlay();
			else {
				snd.playBGM("intro");
				callIntroMain();
			}
		}
	}
	
	private boolean downData() {
		boolean result = false;
		
		String xml;
		// The price list page depends on the store kind; any other kind uses the last page.
		if(Data.storeKind==Data.STORE_SK) xml = sConnect.downloadHtml(Data.serverAddr+"shoplist_s.php", null);
		else if(Data.storeKind==Data.STORE_KT) xml = sConnect.downloadHtml(Data.serverAddr+"shoplist_k.php", null);
		else if(Data.storeKind==Data.STORE_LG) xml = sConnect.downloadHtml(Data.serverAddr+"shoplist_l.php", null);
		else xml = sConnect.downloadHtml(Data.serverAddr+"shoplist_g.php", null);
		Data.Log("ChargeSurfaceView",xml);
		
		// Only a reply starting with an XML declaration is parsed; anything else counts as a
		// failed download.
		if (xml.startsWith("<?xml")) {// XML이 아니면 실패
			Data.Log("xml",xml);
			setData(xml);
			result = true;
		}
		else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Fills slots in document order from the id, scoin and won attributes of Item tags, taking at
	 * most six. A parse or number error stops the loop silently, leaving earlier slots filled and
	 * the rest unchanged.
	 */
	private void setData(String xml) {
		String key;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			
			int idx = 0;
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.START_TAG:
					if(parser.getName().equals("Item") && idx<6) {
						key = parser.getAttributeValue(null, "id");
						Item_ID[idx] = key;
						
						key = parser.getAttributeValue(null, "scoin");
						Item_Scoin[idx] = Integer.valueOf(key);
						
						key = parser.getAttributeValue(null, "won");
						Item_Won[idx] = Integer.valueOf(key);
						
						idx++;
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * With store kind 2 the price is confirmed in a dialog first; otherwise the handler gets the
	 * slot index at once as the message code.
	 */
	private void Billing_Buy(int item) {
		buyItem = item;
		if(Data.storeKind==2) {
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
	        alert.setMessage("현금 "+Item_Won[buyItem]+"원이 결제됩니다. 구매하시겠습니까?");
	        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	mHandler.sendEmptyMessage(buyItem);
	            	Data.Log("ChargeActivity","buyItem : "+Item_ID[buyItem]);
	            }
	        });
	        alert.setNegativeButton(R.string.cancel, null);
	        alert.show();
		}
		else {
			mHandler.sendEmptyMessage(item);
        	Data.Log("ChargeActivity","buyItem : "+Item_ID[item]);
		}
	}
	
	/**
	 * Maps the store's item ID back to a slot. If no ID matches, buyItem keeps its earlier value.
	 */
	public void Billing_Complete(String item) {
		for(int i=0;i<6;i++) {//구매한 상품 idx로 변환
			if(Item_ID[i].equals(item)) {
				buyItem = i;
				break;
			}
		}
		// Slot 0 also turns advertising off, and every credited purchase is reported to the server
		// with its slot index.
		if(buyItem>-1 && buyItem<6) {
			db.setScoin(activity, Item_Scoin[buyItem]);
			if(buyItem==0) {//광고 제거 상품
				db.setNoad(activity, true);
				Toast.makeText(activity, R.string.noad, Toast.LENGTH_LONG).show();
			}
			sConnect.ChargeDataUpdate(buyItem);//충전 정보 서버에 저장
		}
	}


	private void Proc_Charge() {
		// Buttons are set up only once their bitmaps are loaded. Proc_Charge runs after
		// Draw_Charge, so the frame that switches state is still drawn black.
		if(Status==STATUS_INIT && img.isLoading_Common && img.isLoading_Charge) {//모든 이미지가 로딩이 되었으면...
			Init_Button();
			Status = STATUS_CHARGE;
		}
	}
	
	private void Draw_Charge(Canvas c) {
		c.drawColor(Color.BLACK);
		if(Status!=STATUS_INIT) {
			
			drawBitmap(c,img.im_back[1],480,320,5);//back
			
			drawBitmap(c,img.shop_shop,480,72,5);//Shop 타이틀
			// The base strip has a left cap at 77, 10-pixel tiles from 82 to 882 and a right cap
			// at 883.
			drawBitmap(c,img.stage_base[0],77,337,6);
			for(int i=82;i<888;i+=10) {
				drawBitmap(c,img.stage_base[1],i,337,5);
			}
			drawBitmap(c,img.stage_base[2],883,337,4);
			
			int x, y;
			// Slots form two columns and three rows: x=275+(j%2)*410, y=205+(j/2)*110, so slot 3
			// sits at (685,315). Slot 0 shows the no-ad offer, and the others show coin image j-1
			// with their coin amount.
			for(int j=0;j<6;j++) {
				x = 275;
				y = 205;
				if(j>0) {
					x += (j%2)*410;
					y += (j/2)*110;
				}
				drawBitmap(c,img.shop_btn,x,y,5);
				if(j==0) {
					drawBitmap(c,img.shop_imgnoad,x-135,y,5);
					drawBitmap(c,img.shop_textnoad,x+25,y-10,5);
				}
				else {
					drawBitmap(c,img.shop_scoin[j-1],x-135,y,5);
					img.drawNumber(c, 7, Item_Scoin[j], x+44, y, 6, 0,0, 80, 80);
				}
				// The currency icon sits left of the right-aligned price, 21 per digit plus 3;
				// 3000 has 4 digits, so it goes to x+88.
				drawBitmap(c,img.shop_won,x+175-NumDigit(Item_Won[j])*21-3,y+26,6);
				img.drawNumber(c, 3, Item_Won[j], x+175, y+26, 6, 0, 0);
			}
			
			drawBitmap(c,img.shop_textfreecoin,619,515,5);//free coin
			
			btnFree.drawButton(c);//free 버튼
			btnMain.drawButton(c);//main으로 이동 버튼(cancel)
			
			Draw_Scoin(c);
			
		}
	}
	
	private void Draw_Scoin(Canvas c) {
		int scoin = Data.Scoin;
		// Icon and number shift left 13 per extra digit, so three digits put them at 808 and 845.
		drawBitmap(c,img.scoin,834-(NumDigit(scoin)-1)*13,24,4);
		img.drawNumber(c, 1, scoin, 871-(NumDigit(scoin)-1)*13, 24, 4, 0, 0);
	}
	
	private void Touch_Charge(int x, int y, String flag) {
		if(flag=="click") {
			if(btnFree.isClick(x, y)) {
				btnFree.clickButton();
				//무료 충전소 화면 이동
				callFreeCharge();
			}
			else if(btnMain.isClick(x, y)) {
				btnMain.clickButton();
				//무조건 게임 또는 메인으로만 이동
				if(Data.prevCharge=="game") callGamePlay();
				else {
					snd.playBGM("intro");
					callIntroMain();
				}
			}
			else if(isTouch(x, y, 90, 870, 155, 475)) {
				for(int i=0;i<6;i++) {
					int tx = 275;
					int ty = 205;
					if(i>0) {
						tx += (i%2)*410;
						ty += (i/2)*110;
					}
					if(isTouch(x, y, tx-185, tx+185, ty-50, ty+50)) {
						Billing_Buy(i);//Buy로 구매판단 컨트롤
						break;
					}
				}
			}
		}
		else if(flag=="scroll") {
			// Only vertical swipes leave the shop; horizontal ones do nothing.
			if(y==1||y==-1) {
				btnMain.clickButton();
				if(Data.prevCharge=="game") callGamePlay();
				else {
					snd.playBGM("intro");
					callIntroMain();
				}
			}
		}
	}
	
	/**
	 * Loop: lock the canvas, scale and clip it to the 960-wide layout, draw or tear down, post it,
	 * sleep out the frame budget, then park while isWait is set. canRun and isWait are written by
	 * the UI thread, and notify wakes a parked loop.
	 */
	private class DrawThread extends Thread {//DrawThread class
		boolean canRun = true;
		boolean isWait = false;
		public void run() {
			while(canRun) {
				Canvas canvas = mHolder.lockCanvas();
				long delay;
				try {
					synchronized(mHolder) {
						long StartTime = new Date().getTime();
						
						// A null canvas means the surface is gone; the loop ends without
						// unlocking.
						if(canvas==null) break;
						if(Data.scale!=1) {
							canvas.scale(Data.scale, Data.scale);
							canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
						}
						// The clip is set before the translate, so its x range already includes
						// the letterbox offset.
						canvas.clipRect(Data.translateX, 0, Data.translateX+960, Data.screenHeight / Data.scale);
						if(Data.translateX>0) {
							canvas.translate(Data.translateX, 0);
						}
						if(Data.translateY>0) {
							canvas.translate(0, Data.translateY);
						}
						
						if(!isDestroy) {
							Draw_Charge(canvas);
							Proc_Charge();
						}
						else {
							
							// 이 위치에서 이 위치에 들어간 이미지들을 모두 해제시켜서 undraw가 되도록
							img.releaseGameImage("charge");
							
							// After finishing, isWait parks the loop so it doesn't tear down again
							// on later frames.
							activity.finish();// Activity를 완전히 소멸시킴. memory free.
							isWait = true;
						}
						delay = ANI_DELAY - (new Date().getTime() - StartTime);
						// Caps the sleep at one full frame should the clock step backwards.
						if(delay>ANI_DELAY) delay = ANI_DELAY;
					}
				} finally {
					if(canvas != null) mHolder.unlockCanvasAndPost(canvas);
				}
				if(delay>0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				synchronized(this) {
					// Blocks until PauseNResume(false) or StopThread calls notify; a stopped thread
					// doesn't wait, as nothing would wake it.
					if (isWait && canRun) {
						try {
							wait();
						} catch (Exception e) {}
					}
				}
			}
		}
		public void StopThread() {
			// notify wakes a parked loop so it sees canRun false and exits.
			canRun = false;
			synchronized(this) {
				this.notify();
			}
		}
		public void PauseNResume(boolean value) {
			isWait = value;
			synchronized(this) {
				this.notify();
			}
		}
	}
}
