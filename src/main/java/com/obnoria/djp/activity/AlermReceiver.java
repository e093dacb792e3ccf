/*
 * Switches airplane mode on a schedule, for a broadcast that is meant to arrive at set times. When
 * today's weekday is one of the configured days and timing is enabled, it compares the current
 * time with the stored start and stop times, all formatted in the device's time format. A match on
 * the start time turns airplane mode on, and a match on the stop time turns it off.
 */
package com.obnoria.djp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnoria.djp.device.AlertSettings;
import com.obnoria.djp.device.DeviceInfo;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlermReceiver extends BroadcastReceiver {
	/**
	 * Returns true only when c's weekday appears in timingWeekDays, the timing switch is on, and
	 * both start and stop times are non-zero. A time of zero counts as unset.
	 */
	private boolean isAlarmToday(Calendar c) {
		int i;
		boolean inArray = false;
		for(i=0; i< AlertSettings.timingWeekDays.length ; i++) {
			if (AlertSettings.timingWeekDays[i] == c.get(Calendar.DAY_OF_WEEK)) {
				inArray = true;
			}
		}
		
		return (inArray && AlertSettings.timingAirplaneModeOn && AlertSettings.timingStartTime!= 0 && AlertSettings.timingStopTime != 0);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar c = Calendar.getInstance();
		DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
		// Times are compared as formatted strings, so they match only to the precision the device
		// time format shows. Start is checked first, so if start and stop format the same,
		// airplane mode is only ever turned on.
		if (isAlarmToday(c)) {
			// start airplane mode or cancel airplane mode
			if (tf.format((c.getTime()))
					.equals(tf.format(new Date(AlertSettings.timingStartTime)))) {
				DeviceInfo.setAirplaneMode(context, true);
			} else if (tf.format((c.getTime()))
					.equals(tf.format(new Date(AlertSettings.timingStopTime)))) {
				DeviceInfo.setAirplaneMode(context, false);
			}
		}
	}

}
