package com.ak.torch.base.config;

public final class DefaultValues {
    private DefaultValues() {
    }

    /** What a splash reports in place of an ad's subtitle when no ad came. */
    public static String getDefaultUrl() {
        return "";
    }
}
