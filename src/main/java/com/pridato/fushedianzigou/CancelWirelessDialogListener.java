/*
 * Handles the button of SpeedActivity's wireless alert; it keeps the activity only so it can
 * remove that managed dialog.
 */
package com.pridato.fushedianzigou;

import android.content.DialogInterface;

class CancelWirelessDialogListener implements DialogInterface.OnClickListener {

	final SpeedActivity activity;

	CancelWirelessDialogListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removing the dialog discards the cached copy, so it is rebuilt on the next showDialog.
		activity.removeDialog(SpeedActivity.WIRELESS_ALERT_DIALOG);
	}
}
