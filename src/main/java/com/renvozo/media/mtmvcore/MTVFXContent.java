/*
 * Wraps a native object that is set up from a context handle in the constructor and torn down only
 * by an explicit release call. Timing, alignment, font, outline, shadow, background, colour range,
 * action and string calls all go straight to native methods on that object. release calls
 * native_finalize at most once and zeroes mNativeContext. finalize throws when the object is
 * collected unreleased, so every instance needs a matching release.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTVFXContent {
    @Keep
    protected long mNativeContext;

    public MTVFXContent(long ctx) {
        native_setup(ctx);
    }

    @Override
    public void finalize() throws Throwable {
        if (!nativeReleased) {
            throw new RuntimeException("MTVFXContent native res leak, please call func `release`");
        }
        super.finalize();
    }

    public void release() {
        // The flag makes repeat calls skip native_finalize; only the handle reset runs again.
        if (!nativeReleased) {
            native_finalize();
            nativeReleased = true;
        }
        mNativeContext = 0;
    }

    /**
     * Set only by release; read by both release and finalize.
     */
    protected boolean nativeReleased = false;

    private native void native_setup(long ctx);

    private native void native_finalize();

    public native void setDuration(long duration);

    public native void setStartTime(long startTime);

    public native void setZOrder(int zOrder);

    public native int getZOrder();

    public native void setAlignment(int hAlignment, int vAlignment);

    public native void setHAlignment(int alignment);

    public native void setVAlignment(int alignment);

    public native void setOverflow(int overflow);

    public native void setFontPath(String fontPath);

    public native void setFontSize(float fontSize);

    public native void setAlpha(float alpha);

    public native void enableOutline(int color, int width, boolean enabled);

    public native void disableOutline();

    public native void enableShadow(int color, float offsetX, float offsetY, int blur);

    public native void disableShadow();

    public native void enableBackColor(int color, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom);

    public native void enableBackColor(int color, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, int radius);

    public native void enableBackColor(String color, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom);

    public native void enableBackColor(int color);

    public native void enableBackColor(String color);

    public native void disableBackColor();

    public native void enableColorRange(int[] colors, float start, float end);

    public native void disableColorRange();

    public native void runAction(String actionName, int actionType, int repeatCount, boolean reverse);

    public native void runAction(String actionName, int actionType);

    public native void updateAction(long startTime, long duration, int actionType);

    public native void removeAllActions();

    public native void setFontColor(int color);

    public native String getConfigDirPath();

    public native void setConfigDirPath(String path);

    public String getString() {
        return nativeGetString();
    }

    private native String nativeGetString();

    private native byte[] nativeGetStringbyByte();

    public void setString(String str) {
        nativeSetString(str);
    }

    private native void nativeSetString(String str);

    private native void nativeSetString(byte[] strByte);


}
