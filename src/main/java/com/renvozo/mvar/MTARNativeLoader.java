package com.renvozo.mvar;

import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

@Keep
public class MTARNativeLoader {

    @FunctionalInterface
    @Keep
    public interface MTARLoadLibraryDelegate {
        void loadLibrary(String libraryName);
    }

    /**
     * While this is null, load() falls back to System.loadLibrary.
     */
    private static MTARNativeLoader.MTARLoadLibraryDelegate mLoadDelegate = null;
    private static String TAG = "mtmv_".concat(MTARLoadLibraryDelegate.class.getSimpleName());

    /**
     * Takes effect only for calls to load() made after it. The Glx loader runs directly either
     * way.
     */
    public static void setLoadDelegate(MTARLoadLibraryDelegate delegate) {
        mLoadDelegate = delegate;
    }

    /**
     * Synchronized so that concurrent callers cannot interleave library loads. The order matters:
     * Glx first, then ARKernelInterface, mtrteffectcore and mvarextension. A load failure,
     * including an Error such as UnsatisfiedLinkError, is logged and does not reach the caller.
     */
    public static synchronized void load() {
        if (mLoadDelegate == null) {
            try {
                GlxNativesLoader.load();
                System.loadLibrary("ARKernelInterface");
                System.loadLibrary("mtrteffectcore");
                System.loadLibrary("mvarextension");
            } catch (Throwable e) {
                Log.e(TAG, "load libmvarextension.so failed");
                e.printStackTrace();
            }
        } else {
            try {
                GlxNativesLoader.load();
                mLoadDelegate.loadLibrary("ARKernelInterface");
                mLoadDelegate.loadLibrary("mtrteffectcore");
                mLoadDelegate.loadLibrary("mvarextension");
            } catch (Throwable e) {
                Log.e(TAG, "load libmvarextension.so failed");
                e.printStackTrace();
            }
        }
    }
}
