/*
 * Dials the intercepted number at once when the dial-now text is tapped, skipping the rest of the
 * countdown. Unlike the confirm button, it leaves the speakerphone as it is.
 */
package com.obnoria.djp.activity;

import android.content.Context;
import android.view.View;

final class DialNowClickListener implements View.OnClickListener {
	final PhoneStatReceiver receiver;
	private final Context context;
	private final String number;

	DialNowClickListener(PhoneStatReceiver receiver,Context context, String number) {
		this.receiver = receiver;
		this.context = context;
		this.number = number;
	}

	public void onClick(View view) {
		receiver.countdownTimer.cancel();
		receiver.countdownTimer = null;
		receiver.dialAndHide(context,number,receiver.app);                                
	}
}
