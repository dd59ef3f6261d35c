/*
 * Builds signatures by converting a 32-hex-digit string into numbers and passing them, together
 * with a time value and the build type, to native methods from a bundled library. Each entry point
 * reverses four 8-digit groups, parses each group as a long, and appends the time as a fifth long.
 * A second value takes the i-th character of the i-th dash-separated device id segment, reads
 * those characters as hex, and converts the result to octal. When the input is not 32 characters,
 * null is returned.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.content.Context;

import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.DeviceInfo;

/**
 * 生成签名的算法
 */
public class AtnUtil {

    static {
        // The library must load before any native method is called. If it cannot be loaded, the
        // first use of this class fails.
        System.loadLibrary("wtobfuscate");
    }

    public static String createSignature() {
        final BaseApplication baseApplication = BaseApplication.getInstance();
        final String deviceId = DeviceIdUtils.getDeviceId(baseApplication);
        // Returns null when there is no device id, and also when the device id without dashes is
        // not 32 characters long.
        if (deviceId == null)
            return null;

        final String deviceIdWithoutDash = deviceId.replaceAll("-", "");
        if (deviceIdWithoutDash.length() != 32)
            return null;

        // For 32 characters, partCount is 4. Characters 0-7 land in parts[3] and characters 24-31
        // land in parts[0].
        final int partCount = deviceIdWithoutDash.length() / 8;
        final String[] parts = new String[partCount];

        for (int i = 0; i < partCount; ++i) {
            parts[partCount - i - 1] = deviceIdWithoutDash.substring(i * 8, i * 8 + 8);
        }

        // The extra slot holds the time value, which gives the five longs that the native call
        // takes.
        final long longParts[] = new long[partCount + 1];
        for (int i = 0; i < partCount; ++i) {
            final String hex = "0x" + parts[i];
            // Each 8-hex-digit group fits in a long (at most 0xFFFFFFFF). A non-hex character
            // throws NumberFormatException.
            longParts[i] = Long.decode(hex);
        }

        // Seconds since the epoch.
        longParts[longParts.length - 1] = System.currentTimeMillis() / 1000;

        // 取device id第i段的第i个字符组合
        final String[] deviceIdSplit = deviceId.split("-");
        char[] deviceIdTmpArray = new char[deviceIdSplit.length];
        for (int i = 0; i < deviceIdSplit.length; ++i) {
            // Segment i needs at least i+1 characters, or charAt throws. The joined hex must also
            // fit in a long.
            deviceIdTmpArray[i] = deviceIdSplit[i].charAt(i);
        }

        String t = "0x" + new String(deviceIdTmpArray);
        final long decodedlongValue = Long.decode(t);
        // For example, the characters 1a2b3 give 0x1a2b3 = 107187, which is octal 321263.
        final String decodedStringValue = Long.toOctalString(decodedlongValue);
        final String signature = signatureNative(baseApplication, DeviceInfo.isRelease(baseApplication), decodedStringValue, longParts[0], longParts[1], longParts[2], longParts[3], longParts[4]);
        return signature;
    }

    /**
     * Works like createSignature, but signs caller-supplied 32-character data instead of the
     * device id. It uses a millisecond time cut to its last nine digits, and calls the logging
     * variant when isLogging is true.
     */
    public static String createSignatureFor(final String rawData, final boolean isLogging) {
        if (rawData != null && rawData.length() == 32) {
            int partCount = rawData.length() / 8;
            final String[] parts = new String[partCount];

            for (int i = 0; i < partCount; ++i) {
                parts[partCount - i - 1] = rawData.substring(i * 8, i * 8 + 8);
            }

            final long longParts[] = new long[partCount + 1];
            for (int i = 0; i < partCount; ++i) {
                final String hex = "0x" + parts[i];
                longParts[i] = Long.decode(hex);
            }

            final String now = String.valueOf(System.currentTimeMillis());
            // For example, a millisecond value ending in 000123456 becomes 123456.
            final String last9 = now.length() >= 9 ? now.substring(now.length() - 9) : now;
            longParts[longParts.length - 1] = Long.valueOf(last9);

            // Requires a non-null device id. Its segments are combined the same way as in
            // createSignature.
            final String[] deviceIdSplit = DeviceIdUtils.getDeviceId(BaseApplication.getInstance()).split("-");
            char[] deviceIdTmpArray = new char[deviceIdSplit.length];
            for (int i = 0; i < deviceIdSplit.length; ++i) {
                deviceIdTmpArray[i] = deviceIdSplit[i].charAt(i);
            }

            final BaseApplication baseApplication = BaseApplication.getInstance();
            final long decodeLongValue = Long.decode("0x" + new String(deviceIdTmpArray));
            final String decodeStringValue = Long.toOctalString(decodeLongValue);

            final String signature;
            if (isLogging) {
                signature = loggingSignatureNative(baseApplication, DeviceInfo.isRelease(baseApplication), decodeStringValue, longParts[0], longParts[1], longParts[2], longParts[3], longParts[4]);
            } else {
                signature = signatureNative(baseApplication, DeviceInfo.isRelease(baseApplication), decodeStringValue, longParts[0], longParts[1], longParts[2], longParts[3], longParts[4]);
            }
            return signature;
        }
        return null;
    }

    private static native String signatureNative(Context context, boolean isRelease, String decodeStringValue, long l1, long l2, long l3, long l4, long l5);

    private static native String loggingSignatureNative(Context context, boolean isRelease, String decodeStringValue, long l1, long l2, long l3, long l4, long l5);

    private static native boolean isSignatureVerified(Context context, boolean isRelease);

}
