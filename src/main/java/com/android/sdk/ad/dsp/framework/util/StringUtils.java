/*
 * Turns any object into its String.valueOf text while keeping null as null.
 */
package com.android.sdk.ad.dsp.framework.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 对象的字符串形式(用于比较及存储), null返回null */
    public static String encode(Object obj) {
        return obj == null ? null : String.valueOf(obj);
    }
}
