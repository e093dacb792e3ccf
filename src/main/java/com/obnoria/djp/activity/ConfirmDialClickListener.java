/*
 * Dials the intercepted number when the user confirms. It turns on the speakerphone first, then
 * stops the countdown and lets the receiver place the call and remove the popup.
 */
package com.obnoria.djp.activity;

import android.content.Context;
import android.view.View;

import com.obnoria.djp.device.DeviceInfo;

final class ConfirmDialClickListener implements View.OnClickListener {
	private final Context context;
	private final String number;
	final PhoneStatReceiver receiver;

	ConfirmDialClickListener(PhoneStatReceiver receiver,Context context, String number) {
		this.receiver = receiver;
		this.context = context;
		this.number = number;
	}

	public void onClick(View view){
		DeviceInfo.enableSpeakerphone(context);
		// The timer is cancelled before dialing so later ticks cannot reach zero and dial again.
		receiver.countdownTimer.cancel();
		receiver.countdownTimer = null;
		receiver.dialAndHide(context,number,receiver.app);
	}
}
