/*
 * Both checks return false for every Dsp id, including null.
 */
package com.android.sdk.ad.dsp.core.common.dsp.support;

/**
 * 由DspSupportImpl处理的Dsp及素材按真实大小展示的Dsp: 本版本未配置任何这类Dsp
 */
public class DspSupport {

    public static boolean isSupportedDsp(String dspId) {
        return false;
    }

    public static boolean usesRealSize(String dspId) {
        return false;
    }
}
