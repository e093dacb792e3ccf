/*
 * Speed test thread body: it stamps lastSyncTime, which download measures elapsed time from, and
 * then downloads.
 */
package com.pridato.fushedianzigou;

class DownloadRunnable implements Runnable {

	final SpeedActivity activity;

	DownloadRunnable(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.application.lastSyncTime = System.currentTimeMillis();
		activity.download();
	}
}
