/*
 * MD5 hex digests; ImageLoader uses hash to name its cache files.
 */
package com.android.sdk.ad.dsp.framework.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class HashUtils {

    /** 字符串(UTF-8)的MD5, 32位小写十六进制 */
    public static String hash(String text) {
        try {
            // String.valueOf turns a null text into "null", so null is hashed as that word instead
            // of failing.
            return hex(MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension and %02x pads to two digits, so byte 0x0a
            // prints as 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
