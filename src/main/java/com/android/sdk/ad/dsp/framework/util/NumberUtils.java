/*
 * Float-to-int rounding with a fallback; Math.round rounds halves up, so 2.5f gives 3 and -2.5f
 * gives -2.
 */
package com.android.sdk.ad.dsp.framework.util;

/**
 * 数值工具
 */
public class NumberUtils {

    /** 四舍五入取整, 非有限数时返回defValue */
    public static int toInt(float value, int defValue) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return defValue;
        }
        return Math.round(value);
    }
}
