/*
 * Turns each timer tick into one step of the on-screen countdown on the thread whose looper the
 * handler was created on. When the count reaches zero, it dials the number.
 */
package com.obnoria.djp.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
	private final Context context;
	private final String number;
	final PhoneStatReceiver receiver;
	
	CountdownHandler(PhoneStatReceiver receiver, Context context, String number) {
		this.receiver = receiver;
		this.context = context;
		this.number = number;
	}

	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			// With countdown at 11 and the first tick at time zero, the text shows 10, 9 and so on
			// down to 0. The call is placed on the eleventh tick, about ten seconds after the
			// popup appears.
			receiver.countdown--;
			receiver.timerText.setText(receiver.countdown+ "");
			if(receiver.countdown == 0) {
				receiver.countdownTimer.cancel();
				receiver.countdownTimer = null;
				receiver.dialAndHide(context,number,receiver.app);
			}
			break;
		}
	}			
}
