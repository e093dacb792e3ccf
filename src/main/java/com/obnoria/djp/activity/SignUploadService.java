/*
 * Background service that stores a snapshot of the device's signal and state in the local database
 * every three minutes, from creation until destruction, by running SignUploadTask. Its static
 * fields are shared across the app, and PhoneStatReceiver resets lastAlertTime when the phone goes
 * idle.
 */
package com.obnoria.djp.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class SignUploadService extends Service {
	public static long lastCallStart;
	public static long lastAlertTime;
	private static int uploadCount;
	DajiaPingApplicatin application;
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The Timer is kept so that onDestroy can cancel the schedule.
	 */
	private void scheduleUpload() {
		// The first run happens immediately on creation.
		timer = new Timer();
		TimerTask timerTask = new SignUploadTask(this);
		// record the signal data every three minutes
		timer.schedule(timerTask, 0, 180000);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		uploadCount = 0;
		this.application = (DajiaPingApplicatin) getApplicationContext();
		this.scheduleUpload();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

}
