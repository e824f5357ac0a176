package com.ixrator.mianfei.xiaoshuo.read.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class StringUtil {
    private StringUtil() {
    }

    /** A count as it is read out: 9800, 2.5万, 1.2亿 (one decimal at most). */
    public static String transformValue(long value) {
        if (value < 10000) {
            return String.valueOf(value);
        }
        boolean yi = value >= 100000000;
        // This rounds down. 19999 shows 1.9万, not 2万; 100000000 shows 1亿 once trailing zeros are
        // stripped.
        BigDecimal shown = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(yi ? 100000000 : 10000), 1, RoundingMode.DOWN);
        return shown.stripTrailingZeros().toPlainString() + (yi ? "亿" : "万");
    }
}
