/*
 * Holds process-wide static alert preferences, which DeviceInfo.readSettings overwrites from
 * stored settings; the initial values match the defaults saveDefaults writes.
 */
package com.obnoria.djp.device;

public class AlertSettings {
	
	public static boolean alertOn = true;
	public static boolean dialAlertOn = true;
	public static boolean timingAirplaneModeOn = false;
	public static long timingStartTime = 0;
	public static long timingStopTime = 0;
	public static int[] timingWeekDays = {1,2,3,4,5,6,7};
	
	public static int userType = 0;
	public static String phoneNumber = "";

}
