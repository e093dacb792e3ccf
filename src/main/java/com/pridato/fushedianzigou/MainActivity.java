/*
 * Builds the main screen from the signal, operator and network values held on the application
 * object. It repaints them when a sign broadcast or a connectivity change arrives, and
 * MainTimerTask runs every five seconds. onCreate also starts the upload and signal services, and
 * onDestroy undoes the timer and the receiver that onCreate set up.
 */
package com.pridato.fushedianzigou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obnoria.djp.activity.DajiaPingApplicatin;
import com.obnoria.djp.activity.SignUploadService;

import java.util.Timer;

/**
 * Main screen: the signal strength, the operator and the network type, kept current by
 * MainReceiver and MainTimerTask. It starts the signal log and the signal watch.
 */
public class MainActivity extends Activity {
	DajiaPingApplicatin app;
	MainHandler uiHandler = new MainHandler(this);
	private TextView signalText;
	private TextView operatorText;
	private TextView networkText;
	private MainReceiver receiver;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = (DajiaPingApplicatin) getApplication();
		setContentView(R.layout.main);
		signalText = (TextView) findViewById(R.id.signal);
		operatorText = (TextView) findViewById(R.id.operator);
		networkText = (TextView) findViewById(R.id.networktype);
		findViewById(R.id.speedtestbtn).setOnClickListener(new OpenSpeedTestListener(this));
		// The screen is filled before the receiver and timer exist, so it shows the stored values
		// at once.
		refreshDisplay();

		receiver = new MainReceiver(this);
		IntentFilter filter = new IntentFilter("com.obnoria.djp.sign");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		timer = new Timer();
		// The first run comes after 5 s and then one every 5 s, on the Timer's thread.
		timer.schedule(new MainTimerTask(this), 5000, 5000);

		// Both services are started on every onCreate; a service that is already running only gets
		// onStartCommand again.
		startService(new Intent(this, SignUploadService.class));
		startService(new Intent(this, MySignalService.class));
	}

	/**
	 * For example, -87 is shown as "-87 dBm".
	 */
	void updateSignal(int strength) {
		signalText.setText(strength + " dBm");
	}

	void refreshDisplay() {
		updateSignal(app.signalStrength);
		operatorText.setText(app.operators);
		networkText.setText(app.networkType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要退出吗?")
					.setPositiveButton("退出", new ExitDialogListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this))
					.show();
			// Returning true consumes the key, so the activity closes only through the dialog's
			// exit button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Without these calls the timer thread and the registered receiver would outlive the
		// activity.
		timer.cancel();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
