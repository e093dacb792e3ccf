/*
 * Closes the countdown popup without dialing: it re-allows calls, stops the receiver's countdown
 * timer and removes the popup window.
 */
package com.obnoria.djp.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final PhoneStatReceiver receiver;

	CancelClickListener(PhoneStatReceiver receiver) {
		this.receiver = receiver;
	}

	public void onClick(View view){
		// With callAllowed true again, the next outgoing call can be intercepted.
		receiver.app.callAllowed = true;
		receiver.countdownTimer.cancel();
		receiver.countdownTimer = null; 
		receiver.windowManager.removeView(receiver.popupView);	
	}
}
