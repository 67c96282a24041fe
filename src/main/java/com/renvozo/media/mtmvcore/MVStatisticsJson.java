/*
 * Exposes statistics as strings. Encode, player and media-file information come from native
 * methods tied to the hash id given to the constructor, which is stored unchanged as the native
 * handle. Hardware codec information is built in Java by AndroidCodecStatisticsJson. The static
 * block loads the native libraries through GlxNativesLoader before any instance exists.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;
import com.renvozo.media.statistics.AndroidCodecStatisticsJson;

import org.json.JSONException;

@Keep
public class MVStatisticsJson {
    static {
        GlxNativesLoader.load();
    }

    public MVStatisticsJson(long statisticsJsonHashId) {
        mNativeContext = statisticsJsonHashId;
    }

    private long mNativeContext;
    private static native void nativeInit();

    /**
     * 获取当前工程中的编码信息
     * @return 当前工程的编码相关信息
     */
    public native String getEncodeInfo();

    /**
     * 获取当前播放中轨道相关信息
     */
    public native String getPlayerInfo();

    /**
     * 获取素材文件的媒体信息
     * @param path 需要获取媒体信息的素材路径
     * @return 素材相关因易信息
     */
    public native String getMediaInfo(String path);

    /**
     * 获取 Android 硬件编码信息
     * @return Android 硬件编码信息
     */
    public String getMediaCodecInfo() throws JSONException {
        return AndroidCodecStatisticsJson.getAndroidCodecStatisticsJson();
    }
}
