package com.pridato.fushedianzigou;

import android.content.DialogInterface;

class ContinueTestListener implements DialogInterface.OnClickListener {

	final SpeedActivity activity;

	ContinueTestListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts without setting maxReads, so the value set when the dialog was built is used.
		activity.testButton.setText("停止测试");
		activity.startDownload();
	}
}
