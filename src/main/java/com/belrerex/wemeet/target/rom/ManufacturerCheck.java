/*
 * Static helpers that compare the device manufacturer with PushTarget names, ignoring case. It
 * also holds a process-wide enabled flag that the Huawei receiver sets.
 */
package com.belrerex.wemeet.target.rom;

import android.os.Build;

import com.belrerex.wemeet.target.comm.PushTarget;

/**
 * 定义各自厂商的检测方法
 */
public final class ManufacturerCheck {
	private static boolean enabled;

	public static void setEnabled(boolean enabled) {
		ManufacturerCheck.enabled = enabled;
	}

	public static boolean isHuawei() {
		// Build.MANUFACTURER "Huawei" or "HUAWEI" matches the name "HUAWEI"; any other spelling
		// returns false.
		if (PushTarget.HUAWEI.name().equalsIgnoreCase(Build.MANUFACTURER)) {
			return true;
		}
		return false;
	}
	
	public static boolean isXiaomi() {
		if (PushTarget.XIAOMI.name().equalsIgnoreCase(Build.MANUFACTURER)) {
			return true;
		}
		return false;
	}
}
