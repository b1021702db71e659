package com.cysavik.towerstack;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the logo layout, then finishes after 2 seconds.
 */
public class Logo2 extends Activity {

	private Timer timer = new Timer();
	private TimerTask myTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer thread, not the UI thread.
			callFullPageAD();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logo2);
		timer.schedule(myTask, 2000L);
	}

	@Override
	protected void onDestroy() {
		// Ends the Timer's thread, whether the task ran or the logo was left before it.
		timer.cancel();
		super.onDestroy();
	}

	private void callFullPageAD() {
		// Result code 3 tells the calling activity that this screen ended.
		setResult(Data.ACTIVITY_FULLPAGE_AD);
		finish();
	}
}
