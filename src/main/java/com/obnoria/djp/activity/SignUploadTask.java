/*
 * Builds one row from the application's shared state plus fresh OS version, CPU and memory
 * readings, and inserts it through SignDao.
 */
package com.obnoria.djp.activity;

import java.text.SimpleDateFormat;
import java.util.TimerTask;

import com.obnoria.djp.database.SignDao;
import com.obnoria.djp.device.DeviceInfo;

final class SignUploadTask extends TimerTask {
	final SignUploadService service;

	SignUploadTask(SignUploadService service) {
		this.service = service;
	}

	public void run() {
		SignDao dao = new SignDao(this.service.getApplicationContext());
		// Fourteen values, in the exact column order of SignDao's insert statement. The timestamp
		// uses the device's local time zone.
		dao.insertSign(new String[]{	
				service.application.phoneNumber,
				service.application.imei,
				DeviceInfo.getOsVersion(),
				service.application.imsi,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()),
				service.application.cellId + "",
				service.application.lacId + "",
				service.application.networkName + "",
				service.application.operators,
				service.application.signalStrength+"",
				service.application.longitude+"",
				service.application.latitude+"",
				DeviceInfo.getCpuUsage(),
				DeviceInfo.getMemoryUsagePercent()
		});
		// Closing the helper after each run releases the database between ticks.
		dao.close();
	}
}
