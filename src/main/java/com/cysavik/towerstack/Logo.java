package com.cysavik.towerstack;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the first logo layout, then finishes after 2 seconds.
 */
public class Logo extends Activity {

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
		Timer timer = new Timer();
		timer.schedule(myTask, 2000L);
	}

	private void callLogo2() {
		// Result code 2 tells the calling activity to start Logo2.
		setResult(2);
		finish();
	}
}
