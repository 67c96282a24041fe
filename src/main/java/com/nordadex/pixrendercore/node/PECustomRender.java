/*
 * Java side of a native render object. Loading the class loads the native libraries, and initGL
 * creates a native instance and stores its handle. initRenderCallback then hands that handle and a
 * class path to native code, and releaseGL releases it. A handle of 0 means no instance, and
 * nInitGL and nReleaseGL are skipped while it is 0, so initGL must run first.
 */
package com.nordadex.pixrendercore.node;

import android.util.Log;

import com.renvozo.mtsoloader.MTSoloader;

public class PECustomRender {
    private static final String TAG = "PixCustomFilter";

    static {
        // Runs once at class initialization, before any native method can be called.
        loadMTFilterLibrary();
    }

    private native long nCreate();
    private native void nInitGL(long instance, String className);
    private native void nReleaseGL(long instance);

    private int renderToTexture(int textureInID, int textureID, int textureW, int textureH, int type, int rotateType) {
        Log.e("rendertrace", "renderToTexture父类调用");
        return textureInID;
    }

    public static void loadMTFilterLibrary() {
        // Each library loads in its own try block, so a failure is printed and the remaining loads
        // still run.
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
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public String getClassName() {
        // Slash-separated JNI-style class path passed to nInitGL.
        return "com/renvozo/core/pixrendercore/PixCustomFilter";
    }

    public long getNativeInstance() {
        return nativeInstance;
    }

    public void initGL() {
        try {
            this.nativeInstance = this.nCreate();
        } catch (UnsatisfiedLinkError e) {
            Log.e("PixCustomFilter", "nCreate catch fail, loadLibrary and try again");
            this.nativeInstance = 0L;
        }
    }

    public void initRenderCallback() {
        if (this.isNativeInit()) {
            this.nInitGL(this.nativeInstance, this.getClassName());
        }
    }

    public boolean isNativeInit() {
        return this.nativeInstance != 0L;
    }

    public void releaseGL() {
        if (this.isNativeInit()) {
            this.nReleaseGL(this.nativeInstance);
        }
    }

    protected long nativeInstance = 0;
}
