/*
 * Watches outgoing-call and phone-state broadcasts. It intercepts an outgoing call when dial
 * alerts are on, the signal is below threshold, and calls are allowed. It then cancels the call
 * and shows an overlay popup with a ten-second countdown, which ends in dialAndHide or, on cancel,
 * in simply closing the popup. Every other broadcast re-allows calls. The current call state sets
 * inCall, and an off-hook state with connect alerts on starts a RadioLogWatcher thread.
 */
package com.obnoria.djp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obnoria.djp.R;
import com.obnoria.djp.device.AlertSettings;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneStatReceiver extends BroadcastReceiver {
	WindowManager windowManager;
	TextView timerText;
	/**
	 * The handler and listeners cancel this timer and set it to null before dialing or closing the
	 * popup, so the countdown stops.
	 */
	Timer countdownTimer;
	View popupView;
	TelephonyManager telephonyManager;
	Thread callThread;
	/**
	 * RadioLogWatcher's loop condition. The watcher clears it once it sees the call become active.
	 */
	boolean monitoring = false;
	/**
	 * Decremented by CountdownHandler on each tick.
	 */
	int countdown = 11;
	public static boolean isDialing = false;
	Context context;
	String incomingNumber = "";
	String lastNumber = "";
	DajiaPingApplicatin app;
	/**
	 * One Runnable per receiver. Each off-hook broadcast starts a new thread running it.
	 */
	private Runnable radioLogWatcher = new RadioLogWatcher(this); 
	/**
	 * Clears callAllowed before placing the call, so the outgoing-call broadcast for this same
	 * call is not intercepted again. Any exception is only printed, and if startActivity throws,
	 * the popup stays.
	 */
	final void dialAndHide(Context context, String number, DajiaPingApplicatin application) {
		try {
			application.callAllowed = false;
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			windowManager.removeView(popupView);			
		}catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * windowManager, popupView, timerText and countdownTimer are kept in fields so the listeners
	 * and handler can reach them.
	 */
	public void showCallPopup(Context context, String number) {
		windowManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Handler handler = new CountdownHandler(this, context, number);
		countdownTimer = new Timer();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		popupView = layoutInflater.inflate(R.layout.alseeyou,null);
		// TYPE_PHONE draws the popup above other apps, and FLAG_NOT_FOCUSABLE leaves key input to
		// the window behind it.
		WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		windowManager.addView(popupView, windowManagerParams);

		timerText = (TextView)popupView.findViewById(R.id.counterTextView);
		Button cancelButton = (Button)popupView.findViewById(R.id.cancelButton);
		Button confirmButton = (Button)popupView.findViewById(R.id.confirmButton);
		TextView dialNowText = (TextView)popupView.findViewById(R.id.updateNowBtn);
		
		cancelButton.setOnClickListener(new CancelClickListener(this));
		confirmButton.setOnClickListener(new ConfirmDialClickListener(this,context,number));
		dialNowText.setOnClickListener(new DialNowClickListener(this,context,number));
		
		TimerTask countdownTask = new CountdownTask(this,handler);
		// The first tick fires at once, then one every second.
		countdownTimer.schedule(countdownTask, 0, 1000);	
	}
	
	/**
	 * All three conditions must hold. With the default values, -63 is not below -93, so it returns
	 * false.
	 */
	public boolean shouldIntercept() {
		return  (AlertSettings.dialAlertOn && app.signalStrength < app.signalThreshold && app.callAllowed);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		app = (DajiaPingApplicatin)context.getApplicationContext();
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {			
			if(shouldIntercept()) {
				// The result data holds the number being dialed. Setting it to null cancels this
				// outgoing call, and the popup redials the number later.
				String number = getResultData();
				setResultData(null);
				showCallPopup(context,number);
			}
		} else {
			 // Any other broadcast, such as a phone-state change of the placed call, resets
			 // callAllowed.
			 app.callAllowed = true;
		}
		
		 // Runs for every broadcast, including the outgoing-call one.
		 switch (telephonyManager.getCallState()) {
		 case TelephonyManager.CALL_STATE_RINGING:
			 // 来电
          app.inCall = true;
		break;
		case TelephonyManager.CALL_STATE_IDLE:
			app.inCall = false;
			SignUploadService.lastAlertTime = 0;
			// 无任何状态时
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// 接电话
			app.inCall = true;
			if (app.connectAlertOn) {
				monitoring = true;
				// monitoring is set true before the thread starts, so the watcher loop runs.
				callThread = new Thread(radioLogWatcher);
				callThread.start();
			}
			break;
		}
	}

}
