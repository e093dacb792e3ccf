/*
 * Runs on the Timer's thread and only sends empty message 0 to activity.splashHandler.
 */
package com.pridato.fushedianzigou;

import java.util.TimerTask;

class FlashTimerTask extends TimerTask {

	final FlashActivity activity;

	FlashTimerTask(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.splashHandler.sendEmptyMessage(0);
	}
}
