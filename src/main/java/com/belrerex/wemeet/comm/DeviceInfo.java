/*
 * Reads device and package facts (version, channel, identifiers, debug flag) and caches each in a
 * static field, so after the first successful lookup later calls return the stored value without
 * querying the system again.
 */
package com.belrerex.wemeet.comm;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class DeviceInfo {

	private static final String TAG =  "b";


	/**
	 * -1 marks not yet read; if the package lookup fails it stays -1 and the next call tries
	 * again.
	 */
	private static int versionCode = -1;
	private static String versionName;
	private static String imei;
	private static String macAddress;
	private static String androidId;
	private static String channel;

	public static String getBrandModel() {
		return Build.BRAND + "_" + Build.MODEL;
	}

	public static boolean isRelease(Context context) {
		return !isDebuggable(context);
	}

	public static int getVersionCode(Context context) {
		if (versionCode != -1) {
			return versionCode;
		}
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.assertDebug();
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		if (versionName != null) {
			return versionName;
		}
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.assertDebug();
		}
		return versionName;
	}

	public static String getChannel(Context context) {
		if (channel != null) {
			return channel;
		}

		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle != null) {
				// Only the app_channel metadata key is read; a non-string value there comes back
				// null and is treated as blank.
				channel = bundle.getString("app_channel");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// blank: null, empty, "null" or only whitespace
		boolean isBlank = true;
		if (channel != null) {
			int length = channel.length();
			if (length != 0 && !"null".equalsIgnoreCase(channel)) {
				for (int i = 0; i < length; i++) {
					if (!Character.isWhitespace(channel.charAt(i))) {
						isBlank = false;
						break;
					}
				}
			}
		}

		// A missing or blank value is replaced and cached, e.g. "NULL" or "  " both become
		// nochannel, so later calls skip the metadata read.
		if (isBlank) {
			channel = "nochannel";
		}

		return channel;
	}

	
	/**
	 * Returns the cached value, possibly null, when context is null or READ_PHONE_STATE is not
	 * granted on Android 6.0 and later; otherwise it rereads the id on every call.
	 */
	public static String readImei(Context context) {
		if (context == null) {
			return imei;
		}

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return imei;
			}
		}

        imei = tm.getDeviceId();
        // Storing an empty string instead of null marks the id as read, so getImei stops calling
        // readImei.
        if (imei == null) {
            imei = "";
        }
        return imei;
	}

	public static String getImei(Context context) {
		if (imei != null) {
			return imei;
		}

		// While the permission is missing imei stays null, so each call retries the read.
		readImei(context);

		return imei;
	}

	public static String getMacAddress(Context context){
		if (context == null) {
			return null;
		}
		
        if (macAddress == null) {
        	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		if (wifiManager == null) {
    			return null;
    		}
         
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;   
            }
            
            macAddress = wifiInfo.getMacAddress();
            // Dashes become colons, e.g. aa-bb-cc becomes aa:bb:cc; only a non-null address is
            // cached, so a null result is retried next time.
            if (macAddress != null) {
                macAddress = macAddress.replaceAll("-", ":");
            }
		}

        if (macAddress == null) {
        	macAddress = null;
        }
        
        Logger.info("app MacAddress = " + macAddress);
        
		return macAddress;
	}
	
	public static String getAndroidId(Context context) {
		if (context == null) {
			return null;
		}
		
		if (androidId == null) {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		if (androidId == null) {
			// An empty string is cached in place of null so the settings lookup runs at most once.
			androidId = "";
		}
		
		Logger.info("app androidId = " + androidId);
		
		return androidId;
	}

	private static boolean isDebuggable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Tests the debuggable bit in the manifest flags; any exception counts as not
			// debuggable, making isRelease return true.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
