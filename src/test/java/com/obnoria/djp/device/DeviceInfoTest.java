/*
 * Checks how DeviceInfo and the application read the phone and the stored settings. It covers the
 * operator name from the IMSI prefix, the network type names, the signal threshold by user type
 * and network type, and loadConfig reading the djpConfig preferences into AlertSettings and the
 * app.
 */
package com.obnoria.djp.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.obnoria.djp.activity.DajiaPingApplicatin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	DajiaPingApplicatin app = (DajiaPingApplicatin) RuntimeEnvironment.getApplication();
	TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	SharedPreferences sp = app.getSharedPreferences("djpConfig", Context.MODE_PRIVATE);

	@Test
	public void operatorFromImsiPrefix() {
		// With no subscriber id set, the operator is unknown.
		assertEquals("未知运营商", DeviceInfo.getOperatorName(app));
		// 46002 and 46007 both map to 中国移动, while 46005 maps to none of the operators.
		String[][] cases = { { "460021234", "中国移动" }, { "460071234", "中国移动" },
				{ "460011234", "中国联通" }, { "460031234", "中国电信" }, { "460051234", "未知运营商" } };
		for (String[] c : cases) {
			shadowOf(tm).setSubscriberId(c[0]);
			assertEquals(c[0], c[1], DeviceInfo.getOperatorName(app));
		}
	}

	@Test
	public void networkTypeNames() {
		// The operator network type depends on both SIM and radio type: a 46001 SIM is "WCDMA
		// (3G)" on HSDPA but "GSM (2G)" on EDGE.
		shadowOf(tm).setSubscriberId("46001");
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_HSDPA);
		assertEquals("HSDPA", DeviceInfo.getNetworkTypeName(app));
		assertEquals("WCDMA (3G)", DeviceInfo.getOperatorNetworkType(app));
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("GSM (2G)", DeviceInfo.getOperatorNetworkType(app));
		shadowOf(tm).setSubscriberId("46003");
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EVDO_0);
		assertEquals("CDMA2000 (3G)", DeviceInfo.getOperatorNetworkType(app));
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("LTE", DeviceInfo.getNetworkTypeName(app));
		assertEquals("LTE (4G)", DeviceInfo.getNetworkTypeWithGeneration(app));
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
		assertEquals("未连接", DeviceInfo.getNetworkTypeName(app));
		// An unknown network gives an empty operator network type.
		assertEquals("", DeviceInfo.getOperatorNetworkType(app));
	}

	@Test
	public void thresholdByUserTypeAndNetworkType() {
		// Each pair is a USER_TYPE and its threshold; 9, like 0 and 1, gives -93.
		int[][] cases = { { 0, -93 }, { 1, -93 }, { 2, -91 }, { 3, -90 }, { 4, -91 }, { 9, -93 } };
		for (int[] c : cases) {
			sp.edit().putInt("USER_TYPE", c[0]).commit();
			app.updateSignalThreshold();
			assertEquals(c[1], app.signalThreshold);
		}
		// The network type shifts the threshold too: user type 2 gives -91 in the loop above, but
		// -93 on "WCDMA (3G)" and -95 on "CDMA (2G)".
		sp.edit().putInt("USER_TYPE", 2).commit();
		app.networkType = "WCDMA (3G)";
		app.updateSignalThreshold();
		assertEquals(-93, app.signalThreshold);
		app.networkType = "CDMA (2G)";
		app.updateSignalThreshold();
		assertEquals(-95, app.signalThreshold);
	}

	@Test
	public void firstRunWritesDefaultsAndLaterRunsReadStoredSettings() {
		// the app's start was the first run
		assertEquals("exist", sp.getString("djpConfig", null));
		assertEquals("1,2,3,4,5,6,7", sp.getString("TIMING_AIRPLANE_MODE_ALERT_WEEKS", null));
		assertTrue(AlertSettings.dialAlertOn);
		assertTrue(app.connectAlertOn);

		sp.edit().putBoolean("PHONE_DIAL_ALERT", false).putBoolean("PHONE_CONNECT_ALERT", false)
				.putLong("TIMING_AIRPLANE_MODE_ALERT_START_TIME", 5)
				.putString("TIMING_AIRPLANE_MODE_ALERT_WEEKS", "2,4").commit();
		// loadConfig reads the preferences again on every call, so the edits take effect at once.
		DeviceInfo.loadConfig(app, app);
		assertFalse(AlertSettings.dialAlertOn);
		assertFalse(app.connectAlertOn);
		assertEquals(5, AlertSettings.timingStartTime);
		// A list with fewer than seven days is padded with 0.
		assertArrayEquals(new int[] { 2, 4, 0, 0, 0, 0, 0 }, AlertSettings.timingWeekDays);

		sp.edit().putString("TIMING_AIRPLANE_MODE_ALERT_WEEKS", "7,6,5,4,3,2,1,9").commit();
		DeviceInfo.loadConfig(app, app);
		// Only the first seven entries are kept, so the 9 is dropped.
		assertArrayEquals(new int[] { 7, 6, 5, 4, 3, 2, 1 }, AlertSettings.timingWeekDays);
		sp.edit().putString("TIMING_AIRPLANE_MODE_ALERT_WEEKS", "2,x").commit();
		DeviceInfo.loadConfig(app, app);
		// One non-numeric entry makes the whole list fall back to all seven days.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7 }, AlertSettings.timingWeekDays);
	}
}
