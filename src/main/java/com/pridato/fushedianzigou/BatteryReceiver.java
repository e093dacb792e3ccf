/*
 * Turns each battery broadcast into a whole percent stored in the service's batteryLevel.
 */
package com.pridato.fushedianzigou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {

	final MySignalService service;
	private String tag = "BatteryBroadcastReceiver";

	BatteryReceiver(MySignalService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			int level = intent.getExtras().getInt("level");
			int scale = intent.getExtras().getInt("scale");
			// Multiplying first keeps integer precision: level 45, scale 50 gives 4500 / 50 = 90.
			service.batteryLevel = (level * 100) / scale;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
