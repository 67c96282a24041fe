/*
 * Starts and checks the native side of the library through static JNI methods. ndkInit is the
 * entry point: it stores the app's AssetManager in the shared static asset field, runs a debug
 * check when the security check fails, makes sure the temporary directory exists, looks up the
 * installed package's source path and hands all of these to the native initializer. The other
 * static methods forward blend-support and security queries to native code, and checkNativeVersion
 * compares the version the native library reports with the constants declared here. One instance
 * is handed out through instance().
 */
package com.renvozo.core.magicpen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.renvozo.core.types.NDebug;

import java.io.File;

public class MagicPenJNIConfig extends NativeBaseClass {

    /**
     * Lowest native revision that checkNativeVersion accepts alongside NATIVE_VERSION; both sides
     * are compared as integers.
     */
    public static final String NATIVE_MIN_REVISION_VERSION = "1";
    public static final String NATIVE_VERSION = "1.1";

    private static MagicPenJNIConfig magicpenJNIConfig = null;
    /**
     * Shared by all callers; a later ndkInit with a null context leaves whatever an earlier call
     * stored here.
     */
    public static AssetManager asset;
    private static final String TAG = "MagicPen-JNIConfig";

    private MagicPenJNIConfig() {
    }

    /**
     * Created on the first call and returned on every later one.
     */
    public static MagicPenJNIConfig instance() {
        if (magicpenJNIConfig == null) {
            magicpenJNIConfig = new MagicPenJNIConfig();
        }
        return magicpenJNIConfig;
    }

    public static boolean checkBlendMaxMinSupport() {
        return nCheckBlendMaxMinSupport();
    }

    private static void checkNativeVersion() {
        // Native text is expected as version|revision|extra, and the pipe is escaped because split
        // takes a regex; "1.1|3|x" passes since the version matches and 3 is not below 1, while
        // "1.0|5|x" throws because the version differs.
        String[] strArray = nGetNativeVersion().split("\\|");
        if ((!strArray[0].equals(NATIVE_VERSION)) || (Integer.parseInt(strArray[1]) < Integer
                .parseInt(NATIVE_MIN_REVISION_VERSION))) {
            throw new RuntimeException("Native Version ERROR:require min version:" + NATIVE_VERSION
                                               + " . " + NATIVE_MIN_REVISION_VERSION
                                               + " ,current is " + strArray[0] + "." + strArray[1] + "[" + strArray[2] + "]");
        } else {
            NDebug.i(NDebug.TAG,
                     "Native Version: " + strArray[0] + "." + strArray[1] + "[" + strArray[2] + "]");
        }
    }

    public static boolean isApplicationLegal() {
        return nCheckSecurity();
    }

    public boolean ndkInit(Context context, String tempPath) {
        if (context == null) {
            NDebug.e(TAG, "ndkInit error: context is null");
        } else {
            asset = context.getAssets();
        }
        // The debug check runs only when the security check fails, and anything it throws is
        // printed and ignored so setup continues.
        if (!nCheckSecurity()) {
            try {
                nCheckDebug(context);
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
        boolean ret = false;
        // A null tempPath aborts with an exception after asset was already updated; otherwise the
        // directory and any missing parents are created.
        if (tempPath == null) {
            throw new RuntimeException("ndkInit error: tempPath is null");
        } else {
            File dir = new File(tempPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        String appSrcDirPath = null;
        // With a null context both the package manager and the source path stay null, so nInit
        // receives a null sourceDir.
        PackageManager manager = context == null ? null : context.getPackageManager();
        try {
            ApplicationInfo appInfo = manager == null ? null
                    : manager.getApplicationInfo(context.getPackageName(), 0);
            if (appInfo != null) {
                appSrcDirPath = appInfo.sourceDir;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Failing to find the app's own package is fatal and is rethrown unchecked.
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
        // Exceptions from nInit are printed and swallowed, leaving ret false.
        try {
            ret = nInit(context, asset, appSrcDirPath, tempPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static native String nGetNativeVersion();

    private static native boolean nInit(Context context, AssetManager asset, String sourceDir,
                                        String tempPath);

    private static native boolean nCheckBlendMaxMinSupport();

    private static native boolean nCheckDebug(Context context);

    private static native boolean nCheckSecurity();
}
