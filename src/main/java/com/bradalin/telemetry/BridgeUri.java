package com.bradalin.telemetry;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public final class BridgeUri {
    public static String AUTH;

    /**
     * The authority is built once from the first caller's package name and cached in AUTH. Later
     * contexts reuse it.
     */
    public static Uri buildUri(Context context, int key) {
        Locale locale = Locale.getDefault();
        if (AUTH == null) {
            AUTH = androidx.compose.foundation.text2.input.m_2.a(context.getPackageName(), ".analytics.zipper");
        }
        // The key becomes the decimal last segment, e.g. key 401 gives ".../internal_bridge/401".
        String strUri = String.format(locale, "content://%s/%s/%d", AUTH, "internal_bridge", key);
        return Uri.parse(strUri);
    }
}
