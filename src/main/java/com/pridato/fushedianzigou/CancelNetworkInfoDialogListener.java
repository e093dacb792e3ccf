/*
 * Handles the button of SpeedActivity's network-info alert by dropping the managed dialog, so that
 * it is built afresh on the next request.
 */
package com.pridato.fushedianzigou;

import android.content.DialogInterface;

class CancelNetworkInfoDialogListener implements DialogInterface.OnClickListener {

	final SpeedActivity activity;

	CancelNetworkInfoDialogListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removing the dialog discards the cached copy, so onCreateDialog runs again and
		// recomputes maxReads.
		activity.removeDialog(SpeedActivity.NETWORKINFO_ALERT_DIALOG);
	}
}
