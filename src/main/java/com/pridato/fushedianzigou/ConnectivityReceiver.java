/*
 * Keeps SpeedActivity's network label current. On a connectivity change it stores the connection
 * type, writes the operator network type (or WIFI for type 1) into the shared application, and
 * shows it.
 */
package com.pridato.fushedianzigou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnoria.djp.device.DeviceInfo;

class ConnectivityReceiver extends BroadcastReceiver {

	final SpeedActivity activity;

	ConnectivityReceiver(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The signal action that SpeedActivity also registers is ignored here.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			activity.connectionType = DeviceInfo.getConnectionType(activity);
			activity.application.networkType = "未连接";
			activity.application.networkType = DeviceInfo.getOperatorNetworkType(activity);
			if (activity.connectionType == 1) {
				activity.application.networkType = "WIFI";// 此处的1是wifi
			}
			activity.networkText.setText(activity.application.networkType);
		}
	}
}
