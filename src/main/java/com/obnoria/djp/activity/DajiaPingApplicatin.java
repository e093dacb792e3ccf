/*
 * Holds the shared device and call state that receivers, services and tasks reach through
 * getApplicationContext. On creation it reads identifiers, operator, network and cell data, the
 * phone number, and CPU and memory usage from DeviceInfo. It then derives the weak-signal
 * threshold. PhoneStatReceiver writes callAllowed and inCall at run time, and SignUploadTask reads
 * these fields for each stored row.
 */
package com.obnoria.djp.activity;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.obnoria.djp.device.AlertSettings;
import com.obnoria.djp.device.AppSettings;
import com.obnoria.djp.device.DeviceInfo;

public class DajiaPingApplicatin extends Application {
	public String cpuInfo;
	public String memoryInfo;
	public String productCode = "3176";
	public long lastSyncTime;
	public long lastUpdate;
	public double latitude = 0;
	public double longitude = 0;
	/**
	 * The default -63 lies above every threshold chosen below, so no call is intercepted until a
	 * weaker reading is stored here.
	 */
	public int signalStrength = -63;
	public int signalThreshold = -98;
	public String phoneNumber;
	public String pendingNumber = "";
	public String callState = "";
	public String networkInfo = "";
	public boolean blocked = false;
	public boolean  inCall;
	public String cellInfo = "";
	public String imei = "";
	public String imsi = "";
	public String operators = "";  //运营商
	public String networkType = ""; //网络类型
	public String networkName = ""; //网络名称
	public int cellId = 0;
	public int lacId = 0;
	public AppSettings settings = null;
	
	public boolean autoDial = true;
	public boolean connectAlertOn = true;
	public boolean callAllowed = true;
	public String callerNumber = "";
	/**
	 * Set in onCreate from getApplicationContext. updateSignalThreshold dereferences it, so it
	 * must not run before onCreate.
	 */
	DajiaPingApplicatin application;
	/**
	 * Reloads config, picks a threshold from AlertSettings.userType, then adjusts it for the
	 * network type. For example, userType 2 on WCDMA gives -91 - 2 = -93. CDMA always ends at -95,
	 * whatever the user type.
	 */
	public void updateSignalThreshold() {
		DeviceInfo.loadConfig(this.application, this);
		switch (AlertSettings.userType) {
		case 0:
			this.application.signalThreshold = -93;
			break;
		case 1:
			this.application.signalThreshold = -93;
			break;
		case 2:
			this.application.signalThreshold = -91;
			break;
		case 3:
			this.application.signalThreshold = -90;
			break;
		case 4:
			this.application.signalThreshold = -91;
			break;
		default:
			this.application.signalThreshold = -93;
			break;
		}
		if (application.networkType.equals("WCDMA (3G)"))
			this.application.signalThreshold -= 2;
		else if(application.networkType.equals("CDMA (2G)"))
			this.application.signalThreshold = -95;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.settings = AppSettings.getInstance();
		this.application = (DajiaPingApplicatin) getApplicationContext();
		application.imei = DeviceInfo.getImei(this);
		application.imsi = DeviceInfo.getImsi(this);
		application.operators = DeviceInfo.getOperatorName(this);
		application.networkType = DeviceInfo.getOperatorNetworkType(this);
		application.networkName = DeviceInfo.getNetworkTypeName(this);
		// China Telecom runs CDMA, so its cell is read as a CDMA location; every other operator
		// runs GSM.
		if("中国电信".equals(application.operators))
			application.cellId = DeviceInfo.getCellId(this, TelephonyManager.PHONE_TYPE_CDMA);
		else
			application.cellId = DeviceInfo.getCellId(this, TelephonyManager.PHONE_TYPE_GSM);
		application.lacId = DeviceInfo.getCellLac(this);
		application.phoneNumber = DeviceInfo.getPhoneNumber(this);
		application.cpuInfo = DeviceInfo.getCpuUsage();
		application.memoryInfo = DeviceInfo.getMemoryUsagePercent();
		// Called last because the threshold depends on the networkType read above.
		updateSignalThreshold();
	}
}
