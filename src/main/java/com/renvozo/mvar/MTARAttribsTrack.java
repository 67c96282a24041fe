/*
 * Java handle for a native attribute track. The two create factories build the native object, one
 * of them from a config file path, and wrap its handle. After that, actions are run, retimed,
 * hidden, queried and removed through native methods keyed by an int type. The class also declares
 * action kinds 0 to 3 and texture filter kinds 0 to 15.
 */
package com.renvozo.mvar;

import androidx.annotation.Keep;

@Keep
public class MTARAttribsTrack extends MTARITrack {
    /**
     * Action kinds numbered 0 to 3 in the order in, out, mid, repeat.
     */
    public static final int kTkAttribActionIn = 0;
    public static final int kTkAttribActionOut = 1;
    public static final int kTkAttirbActionMid = 2;
    public static final int kTkAttribActionRepeat = 3;

    /**
     * Texture filter kinds run from 0 for kilterTypeNone up to 15, with each value distinct.
     */
    public static final int kilterTypeNone = 0;
    public static final int kFilterTypeTextureNormal = 1;
    public static final int kFilterTypeTextureMultiply = 2;
    public static final int kFilterTypeTextureSoftLight = 3;
    public static final int kFilterTypeTextureLight = 4;
    public static final int kFilterTypeTextureScreen = 5;
    public static final int kFilterTypeTextureOverlay = 6;
    public static final int kFilterTypeTextureBurn = 7;
    public static final int kFilterTypeTextureSunshine = 8;
    public static final int kFilterTypeTextureDarken = 9;
    public static final int kFilterTypeTextureColor = 10;
    public static final int kFilterTypeTextureIntensity = 11;
    public static final int kFilterTypeTextureHardLight = 12;
    public static final int kFilterTypeTextureDodge = 13;
    public static final int kFilterTypeTextureDifference = 14;
    public static final int kFilterTypeTextureDivide = 15;

    /**
     * Returns null when native creation yields a zero handle.
     */
    public static MTARAttribsTrack create(long context, long app_watermark_factory) {
        long pointer = nativeCreate(context, app_watermark_factory);
        if (pointer != 0L) {
            return new MTARAttribsTrack(pointer);
        }
        return null;
    }

    private static native long nativeCreate(long context, long app_watermark_factory);

    public MTARAttribsTrack(long ptr) {
        super(ptr);
    }

    public MTARAttribsTrack(long ptr, boolean retained) {
        super(ptr, retained);
    }

    /**
     * A null or empty path returns null without calling native code. A non-empty path still
     * returns null if the native side yields a zero handle.
     */
    public static MTARAttribsTrack create(String configPath, long context, long app_watermark_factory) {
        if (configPath != null && !configPath.isEmpty()) {
            long pointer = nativeCreate(configPath, context, app_watermark_factory);
            if (pointer != 0L) {
                return new MTARAttribsTrack(pointer);
            }
            return null;
        }
        return null;
    }

    private static native long nativeCreate(String configPath, long context, long app_watermark_factory);

    public native void setLoopState(boolean isLoop);

    public native boolean getLoopState();

    /**
     * 设置优先级
     */
    public native void setActionPriority(int priority);

    public native boolean parseConfig();

    /**
     * The name is passed to native code together with the type, and the boolean result reports the
     * native outcome.
     */
    public native boolean runAction(int type, String name);

    public native boolean removeAction(int type);

    /**
     * Unlike removeAction, this takes no type and returns no result.
     */
    public native void removeAllActions();

    /**
     * Start time and duration are longs, and getActionStartTime and getActionDuration read the
     * same two values back for a type.
     */
    public native boolean updateAction(int type, long startTime, long duration, float speed);

    /**
     * One flag is applied with no type argument, while hideAction targets a single type and
     * returns a boolean.
     */
    public native void hideAllActions(boolean hide);

    public native boolean hideAction(int type, boolean hide);

    public native long getActionDuration(int type);

    public native boolean getActionHide(int type);

    public native float getActionSpeed(int type);

    public native String getActionConfig(int type);

    public native void setShowStaticFrame(boolean isShow);

    public native boolean getShowStaticFrame();

    public native void setActionInStopLastFrame(boolean hide);

    public native boolean getActionInStopLastFrame();

    /**
     * 设置与动作关联的层ID
     */
    public native void setEnableActionLayerId(int layerId);

    public native int getEnableActionLayerId();

    public native long getActionStartTime(int type);

    /**
     * 设置混合模式
     */
    public native void setBlendAttrib(int mode);
}
