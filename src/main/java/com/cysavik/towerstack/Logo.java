/*
 * Sets the logo layout and, two seconds later on the Timer's own thread, sets result code
 * Data.ACTIVITY_LOGO2 and finishes, so the activity that started it can move on. The task is
 * one-shot, and onDestroy cancels the timer so its thread ends with the activity.
 */
package com.cysavik.towerstack;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the first logo layout, then finishes after 2 seconds.
 */
public class Logo extends Activity {

	private Timer timer = new Timer();
	private TimerTask myTask = new TimerTask() {
		@Override
		public void run() {
			callLogo2();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logo);
		// Each activity instance owns its Timer, so a recreated logo schedules afresh rather than
		// reusing a cancelled timer.
		timer.schedule(myTask, 2000L);
	}

	@Override
	protected void onDestroy() {
		// Ends the Timer's thread, whether the task ran or the logo was left before it.
		timer.cancel();
		super.onDestroy();
	}

	private void callLogo2() {
		// Result code 2 tells the calling activity to start Logo2.
		setResult(Data.ACTIVITY_LOGO2);
		finish();
	}
}
