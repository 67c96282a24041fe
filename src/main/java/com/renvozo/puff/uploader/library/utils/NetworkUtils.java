package com.renvozo.puff.uploader.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvozo.puff.PuffContext;

/**
 * Network state as the uploader sees it.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when a network is connected. Before PuffContext holds a context nothing can be checked,
     * so the network counts as ready and the request itself decides.
     */
    public static boolean isNetWorkReady() {
        Context context = PuffContext.getContext();
        if (context == null) {
            return true;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI" on Wi-Fi, "NONE" without a connection, and cellularName for a mobile (or any other)
     * connection, whose generation is not read.
     */
    public static String getNetworkType(Context context, String cellularName) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return cellularName;
    }

    /**
     * The same with "MOBILE" for a cellular connection, as the APM monitor reports it.
     */
    public static String getNetworkType(Context context) {
        return getNetworkType(context, "MOBILE");
    }
}
