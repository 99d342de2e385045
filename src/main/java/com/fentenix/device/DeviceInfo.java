package com.fentenix.device;

import android.os.Build;

/** Device information for the statistics header. */
public class DeviceInfo {
	/**
	 * Created when the class loads; all callers share this one instance.
	 */
	private static DeviceInfo instance = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return instance;
	}

	/** device type: the device's model name */
	public String getDeviceType() {
		return Build.MODEL;
	}
}
