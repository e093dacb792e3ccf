/*
 * Turns phone signal reports into a dBm value kept in the shared application, and warns during
 * calls when that value falls below signalThreshold. Only onSignalStrengthsChanged adds work; the
 * other overrides just call super. Each change stores the dBm and broadcasts the signal action,
 * which MainReceiver turns into a display update. Then, in a call with alerts on, it vibrates and
 * shows a notification through the service, rate-limited.
 */
package com.pridato.fushedianzigou;

import android.content.Intent;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.obnoria.djp.activity.SignUploadService;
import com.obnoria.djp.device.AlertSettings;
import com.obnoria.djp.device.DeviceInfo;

class SignalStateListener extends PhoneStateListener {

	SignalStateListener(MySignalService service) {
		this.service = service;
	}

	@Override
	public void onCallForwardingIndicatorChanged(boolean cfi) {
		super.onCallForwardingIndicatorChanged(cfi);
	}

	@Override
	public void onCellLocationChanged(CellLocation cellLocation) {
		super.onCellLocationChanged(cellLocation);
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);


		// China Telecom runs CDMA and reports dBm; GSM and WCDMA report an ASU, and dBm is
		// -113 + 2 * ASU.
		if ("中国电信".equals(service.app.operators)) {
			service.app.signalStrength = signalStrength.getCdmaDbm();
		} else {
			// For example, ASU 15 gives -113 + 30 = -83 dBm.
			service.app.signalStrength = -113 + 2 * signalStrength.getGsmSignalStrength();
		}
		service.sendBroadcast(new Intent("com.obnoria.djp.sign"));// 每当信号强度变化时，通知应用程序主页面更新
		// The comparison is strict: with threshold -100, a reading of -105 alerts and -100 does
		// not.
		if (service.app.inCall
				&& service.app.signalThreshold > service.app.signalStrength
				&& AlertSettings.alertOn) {
			// At most one alert per 10 minutes (600000 ms).
			if (System.currentTimeMillis() - SignUploadService.lastAlertTime > 10 * 60 * 1000) {
				// The timestamp is a static field on SignUploadService, so the 10-minute window is
				// shared across the process.
				SignUploadService.lastAlertTime = System.currentTimeMillis();
				// BatteryReceiver stores the battery percent in batteryLevel, so the vibration
				// happens only above 15 percent.
				if (service.batteryLevel > 15) {
					DeviceInfo.vibrate(service, 100);
				}
				SignUploadService.lastCallStart = System.currentTimeMillis();
				service.showNotification();
			}
		}
	}

	final MySignalService service;
}
