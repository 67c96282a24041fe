/*
 * Loads the real-time effect native libraries in a fixed order when the class initializes, and
 * forwards the application context, the asset manager and the log level to native code. ndkInit
 * stores the application context, hands it to native code, then calls nInit with the context's
 * assets. If nInit throws, ndkInit reloads the libraries and calls nInit again with a null asset
 * manager. getAssetManager uses the stored context and, if none is stored, looks up the
 * application through BaseApplication by reflection.
 */
package com.renvozo.core;

import com.getkeepsafe.relinker.ReLinker;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.mtsoloader.MTSoloader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class MTRtEffectConfigJNI {
    private static Context applicationContext = null;
    /**
     * ReLinker logger that writes each message to Logcat at debug level under the tag "relinker".
     */
    public static ReLinker.Logger logger = new ReLinker.Logger() {
        @Override
        public void log(String message) {
            Log.d("relinker", message);
        }
    };

    /**
     * setLogLevel sends the ordinal, so the declaration order fixes the numbers: ALL is 0, WARN is
     * 4 and OFF is 7.
     */
    public enum MTRtEffectLogLevel {
        MTRTEFFECT_LOG_LEVEL_ALL,
        MTRTEFFECT_LOG_LEVEL_VERBOSE,
        MTRTEFFECT_LOG_LEVEL_DEBUG,
        MTRTEFFECT_LOG_LEVEL_INFO,
        MTRTEFFECT_LOG_LEVEL_WARN,
        MTRTEFFECT_LOG_LEVEL_ERROR,
        MTRTEFFECT_LOG_LEVEL_FATAL,
        MTRTEFFECT_LOG_LEVEL_OFF
    }

    static {
        loadLibrary();
    }

    /**
     * With no stored context, it calls the static getApplication() on BaseApplication by
     * reflection and caches that application's base context. Every reflection exception is
     * ignored, so the final line relies on a context having been stored by ndkInit or found here.
     */
    public static AssetManager getAssetManager() {
        if (applicationContext == null) {
            try {
                // Make sure BaseApplication is initialized before asking it for the application
                Class.forName(BaseApplication.class.getName());
                Method getApplicationMethod = BaseApplication.class.getMethod("getApplication", new Class[0]);
                if (getApplicationMethod != null) {
                    Application application = (Application) getApplicationMethod.invoke(null, new Object[0]);
                    if (application != null) {
                        applicationContext = application.getBaseContext();
                    }
                }
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return applicationContext.getAssets();
    }

    /**
     * c++_shared is loaded first, before the libraries that follow it. Only the fftw3 load may
     * fail quietly; an exception from any other load leaves this method and, from the static
     * block, fails class initialization.
     */
    public static void loadLibrary() {
        MTSoloader.loadLibrary("c++_shared");
        try {
            MTSoloader.loadLibrary("fftw3");
        } catch (Throwable t) {
        }
        MTSoloader.loadLibrary("yuv");
        MTSoloader.loadLibrary("Manis");
        MTSoloader.loadLibrary("MTAiInterface");
        MTSoloader.loadLibrary("mtrteffectcore");
    }

    /**
     * nSetApplicationContext runs outside the try, so an error from it leaves the method before
     * any reload. Only a Throwable from the first nInit call triggers a reload and a second nInit
     * with null assets. Anything thrown by that second call propagates. Every path that returns
     * gives false.
     */
    public static boolean ndkInit(Context context) {
        if (context == null) {
            return false;
        }
        applicationContext = context.getApplicationContext();
        nSetApplicationContext(context);
        try {
            nInit(context, context.getAssets());
        } catch (Throwable t) {
            loadLibrary();
            nInit(context, null);
        }
        return false;
    }

    private static native boolean nInit(Context context, AssetManager assetManager);

    private static native boolean nSetApplicationContext(Context context);

    private static native void nSetLogLevel(int level);

    /**
     * Unlike ndkInit, this does not update the stored applicationContext. A null argument returns
     * false without any native call.
     */
    public static boolean setApplicationContext(Context applicationContext) {
        if (applicationContext != null) {
            return nSetApplicationContext(applicationContext);
        }
        return false;
    }

    /**
     * For example, MTRTEFFECT_LOG_LEVEL_ERROR is sent to native code as 5.
     */
    public static void setLogLevel(MTRtEffectLogLevel level) {
        nSetLogLevel(level.ordinal());
    }
}
