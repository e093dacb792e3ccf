/*
 * Applies SpeedActivity's worker messages on the handler's thread. A speed message moves the gauge
 * and updates the current and peak speed labels, and an end message returns the test button to its
 * start state.
 */
package com.pridato.fushedianzigou;

import android.os.Handler;
import android.os.Message;

import com.obnoria.djp.device.DeviceInfo;

import java.text.NumberFormat;
import java.util.Locale;

class SpeedHandler extends Handler {

	final SpeedActivity activity;

	SpeedHandler(SpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Built per message. It keeps at most one fraction digit, uses a decimal point, and groups
		// no thousands, so that Float.parseFloat can read its text back.
		final NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
		formatter.setMaximumFractionDigits(1);
		formatter.setGroupingUsed(false);
		switch (msg.what) {
		case SpeedActivity.UPDATE_DOWNLOAD_SPEED: {
			String formattedSpeed = formatter.format(msg.obj);
			// The gauge uses the one-decimal value: 5.06 formats as 5.1 and is parsed back as
			// 5.1f.
			activity.speedValue = DeviceInfo.mapSpeedToGauge(Float.parseFloat(formattedSpeed));
			if (activity.gaugeView != null) {
				activity.gaugeView.update(activity.speedValue, 0, 0);
			}
			// msg.obj must be a Double, as download posts it; the peak compares unrounded values.
			activity.currentSpeed = (Double) msg.obj;
			if (activity.peakSpeed < activity.currentSpeed) {
				activity.peakSpeed = activity.currentSpeed;
			}

			activity.maxSpeedText.setText(formatter.format(activity.peakSpeed)
					+ "KB/s");
			activity.speedText.setText(formattedSpeed + "KB/s");
			break;
		}
		case SpeedActivity.UPDATE_DOWNLOAD_END: {
			activity.testing = false;
			activity.testButton.setText("开始测试");
			break;
		}
		}
	}

}
