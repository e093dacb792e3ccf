/*
 * Sets up MySignalService and feeds it battery broadcasts, signal strengths through the shadowed
 * TelephonyManager, and minute ticks. It then checks the vibration, notification 1,
 * app.signalStrength and the airplane mode. lastAlertTime is reset before each test so that one
 * test's 10-minute limit cannot block the next.
 */
package com.pridato.fushedianzigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.obnoria.djp.activity.DajiaPingApplicatin;
import com.obnoria.djp.activity.SignUploadService;
import com.obnoria.djp.device.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySignalServiceTest {
	DajiaPingApplicatin app = (DajiaPingApplicatin) RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

	@Before
	public void startService() {
		SignUploadService.lastAlertTime = 0;
		Robolectric.setupService(MySignalService.class);
	}

	private void battery(int percent) {
		// A level of 80 on a scale of 100 is 80 %.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", percent).putExtra("scale", 100));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void report(CellSignalStrengthCdma cdma, CellSignalStrengthGsm gsm) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the CDMA and GSM parts vary; the other parts are left at their defaults.
		shadowOf(tm).setSignalStrength(new SignalStrength(cdma, gsm, new CellSignalStrengthWcdma(),
				new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
		// The listener's callback is delivered when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a GSM phone reports: the dBm as an ASU, which holds odd values, and no CDMA value. */
	private void signal(int dbm) {
		report(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(dbm, 0, 0));
	}

	@Test
	public void weakSignalInCallVibratesAndNotifies() {
		battery(80);
		app.inCall = true;
		signal(-101);
		assertEquals(-101, app.signalStrength);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Each new strength is announced with the sign broadcast that MainActivity listens for.
		assertEquals("com.obnoria.djp.sign", sent.get(sent.size() - 1).getAction());
		// At 80 % battery, a weak signal in a call vibrates for 100 ms and posts notification 1.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertNotNull(shadowOf(notifications).getNotification(1));

		// China Telecom's phones are CDMA ones
		app.operators = "中国电信";
		report(new CellSignalStrengthCdma(-100, -10, -100, -10, 5), new CellSignalStrengthGsm());
		// For 中国电信 the CDMA dBm is used in place of the GSM value.
		assertEquals(-100, app.signalStrength);
	}

	@Test
	public void alertRules() {
		battery(15);
		app.inCall = true;
		signal(-101);
		assertNotNull(shadowOf(notifications).getNotification(1));
		// At 15 % battery the notification still comes, but the phone does not vibrate.
		assertEquals("no vibration at 15 %", 0, shadowOf(vibrator).getMilliseconds());

		notifications.cancel(1);
		battery(80);
		signal(-105);
		// The first alert set lastAlertTime, so a second weak reading within 10 minutes raises
		// nothing.
		assertNull("no second alert within 10 minutes", shadowOf(notifications).getNotification(1));

		// The 10-minute limit is cleared so that each remaining rule is checked on its own.
		SignUploadService.lastAlertTime = 0;
		app.inCall = false;
		signal(-105);
		assertNull("no alert outside a call", shadowOf(notifications).getNotification(1));
		app.inCall = true;
		signal(-71);
		// -71 is not below the threshold, so nothing fires.
		assertNull("no alert above the threshold", shadowOf(notifications).getNotification(1));
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}

	/** Stores the timetable, loads it as the app does, and returns the broadcast that a minute tick sends. */
	private Intent tick(long start, long stop, String weeks) throws Exception {
		// Waits out the last seconds of a minute so that the stored times and the tick fall in the
		// same minute.
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(500);
		}
		app.getSharedPreferences("djpConfig", Context.MODE_PRIVATE).edit()
				.putBoolean("TIMING_AIRPLANE_MODE_ALERT", true).putLong("TIMING_AIRPLANE_MODE_ALERT_START_TIME", start)
				.putLong("TIMING_AIRPLANE_MODE_ALERT_STOP_TIME", stop).putString("TIMING_AIRPLANE_MODE_ALERT_WEEKS", weeks)
				.commit();
		app.updateSignalThreshold();
		// Clears the old broadcasts so the last intent can come only from this tick.
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// If the tick switches nothing, the last intent is the ACTION_TIME_TICK itself.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void minuteTickSwitchesAirplaneModeOnTheTimetable() throws Exception {
		long now = System.currentTimeMillis();
		long earlier = now - 2 * 3600 * 1000;
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Start is now and stop two hours before it, and today is in the list, so the tick turns
		// airplane mode on.
		Intent sent = tick(now, earlier, "5," + today);
		assertEquals("android.intent.action.AIRPLANE_MODE", sent.getAction());
		assertTrue(sent.getBooleanExtra("state", false));
		assertTrue(DeviceInfo.isAirplaneModeOn(app));

		// Start two hours ago and stop now, so the same day's tick turns it off.
		sent = tick(earlier, now, "" + today);
		assertFalse(sent.getBooleanExtra("state", true));
		assertFalse(DeviceInfo.isAirplaneModeOn(app));

		// today % 7 + 1 is tomorrow in Calendar's 1 to 7, so 7 (Saturday) becomes 1 (Sunday); with
		// today not listed, nothing is switched.
		sent = tick(now, earlier, "" + (today % 7 + 1));
		assertEquals(Intent.ACTION_TIME_TICK, sent.getAction());
		assertFalse(DeviceInfo.isAirplaneModeOn(app));
	}
}
