/*
 * Calls MainActivity.refreshDisplay for every message, whatever its what code, such as 260 from
 * MainTimerTask.
 */
package com.pridato.fushedianzigou;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.refreshDisplay();
	}

}
