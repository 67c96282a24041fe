package com.renvozo.library.analytics.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.network.INetExternalTool;

/**
 * The network type the SDK reports: the app's external tool's answer when one is set and knows,
 * otherwise the SDK's own check.
 */
public final class NetworkFor5GUtil {

    private static volatile INetExternalTool externalTool;

    private NetworkFor5GUtil() {
    }

    public static void setExternalNetworkTool(INetExternalTool tool) {
        externalTool = tool;
    }

    public static String selfGetNetworkType(Context context, String defaultValue) {
        INetExternalTool tool = externalTool;
        if (tool != null && context != null) {
            try {
                String type = tool.getNetworkType(context);
                if (!TextUtils.isEmpty(type)) {
                    return type;
                }
            } catch (Throwable ignored) {
            }
        }
        return DeviceUtil.NetworkUtil.getNetworkType(context, defaultValue, null);
    }
}
