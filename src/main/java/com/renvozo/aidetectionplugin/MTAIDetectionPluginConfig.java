/*
 * Static native entry points for setting the AI detection plugin's log level, turning parameter
 * capture on or off, and giving a single model path.
 */
package com.renvozo.aidetectionplugin;

import androidx.annotation.Keep;

@Keep
public class MTAIDetectionPluginConfig {
    public static final int AI_LOG_LEVEL_DEBUG = 1;
    public static final int AI_LOG_LEVEL_INFO = 0;

    public static native void nativeSetAILogLevel(int i);

    public static native void nativeSetEnableParamsCapture(boolean z);

    public static native void nativeSetSingleModelPath(String str, String str2);
}
