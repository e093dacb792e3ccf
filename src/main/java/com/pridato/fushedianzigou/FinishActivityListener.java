/*
 * Click handler for the speed screen's back button; it finishes SpeedActivity, whose onDestroy
 * then unregisters its receiver.
 */
package com.pridato.fushedianzigou;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {

	final SpeedActivity activity;

	FinishActivityListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
