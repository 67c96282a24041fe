/*
 * Loads the native filter libraries through MTFilterKernelConfigJNI when the class initializes,
 * and keeps the application context and an integer abCode in static fields. Load failures are only
 * logged, so class initialization goes on even when no library could be loaded. Native calls can
 * be wrapped in trySyncRunNativeMethod, which reloads the libraries once and retries after an
 * UnsatisfiedLinkError.
 */
package com.renvozo.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class MTFilterLibrary extends MTFilterGLNativeBaseClass {
    protected static final String FILTERGL_TAG = "Lier_filterGL";
    private static int abCode;
    protected static Context applicationContext;

    public static int getAbCode() {
        return abCode;
    }

    /**
     * Any Throwable from loading, including UnsatisfiedLinkError, is logged as a warning and
     * dropped, so a failed load only shows up later when a native call fails.
     */
    public static void loadMTFilterLibrary() {
        try {
            MTFilterKernelConfigJNI.loadLibrary();
        } catch (Throwable tr) {
            Log.w("native", "Load error: " + tr);
        }
    }

    /**
     * Any Throwable from nativeInit, including a link error when the library is absent, is printed
     * and dropped.
     */
    public static void nNativeInit() {
        try {
            nativeInit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns false on every path that returns at all. A null context returns false before
     * anything is stored. A package name the PackageManager cannot resolve throws RuntimeException
     * after the context has already been stored.
     */
    public static boolean ndkInit(Context context) {
        if (context == null) {
            return false;
        }
        applicationContext = context.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (info != null) {
                String sourceDir = info.sourceDir;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
    }

    private static native void nativeInit();

    public static void setAbCode(int abCode) {
        MTFilterLibrary.abCode = abCode;
    }

    /**
     * The first UnsatisfiedLinkError causes a library reload and one retry of the same runnable;
     * an UnsatisfiedLinkError from the retry is reported as IllegalStateException, and nothing
     * else thrown by the retry is caught here.
     */
    public static void trySyncRunNativeMethod(Runnable runnable) {
        try {
            runnable.run();
        } catch (UnsatisfiedLinkError e) {
            loadMTFilterLibrary();
            try {
                runnable.run();
            } catch (UnsatisfiedLinkError e2) {
                // Both branches throw the same IllegalStateException; the null check on the stored
                // context only decides whether an error line is logged first.
                if (applicationContext != null) {
                    throw new IllegalStateException();
                }
                Log.e(FILTERGL_TAG, "ToolMtEncode, applicationContext == null");
                throw new IllegalStateException();
            }
        }
    }

    static {
        // Runs at class initialization, so any first use of this class tries to load the native
        // libraries.
        loadMTFilterLibrary();
    }
}
