/*
 * Forwards each click on its view to SpeedActivity.onClickButton, which starts or stops the speed
 * test.
 */
package com.pridato.fushedianzigou;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final SpeedActivity activity;

	ButtonClickListener(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickButton(v);
	}
}
