package com.renvozo.library.analytics.base.db;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.renvozo.library.analytics.base.logging.BaseLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The provider methods the main process serves to the app's other processes. In the process that
 * registered a method the plugin is called directly; elsewhere the call goes through the SDK's
 * provider.
 */
public final class TBPSManager {

    private static final String TAG = "TBPSManager";

    private static final String AUTHORITY_SUFFIX = ".analytics.EventDbProvider";

    private static final ConcurrentHashMap<String, IContentProviderPlugin> plugins = new ConcurrentHashMap<>();

    private TBPSManager() {
    }

    public static void register(String method, IContentProviderPlugin plugin) {
        if (method != null && plugin != null) {
            plugins.put(method, plugin);
        }
    }

    /**
     * Runs a registered method for the provider; null when none is registered under the name.
     */
    public static Bundle dispatch(Context context, String method, String arg, Bundle extras) {
        IContentProviderPlugin plugin = method == null ? null : plugins.get(method);
        if (plugin == null) {
            return null;
        }
        return plugin.call(context, method, arg, extras);
    }

    /**
     * The method's result, or null when it can't be reached.
     */
    public static Bundle callContentProviderMethod(Context context, String method, Bundle extras) {
        if (plugins.containsKey(method)) {
            return dispatch(context, method, null, extras);
        }
        try {
            Uri uri = Uri.parse("content://" + context.getPackageName() + AUTHORITY_SUFFIX);
            return context.getContentResolver().call(uri, method, null, extras);
        } catch (Exception e) {
            BaseLog.w(TAG, "call " + method + " failed: " + e);
            return null;
        }
    }
}
