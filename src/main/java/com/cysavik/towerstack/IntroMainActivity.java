/*
 * Runs the libGDX GameWorld in an Android activity and lays a banner view over it. onResume
 * derives the 960x640 layout scale into Data, and the back key is forwarded to the screen named by
 * MyApplication's tag. Messages to adViewHandler build the overlay and, the first time, start
 * TickHandler, which every half second shows the ad and hides it while the game screen's Status is
 * 1.
 */
package com.cysavik.towerstack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cysavik.towerstack.util.MyApplication;

public class IntroMainActivity  extends AndroidApplication
{
	private GameWorld gameWorld;
	public TickHandler tickHandler;

	private FrameLayout _FrameLayout; 
	private ADView adView = null; 		 
	/**
	 * The ad view is created only once, and that creation starts the tick loop. msg.what sets the
	 * bottom margin: 0 gives 560, 1 gives 174, and anything else gives 0.
	 */
	public Handler adViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			if( adView == null ) {
				adView = new ADView();
				tickHandler.sendEmptyMessage(0);
			}
			if( _FrameLayout == null ) {
				_FrameLayout = new FrameLayout(IntroMainActivity.this);
				addContentView(_FrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Empties the overlay before Init_Ad runs again for this message.
			if( _FrameLayout.getChildCount() > 0 ) {
				_FrameLayout.removeAllViews();
			}
			adView.Init_Ad(IntroMainActivity.this,_FrameLayout);
			adView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM );
			if (msg.what == 0) {
				adView.setMargins(0, 0, 0, 560);
			} else if (msg.what == 1) {
				adView.setMargins(0, 0, 0, 174);
			} else {
				adView.setMargins(0, 0, 0, 0);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// 타이틀 제거
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 상태 표시줄 제거
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// 화면 꺼짐 방지
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useWakelock = true;
		// Requests 2 samples per pixel for multisample antialiasing.
		cfg.numSamples = 2;
		
		// The window settings above must come before initialize, which sets the content view,
		// because requestWindowFeature throws once content exists.
		gameWorld = new GameWorld(IntroMainActivity.this);
		initialize(gameWorld, cfg);
		

		// The tick loop starts once adViewHandler has made the ad view.
		tickHandler = new TickHandler();

		
	}

	protected void onResume() {

		super.onResume();
		
		// 화면 사이즈 구하기
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Data.screenWidth = dm.widthPixels;
		Data.screenHeight = dm.heightPixels;

		// The smaller axis scale fits the whole design. On 1920x1080 the scale is 1.6875,
		// translateX is (int)(1137.8-960)/2 = 88 and translateY is 0, both in design units.
		// scaleWidth and scaleHeight come to 1620 and 1080.
		float tempScaleX = Data.screenWidth / 960.0f;
		float tempScaleY = Data.screenHeight / 640.0f;

		if(tempScaleX > tempScaleY)
			Data.scale = tempScaleY;
		else
			Data.scale = tempScaleX;

		
		Data.scaleX = tempScaleX;
		Data.scaleY = tempScaleY;
		
		// 트랜스레이트 크기 
		
		Data.translateX =(int)(Data.screenWidth/Data.scale- 960.0f )/2;
		Data.translateY =(int)(Data.screenHeight/Data.scale- 640.0f )/2;

		// 스케일 
		Data.scaleWidth = (int)(960.0f*Data.scale);
		Data.scaleHeight =  (int)(640.0f*Data.scale);
		


	}


	
	public void onBackPressed()
	{
		// Each cast must match the screen GameWorld shows for that tag. Only intromain falls
		// through to the default back handling. Other tags consume the key, and an unknown tag
		// does nothing.
		MyApplication mApplication = (MyApplication)this.getApplicationContext();
		
		if(mApplication.getTag().equals("intromain"))
		{
			IntroMainScreen screen =  (IntroMainScreen)gameWorld.getScreen();
			screen.BackPressed();
			super.onBackPressed();
		}
		else if(mApplication.getTag().equals("help"))
		{
			HelpScreen screen =  (HelpScreen)gameWorld.getScreen();
			screen.BackPressed();
		}
		else if(mApplication.getTag().equals("stage"))
		{
			StageScreen screen =  (StageScreen)gameWorld.getScreen();
			screen.BackPressed();
		}
		else if(mApplication.getTag().equals("game"))
		{
			GameScreen screen =  (GameScreen)gameWorld.getScreen();
			screen.BackPressed();
		}
		else if(mApplication.getTag().equals("rank"))
		{
			RankScreen screen =  (RankScreen)gameWorld.getScreen();
			screen.BackPressed();
		}
	}
	

	
	
	
	 @Override
	 protected void onDestroy(){
		 super.onDestroy();

		 if( adView != null ) {
			 adView.Destroy_Ad();
			 adView=null;
		 }
		 
		 // A tick already queued still arrives, but it sees isTick false and does not reschedule.
		 tickHandler.isTick = false;
		 tickHandler = null;
		 
		 gameWorld.dispose();
	 }
	 	 
		


		
		/**
		 * Each message reschedules the next one through sleep for as long as isTick stays true.
		 */
		public class TickHandler extends Handler {
			public boolean isTick = true;
			public void handleMessage(Message msg){
				
				
				MyApplication mApplication = (MyApplication)getApplicationContext();
				
				System.out.println("======TIIIIIIIICK======= "+isTick);
				if(isTick)
				{		 
					adView.setVisible(true);
					System.out.println("0000000000000000");
					if(mApplication.getTag().equals("game"))
					{
						System.out.println("11111111111111111");
						GameScreen screen =  (GameScreen)gameWorld.getScreen();
						if(screen.Status == 1){
							System.out.println("22222222222222222222");
							adView.setVisible(false);
						}
					}

					sleep(500); //0.5초
				}		
			}
			
			public void sleep(long delayMills){
				
				// Removing pending what-0 messages keeps only one tick queued, even when
				// adViewHandler has sent one too.
				removeMessages(0);
				System.out.println("====SLEEEEEEEEEEEEEEP=========");
				sendMessageDelayed(obtainMessage(0), delayMills);
				
			}
		}
	
}
