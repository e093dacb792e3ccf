/*
 * Dialog button handler that dismisses the dialog and leaves MainActivity running, unlike
 * ExitDialogListener, which also finishes it.
 */
package com.pridato.fushedianzigou;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
