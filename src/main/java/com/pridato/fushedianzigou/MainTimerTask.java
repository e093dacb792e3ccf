/*
 * Each timer tick sends activity.uiHandler a new message with what 260; MainHandler refreshes the
 * display on any message.
 */
package com.pridato.fushedianzigou;

import android.os.Message;

import java.util.TimerTask;

class MainTimerTask extends TimerTask {

	final MainActivity activity;

	MainTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 260;
		activity.uiHandler.sendMessage(message);
	}
}
