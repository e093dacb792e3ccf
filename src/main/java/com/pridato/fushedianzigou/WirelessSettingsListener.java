/*
 * Dialog button handler that opens the system wireless settings screen through its standard
 * action, leaving the dialog to close itself.
 */
package com.pridato.fushedianzigou;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsListener implements DialogInterface.OnClickListener {

	final SpeedActivity activity;

	WirelessSettingsListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}
}
