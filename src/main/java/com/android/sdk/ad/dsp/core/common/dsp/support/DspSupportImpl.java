/*
 * Inherits DspProvider's failing request unchanged; only the name from getDspName differs.
 */
package com.android.sdk.ad.dsp.core.common.dsp.support;

import com.android.sdk.ad.dsp.core.common.dsp.provider.DspProvider;

/**
 * DspSupport所列Dsp的加载: 本版本没有这类Dsp的请求协议, 与DspProvider一样请求即报错
 */
public class DspSupportImpl extends DspProvider {

    @Override
    protected String getDspName() {
        return "DspSupport";
    }
}
