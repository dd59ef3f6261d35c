/*
 * Turns a string into its MD5 digest written as lowercase hex, two characters per byte, so 16
 * bytes become a 32-character name.
 */
package com.belrerex.wemeet.share.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names for the share cache: the MD5 hex of a string.
 */
public final class HashUtils {

  public static String hash(String value) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] bytes = digest.digest(value.getBytes());
      StringBuilder builder = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
        // Masking with 0xff keeps negative bytes in the 00 to ff range.
        builder.append(String.format("%02x", b & 0xff));
      }
      return builder.toString();
    } catch (NoSuchAlgorithmException e) {
      // Without MD5 the name is the decimal hashCode instead, which can start with a minus sign.
      return String.valueOf(value.hashCode());
    }
  }
}
