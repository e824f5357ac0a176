package com.ak.base.util;

import android.content.ComponentName;
import android.content.Context;

import com.ak.base.app.AppContext;

public final class ProviderUtils {
    private ProviderUtils() {
    }

    /**
     * The authority the manifest gives the provider class, or the package name plus the suffix
     * when the provider is not declared.
     */
    public static String getAuthority(String providerClass, String suffix) {
        Context context = AppContext.getContext();
        try {
            // Any failure, including an undeclared provider, gives the fallback; e.g. the suffix
            // ".provider" yields the package name followed by ".provider".
            return context.getPackageManager().getProviderInfo(new ComponentName(context, providerClass), 0).authority;
        } catch (Exception e) {
            return context.getPackageName() + suffix;
        }
    }
}
