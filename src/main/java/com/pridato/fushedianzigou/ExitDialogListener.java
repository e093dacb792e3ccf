/*
 * Dialog button handler that dismisses the dialog first and then finishes MainActivity, closing
 * that screen.
 */
package com.pridato.fushedianzigou;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
