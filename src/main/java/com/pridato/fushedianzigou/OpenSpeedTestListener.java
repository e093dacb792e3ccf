/*
 * Click handler that opens SpeedActivity from MainActivity through an explicit intent built on
 * each click.
 */
package com.pridato.fushedianzigou;

import android.content.Intent;
import android.view.View;

class OpenSpeedTestListener implements View.OnClickListener {

	final MainActivity activity;

	OpenSpeedTestListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SpeedActivity.class);
		activity.startActivity(intent);
	}
}
