/*
 * Static helpers that read device state: telephony identity and cell data, network-type and
 * operator labels, CPU and memory load from /proc, airplane-mode and speakerphone controls, and
 * stored alert preferences. Nothing is instantiated, and each method takes a Context when it needs
 * a system service. loadConfig is the entry point for settings: it either writes defaults through
 * saveDefaults or reads the stored values, and both paths end in readSettings. readSettings copies
 * the preferences into AlertSettings statics and into one field on the application object.
 * getOperatorNetworkType combines getNetworkTypeWithGeneration with getOperatorName, which builds
 * on getImsi.
 */
package com.obnoria.djp.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.obnoria.djp.activity.DajiaPingApplicatin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DeviceInfo {

	public static boolean serviceEnabled = true;
	public static String upgradeServiceAction = "com.obnoria.djp.activity.UPGRAGE_SERVICE";

	/**
	 * Maps a value onto 0 to 240 in bands: 0–128 gives 0–60, then 128–256, 256–512, 512–1024,
	 * 1024–2048, 2048–5120 and 5120–10240 each add 30, linear inside the band. Shared band edges
	 * give the same result from either branch, so the first match is fine. Example: 384 falls in
	 * 256–512, so 90 + 128*10/256*3 = 105. Negative input or input above 10240 matches no branch
	 * and returns 0.
	 */
	public static float mapSpeedToGauge(float value) {
		float f = 0.0F;
		if (value <= 128.0F && 0.0F <= value)
			f = 20.0F * value / 128.0F * 3.0F;
		else if (value <= 256.0F && 128.0F <= value)
			f = 60.0F + (value - 128.0F) * 10.0F / 128.0F * 3.0F;
		else if (value <= 512.0F && 256.0F <= value)
			f = 90.0F + (value - 256.0F) * 10.0F / 256.0F * 3.0F;
		else if (value <= 1024.0F && 512.0F <= value)
			f = 120.0F + (value - 512.0F) * 10.0F / 512.0F * 3.0F;
		else if (value <= 2048.0F && 1024.0F <= value)
			f = 150.0F + (value - 1024.0F) * 10.0F / 1024.0F * 3.0F;
		else if (value <= 5120.0F && 2048.0F <= value)
			f = 180.0F + (value - 2048.0F) * 10.0F / 3072.0F * 3.0F;
		else if (value <= 10240.0F && 5120.0F <= value)
			f = 210.0F + (value - 5120.0F) * 10.0F / 5120.0F * 3.0F;
		return f;
	}

	/**
	 * Returns the location area code only when the cell location is a GsmCellLocation. On a CDMA
	 * location the cast throws, the empty catch swallows it, and -1 is returned, as it is for a
	 * null service or null location.
	 */
	public static int getCellLac(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int gsmLac = -1;
		try {
			// GSM Lac
			if (tm != null) {
				GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
				if (gsmCellLocation != null) {
					gsmLac = gsmCellLocation.getLac();
				}
			}

		} catch (Exception e) {
		}
		return gsmLac;
	}

	/* 返回基站 CellId 的低 16 位, 失败时返回 -1 */
	public static int getCellId(Context context, int phoneType) {
	
		int gsmCellId = -1;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// phoneType comes from the caller and is not checked against the real location class,
			// so a mismatch makes the cast throw; the exception is printed and -1 is returned.
			if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
				GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();
				if (gcl == null)
					return -1;
				// Example: a cid of 70000 gives 70000 % 65536 = 4464.
				gsmCellId = gcl.getCid() % 65536;
			} else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
				CdmaCellLocation gcl = (CdmaCellLocation) tm.getCellLocation();
				if (gcl == null)
					return -1;
				gsmCellId = gcl.getBaseStationId() % 65536;
			} else {
				gsmCellId = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gsmCellId;
	}
	/**
	 * Samples the first /proc/stat line twice, 100 ms apart, and returns the busy share as an
	 * integer percent string. Splitting on single spaces leaves an empty token after the double
	 * space that follows the cpu label, so toks[2] to toks[10] are the nine counters and toks[5]
	 * is the idle counter.
	 */
	public static String getCpuUsage() {
		// Fallback idle ratio. It is kept when reading or parsing throws, or when either delta is
		// zero.
		double idle1=0.3257;
		try {
			double idle2=0.00;
			double cpu2=0.00;
			
			BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/stat")));
			String load = reader.readLine();        
			String[] toks = load.split(" "); //按照空格把返回值放在一个String数组里。                   
			
			long idle1t = Long.parseLong(toks[5]);               
			long cpu1t = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])+  Long.parseLong(toks[5])            
			              + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8])+Long.parseLong(toks[9])+Long.parseLong(toks[10]); 			
			reader.close();
			Thread.sleep(100);            
			reader = new BufferedReader(new FileReader(new File("/proc/stat")));  
			load = reader.readLine();   
			reader.close();
			String[] toks2 = load.split(" ");  
			long idle2t = Long.parseLong(toks2[5]);  
			long cpu2t = Long.parseLong(toks2[2]) + Long.parseLong(toks2[3]) + Long.parseLong(toks2[4])+  Long.parseLong(toks2[5])         
			           + Long.parseLong(toks2[6]) + Long.parseLong(toks2[7]) + Long.parseLong(toks2[8])+Long.parseLong(toks2[9])+Long.parseLong(toks2[10]);
			// Both deltas are made positive below, so a counter that went backwards still yields a
			// ratio.
			cpu2=cpu2t-cpu1t;
			idle2=idle2t-idle1t;
			if(idle2<0)
				idle2=-idle2;
			if(cpu2<0)
				cpu2=-cpu2;
			if(idle2==0||cpu2==0)
			{
				;
			}else
			    idle1=idle2/cpu2;  
			// A ratio of 1 or more is replaced by 0.89, so even a fully idle sample reports a
			// non-zero busy percentage.
			if(idle1>=(1))
			 idle1=0.89;
		} catch (Exception e) {
		}
		double cpu = 1-idle1;   
		String percent=cpu * 100+"";
		// Keeps only the integer part. Example: an idle delta of 25 over a total delta of 100
		// gives 0.25, so busy is 75.0 and the method returns "75".
		percent=percent.substring(0, percent.indexOf('.'));  
        return percent;
	}

	/**
	 * A stored djpConfig entry marks that defaults were already written; without it, defaults are
	 * saved first. Either path refreshes the statics, and every stored entry is returned as a map
	 * keyed by preference name.
	 */
	public static HashMap loadConfig(DajiaPingApplicatin djpApp, Context context) {
		SharedPreferences sp = context.getSharedPreferences("djpConfig", Context.MODE_PRIVATE);
		if (sp.getString("djpConfig", null) == null) {
			saveDefaults(djpApp, sp);
		} else {
			readSettings(djpApp, sp);
		}

		return (HashMap) sp.getAll();
	}

	/**
	 * The duration is in milliseconds, as the platform vibrate call expects.
	 */
	public static void vibrate(Context context, long duration) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
	}

	/**
	 * 设置飞行模式状态
	 */
	public static void setAirplaneMode(Context context, boolean enabled) {
		ContentResolver contentResolver = context.getContentResolver();
		// The system setting is written first, and the broadcast then carries the same value under
		// the state extra.
		Settings.System.putInt(contentResolver, "airplane_mode_on", enabled ? 1: 0);
		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
		intent.putExtra("state", enabled);
		context.sendBroadcast(intent);
	}

	/**
	 * Writes the marker key that loadConfig checks, plus one default per key; the values match the
	 * fallbacks in readSettings. commit writes synchronously, so the readSettings call right after
	 * it sees these values.
	 */
	public static void saveDefaults(DajiaPingApplicatin djpApp, SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("djpConfig", "exist");
		editor.putBoolean("_ALERT", true);
		editor.putBoolean("PHONE_CONNECT_ALERT", true);
		editor.putBoolean("PHONE_DIAL_ALERT", true);

		editor.putBoolean("TIMING_AIRPLANE_MODE_ALERT", false);
		editor.putLong("TIMING_AIRPLANE_MODE_ALERT_START_TIME", 0);
		editor.putLong("TIMING_AIRPLANE_MODE_ALERT_STOP_TIME", 0);
		editor.putString("TIMING_AIRPLANE_MODE_ALERT_WEEKS", "1,2,3,4,5,6,7");

		editor.putInt("USER_TYPE", 0);
		editor.putString("PHONE_NUM", "");
		editor.commit();
		readSettings(djpApp, sp);
	}

	/**
	 * Calls android.os.Process.readProcLines by reflection with four /proc/meminfo labels in a
	 * fixed order. The sum below reads slots 1 to 3 as MemFree, Buffers and Cached, in the kB
	 * units of that file.
	 */
	public static long getAvailableMemory() {
		long availableMemory = -1L;
		try {
			Class procClz = Class.forName("android.os.Process");
			Method readProcLines = procClz.getMethod("readProcLines", String.class, String[].class, long[].class);

			long[] memInfo = new long[4];
			memInfo[0] = 30L;
			memInfo[1] = -30L;
			if (readProcLines != null) {
				readProcLines.invoke(null, new Object[] { "/proc/meminfo", new String[] { "MemTotal:", "MemFree:", "Buffers:", "Cached:" },
								memInfo });
				// Available memory is counted as free plus buffers plus cached.
				availableMemory = memInfo[1] + memInfo[2] + memInfo[3];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays -1 if the reflective lookup or call throws.
		return availableMemory;
	}

	/**
	 * Makes the same reflective read as getAvailableMemory but keeps only slot 0, the MemTotal
	 * entry. Returns -1 on failure.
	 */
	public static long getTotalMemory() {
		long total = -1L;
		try {
			Class procClz = Class.forName("android.os.Process");
			Method readProcLines = procClz.getMethod("readProcLines", String.class, String[].class, long[].class);

			long[] memInfo = new long[4];
			memInfo[0] = 30L;
			memInfo[1] = -30L;
			if (readProcLines != null) {
				readProcLines.invoke(null, new Object[] { "/proc/meminfo", new String[] { "MemTotal:", "MemFree:", "Buffers:", "Cached:" },
								memInfo });
				total = memInfo[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// An absent device id becomes an empty string.
		if (deviceId == null) {
			deviceId = "";
		}
		return deviceId;
	}

	/**
	 * Copies stored preferences into AlertSettings statics, except the connect-alert flag, which
	 * goes to the application object.
	 */
	private static void readSettings(DajiaPingApplicatin djpApp, SharedPreferences sp) {
		AlertSettings.alertOn = sp.getBoolean("_ALERT", true);
		djpApp.connectAlertOn = sp.getBoolean("PHONE_CONNECT_ALERT", true);
		AlertSettings.dialAlertOn = sp.getBoolean("PHONE_DIAL_ALERT", true);

		AlertSettings.timingAirplaneModeOn = sp.getBoolean("TIMING_AIRPLANE_MODE_ALERT", false);
		AlertSettings.timingStartTime = sp.getLong("TIMING_AIRPLANE_MODE_ALERT_START_TIME", 0);
		AlertSettings.timingStopTime = sp.getLong("TIMING_AIRPLANE_MODE_ALERT_STOP_TIME", 0);

		String weeks = sp.getString("TIMING_AIRPLANE_MODE_ALERT_WEEKS", "1,2,3,4,5,6,7");
		int[] tmpWeeks = new int[] { 1, 2, 3, 4, 5, 6, 7 };
		// The week list is comma-separated. Positions after the given entries become 0, and
		// entries beyond seven are ignored; for example, "1,3,5" gives {1,3,5,0,0,0,0}.
		String[] tmpIntersWeek = weeks.split(",");
		try {
			for (int i = 0; i < tmpWeeks.length; i++) {
				if (i < tmpIntersWeek.length) tmpWeeks[i] = Integer.valueOf(tmpIntersWeek[i]);
				else tmpWeeks[i] = 0;
			}
			// tmpWeeks is published only after the whole loop succeeds, so any entry that fails to
			// parse leaves the full 1-to-7 week in place instead of a half-filled array.
			AlertSettings.timingWeekDays = tmpWeeks;
		} catch (Exception e) {
			e.printStackTrace();
			AlertSettings.timingWeekDays = new int[] { 1, 2, 3, 4, 5, 6, 7 };
		}

		AlertSettings.userType = sp.getInt("USER_TYPE", 0);
		AlertSettings.phoneNumber = sp.getString("PHONE_NUM", "");
	}

	/**
	 * Reads /proc/meminfo twice through the two helpers and returns the used share as an integer
	 * percent string. Example: a total of 2000000 with 500000 available gives 0.25, then 75.0,
	 * returned as "75".
	 */
	public static String getMemoryUsagePercent() {
		long availableMemory = getAvailableMemory();
		// The cast makes this a floating-point division; long division would truncate the ratio to
		// 0 or 1.
		double availableMemPercent = (double) availableMemory / getTotalMemory();
		double memPercent = 100 * (1 - availableMemPercent);
		String result = String.valueOf(memPercent);
		result = result.substring(0, result.indexOf('.'));
		return result;
	}

	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //取出IMSI
		// "000" is returned when there is no subscriber id, and getOperatorName classes that as
		// unknown.
		String subscriberId = "000";

		if (telephonyManager.getSubscriberId() != null) {
			subscriberId = telephonyManager.getSubscriberId();
		}

		return subscriberId;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = telephonyManager.getLine1Number();

		// An absent or empty number becomes the four-character string "null", not a null
		// reference.
		if (phoneNumber == null || phoneNumber.equals("")) {
			phoneNumber = "null";
		}

		return phoneNumber;
	}

	/**
	 *返回网络状态
	 * @return 
	 */
	public static String getNetworkTypeName(Context context) {
		// Maps the telephony network code to a short label without a generation tag. Codes not
		// listed fall to the default TD SCDMA label, and 1xRTT shares the GSM label.
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int netType = mTelephonyManager.getNetworkType();
		String desc = "未连接";
		switch (netType) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				desc = "未连接";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				desc ="GSM";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				desc ="EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				desc ="UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				desc ="CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				desc ="EVDO";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				desc ="EVDO";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				desc ="GSM";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				desc ="HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				desc ="HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				desc ="HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				desc ="IDEN";
				break;	
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				desc ="EVDO";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				desc ="LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				desc ="EHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				desc ="HSPA+";
				break;
			default :
				desc ="TD SCDMA";
				break;
		}
		return desc;
	}
	/**
	 * 获取网络类型(联通3G 电信3G 移动2G)
	 * @param context
	 * @return
	 */
	public static String getOperatorNetworkType(Context context) {
		// Only the generation tag from getNetworkTypeWithGeneration matters here. For each of the
		// three known operator names, a 2G or 3G tag selects that operator's label. An LTE (4G)
		// tag, the not-connected label and an unknown operator all give an empty string.
		String operatorNetworkType = getNetworkTypeWithGeneration(context);
		String operatorName = getOperatorName(context);
		if(operatorName!=null){
			if(operatorName.equals("中国移动")){
				if(operatorNetworkType.contains("2G")){
					operatorNetworkType = "GSM (2G)";
				}
				else if(operatorNetworkType.contains("3G")){
					operatorNetworkType = "TD-SCDMA (3G)";
				}
				else{
					operatorNetworkType = "";
				}
			}else if(operatorName.equals("中国联通")){
				if(operatorNetworkType.contains("2G")){
					operatorNetworkType = "GSM (2G)";
				}
				else if(operatorNetworkType.contains("3G")){
					operatorNetworkType = "WCDMA (3G)";
				}
				else{
					operatorNetworkType = "";
				}
			}else if(operatorName.equals("中国电信")){
				if(operatorNetworkType.contains("2G")){
					operatorNetworkType = "CDMA (2G)";
				}
				else if(operatorNetworkType.contains("3G")){
					operatorNetworkType = "CDMA2000 (3G)";
				}
				else{
					operatorNetworkType = "";
				}
			}
			else{
				operatorNetworkType = "";
			}
		}else{
			operatorNetworkType = "";
		}
		return operatorNetworkType;
	}
	/**
	 * 获取带 2G/3G 标识的网络类型描述
	 * @param context
	 * @return
	 */
	public static String getNetworkTypeWithGeneration(Context context) {
		// Uses the same switch as getNetworkTypeName with a generation tag appended.
		// getOperatorNetworkType depends on the 2G and 3G substrings here, so changing a tag
		// changes its output.
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int netType = mTelephonyManager.getNetworkType();
		String desc = "未连接";
		switch (netType) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				desc = "未连接";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				desc ="GSM (2G)";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				desc ="EDGE (2G)";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				desc ="UMTS (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				desc ="CDMA (2G)";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				desc ="EVDO (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				desc ="EVDO (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				desc ="GSM (2G)";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				desc ="HSDPA (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				desc ="HSUPA (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				desc ="HSPA (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				desc ="IDEN (2G)";
				break;	
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				desc ="EVDO (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				desc ="LTE (4G)";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				desc ="EHRPD (3G)";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				desc ="HSPA+ (3G)";
				break;
			default :
				desc ="TD SCDMA (3G)";
				break;
		}
		return desc;
	}
	/**
	 * 获取运营商名称(中国移动 中国联通 中国电信)
	 * @param context
	 */
	public static String getOperatorName(Context context){
		// Matches the subscriber id from getImsi by prefix against fixed codes, and three
		// different prefixes map to the first name. Anything else, including the "000" fallback,
		// gets the unknown-operator label, so the result is never null.
		String operatorName = getImsi(context);
		if (operatorName.startsWith("46000") ||operatorName.startsWith("46002") ||operatorName.startsWith("46007")) {
			operatorName = "中国移动";
		} else if (operatorName.startsWith("46001")) {
			operatorName = "中国联通";
		} else if (operatorName.startsWith("46003")) {
			operatorName = "中国电信";
		} else {
			operatorName = "未知运营商";
		}
		return operatorName;
	}
	/**
	 * Returns 0 for no connection, 1 for Wi-Fi, 2 for a mobile link whose extra info is cmwap or
	 * cmwap:gsm, and 3 for any other mobile link. Networks are scanned in array order, and the
	 * first connected Wi-Fi or mobile entry decides; connected entries of other types are skipped.
	 */
	public static int getConnectionType(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr == null) return 0;
		NetworkInfo[] nets = connectMgr.getAllNetworkInfo();
		if (nets == null) {
			return 0;
		}

		for (int i = 0; i < nets.length; ++i) {
			if (nets[i].getState() == NetworkInfo.State.CONNECTED) {
				if (nets[i].getType() == ConnectivityManager.TYPE_WIFI) {
					return 1;
				} else if (nets[i].getType() == ConnectivityManager.TYPE_MOBILE) {
					return (("cmwap".equals(nets[i].getExtraInfo())) || ("cmwap:gsm".equals(nets[i].getExtraInfo()))) ?  2 : 3;
				}
			}
		}
		return 0;
	}

	/**
	 * 获取飞行模式当前状态
	 */
	public static boolean isAirplaneModeOn(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		// Any non-zero value counts as on, and a missing setting reads as 0.
		if (Settings.System.getInt(contentResolver, "airplane_mode_on", 0) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 打开扬声器开关
	 * @param ctx
	 */
	public static void enableSpeakerphone(Context ctx) {
		// Always switches audio to in-call mode. It turns the speaker on and raises voice-call
		// volume to its maximum only when the speaker was off; if it was already on, the volume is
		// left alone. Failures are printed and ignored.
		try {
			AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
