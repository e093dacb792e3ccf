/*
 * Runs as a started service that keeps the application's signal data current. Strength changes
 * come in through SignalStateListener, the battery percent is kept in batteryLevel, and minute
 * ticks drive the airplane timetable. Everything registered in onCreate is released again in
 * onDestroy.
 */
package com.pridato.fushedianzigou;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obnoria.djp.activity.AlermReceiver;
import com.obnoria.djp.activity.DajiaPingApplicatin;

/**
 * Signal watch: SignalStateListener gets the signal strengths, BatteryReceiver the battery level,
 * and AlermReceiver the minute tick for the timed airplane mode.
 */
public class MySignalService extends Service {
	DajiaPingApplicatin app;
	/** The battery percent, filled by BatteryReceiver. */
	int batteryLevel;
	private SignalStateListener signalListener;
	private BatteryReceiver batteryReceiver;
	private AlermReceiver alermReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service lives only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.app = (DajiaPingApplicatin) getApplicationContext();
		signalListener = new SignalStateListener(this);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		batteryReceiver = new BatteryReceiver(this);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		alermReceiver = new AlermReceiver();
		// ACTION_TIME_TICK reaches only receivers registered in code, so this receiver is tied to
		// the service's lifetime.
		registerReceiver(alermReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	/**
	 * Shows notification 1 for a weak signal in a call; NotificationCancelThread removes it 15 s
	 * later.
	 */
	void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_warning)
				.setContentTitle(getText(R.string.app_name))
				.setContentText("当前通话信号弱，请移动到信号较好的位置")
				.build();
		// With the fixed id 1, a second alert replaces the first one instead of stacking beside
		// it.
		manager.notify(1, notification);
		new NotificationCancelThread(this, manager).start();
	}

	@Override
	public void onDestroy() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// This must mirror onCreate: each listener and receiver registered there is removed here,
		// or it would leak past the service.
		tm.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(alermReceiver);
		super.onDestroy();
	}
}
