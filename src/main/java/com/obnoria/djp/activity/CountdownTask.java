/*
 * Only posts a message with what 1 to the handler, so the countdown UI changes on the handler's
 * thread instead of the timer's background thread.
 */
package com.obnoria.djp.activity;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask{
	final PhoneStatReceiver receiver;
	private final Handler handler;
	
	CountdownTask(PhoneStatReceiver receiver, Handler handler) {
		this.receiver = receiver;
		this.handler = handler;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
