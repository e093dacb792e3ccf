/*
 * Background thread that waits 15 seconds and then cancels the notification with id 1 through the
 * given manager; an interrupt during the wait skips the cancel.
 */
package com.pridato.fushedianzigou;

import android.app.NotificationManager;

class NotificationCancelThread extends Thread {

	final MySignalService service;
	final NotificationManager manager;

	NotificationCancelThread(MySignalService service,
			NotificationManager manager) {
		this.service = service;
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(15 * 1000);
			manager.cancel(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
