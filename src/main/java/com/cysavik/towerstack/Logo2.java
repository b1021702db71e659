package com.cysavik.towerstack;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the logo layout, then finishes after 2 seconds.
 */
public class Logo2 extends Activity {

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
		Timer timer = new Timer();
		timer.schedule(myTask, 2000L);
	}

	private void callFullPageAD() {
		// Result code 3 tells the calling activity that this screen ended.
		setResult(3);
		finish();
	}
}
