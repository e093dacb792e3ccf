/*
 * Ignores the message contents: any message it handles calls FlashActivity.enterMain on this
 * handler's thread.
 */
package com.pridato.fushedianzigou;

import android.os.Handler;
import android.os.Message;

class FlashHandler extends Handler {

	final FlashActivity activity;

	FlashHandler(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.enterMain();

	}
}
