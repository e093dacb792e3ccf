package com.obnoria.djp.device;

/**
 * The one settings object of the app. The values themselves are loaded into AlertSettings by
 * DeviceInfo.loadConfig.
 */
public class Settings2 {
	private static Settings2 instance;

	public static synchronized Settings2 getInstance() {
		if (instance == null) {
			instance = new Settings2();
		}
		return instance;
	}
}
