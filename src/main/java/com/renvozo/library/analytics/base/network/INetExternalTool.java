package com.renvozo.library.analytics.base.network;

import android.content.Context;

/**
 * The app's own way to tell the network type (set with Teemo.Config.setExternalNetTool); the SDK
 * asks it before its own check.
 */
public interface INetExternalTool {

    /**
     * The network type, or null when the tool can't tell.
     */
    String getNetworkType(Context context);
}
