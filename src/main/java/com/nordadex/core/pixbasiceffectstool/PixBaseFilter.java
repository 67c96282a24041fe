/*
 * Base filter that tries to load six native libraries in a fixed order through MTSoloader each
 * time it is constructed, and tracks a native handle where zero means not initialized.
 */
package com.nordadex.core.pixbasiceffectstool;

import androidx.annotation.Keep;

import com.renvozo.mtsoloader.MTSoloader;

@Keep
public class PixBaseFilter {
    private static final String TAG = "MTOverseasBaseFilter";
    /**
     * Starts at zero; isNativeInit reports true only once it holds a non-zero value.
     */
    protected long nativeInstance = 0;

    public PixBaseFilter() {
        loadMTFilterLibrary();
    }

    public boolean isNativeInit() {
        return nativeInstance != 0;
    }

    public void loadMTFilterLibrary() {
        // Each load sits in its own try, so a failing library is printed and the remaining ones
        // are still attempted; nothing reaches the constructor.
        try {
            MTSoloader.loadLibrary("c++_shared");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("Type");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("mttypes");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("MTAiInterface");
        } catch (Throwable e) {
            e.printStackTrace();
        }

       try {
            MTSoloader.loadLibrary("ARKernelInterface");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            MTSoloader.loadLibrary("PixRenderCore");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
