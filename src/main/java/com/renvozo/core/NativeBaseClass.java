/*
 * Loads six native libraries when the class initializes, each in its own try, so a failure is
 * printed and the rest are still attempted. Native calls can be wrapped in trySyncRunNativeMethod,
 * which reloads the libraries once and retries after an UnsatisfiedLinkError. The ReLinker logger
 * forwards messages to NDebug at debug level.
 */
package com.renvozo.core;

import com.getkeepsafe.relinker.ReLinker;

import com.renvozo.core.types.NDebug;
import com.renvozo.mtsoloader.MTSoloader;

public class NativeBaseClass {
    public static ReLinker.Logger logger = new ReLinker.Logger() {
        @Override
        public void log(String message) {
            NDebug.d("relinker", message);
        }
    };

    static {
        loadImageEffectsLibrary();
    }

    /**
     * The loads run in the listed order, starting with c++_shared. Each failure is printed and the
     * remaining loads still run, so this method itself never throws from a load.
     */
    public static void loadImageEffectsLibrary() {
        try {
            MTSoloader.loadLibrary("c++_shared");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("Type");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("mttypes");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("MTAiInterface");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("ARKernelInterface");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("PixRenderCore");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The first UnsatisfiedLinkError leads to a reload and one more run. Anything the second run
     * throws, including another UnsatisfiedLinkError, propagates unchanged, whereas
     * MTFilterLibrary's version turns that case into IllegalStateException.
     */
    public static void trySyncRunNativeMethod(Runnable runnable) {
        try {
            runnable.run();
        } catch (UnsatisfiedLinkError e) {
            loadImageEffectsLibrary();
            runnable.run();
        }
    }
}
