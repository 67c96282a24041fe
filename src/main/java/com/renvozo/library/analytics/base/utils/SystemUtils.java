package com.renvozo.library.analytics.base.utils;

import android.os.Build;
import android.text.TextUtils;

public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * True when the device reports no baseband (radio) version, as devices without a phone
     * radio do.
     */
    public static boolean unSupportedRadioVersion() {
        String radio = Build.getRadioVersion();
        return TextUtils.isEmpty(radio) || "unknown".equalsIgnoreCase(radio);
    }
}
