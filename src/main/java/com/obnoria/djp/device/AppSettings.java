/*
 * Hands every caller the same lazily created AppSettings; the synchronized getInstance keeps two
 * threads from each creating one.
 */
package com.obnoria.djp.device;

/**
 * The one settings object of the app. The values themselves are loaded into AlertSettings by
 * DeviceInfo.loadConfig.
 */
public class AppSettings {
	private static AppSettings instance;

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}
}
