/*
 * Routes MainActivity's broadcasts. The signal action, sent by SignalStateListener after it stores
 * a new strength, updates the signal display. A connectivity change refreshes the network type and
 * the whole display.
 */
package com.pridato.fushedianzigou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnoria.djp.device.DeviceInfo;

class MainReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override	public void onReceive(Context context, Intent intent) {
		if ("com.obnoria.djp.sign".equals(intent.getAction())) {
			activity.updateSignal(activity.app.signalStrength);
		} else {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				int type = DeviceInfo.getConnectionType(activity);
				// Other types leave networkType unchanged, but the display is still refreshed.
				if (1 == type || 2 == type ||3 == type ||0 == type) {
					activity.app.networkType = DeviceInfo.getOperatorNetworkType(activity);
				}
				activity.refreshDisplay();
			}
		}
	}
}
