/*
 * Implements EglCore on the javax.microedition EGL10 API. The constructor gets and initializes the
 * default display, picks a config and creates a context, optionally shared with an existing one:
 * GLES 3 when FLAG_TRY_GLES3 is set and creation succeeds, otherwise GLES 2. Surfaces are then
 * created against the stored config and wrapped in EglSurfaceManager10; each overload taking
 * AbsEglSurfaceManager unwraps it and delegates to its EGLSurface version. The display, config and
 * context fields are shared by every method until release() tears them down and resets them.
 */
package com.renvozo.mtplayer.gles.glengine.impl10;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.renvozo.mtplayer.gles.glengine.AbsEglContextManager;
import com.renvozo.mtplayer.gles.glengine.AbsEglSurfaceManager;
import com.renvozo.mtplayer.gles.glengine.EglCore;
import com.renvozo.mtplayer.gles.glengine.exception.MTEglCheckRuntimeException;
import com.renvozo.mtplayer.utils.DebugLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglCore10Impl extends EglCore {
    private static final String TAG = "EglCore10Impl";
    /**
     * EGL entry point.
     */
    private EGL10 mEgl;
    /**
     * EGL display object.
     */
    private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
    /**
     * EGL config object.
     */
    private EGLConfig mEglConfig;

    /**
     * Renderable type bit for OpenGL ES 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /**
     * Used as the attribute key both when creating the context and when querying its client
     * version afterwards.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * These size fields are written by getConfig and then read by chooseConfig as the targets a
     * candidate config must meet, so getConfig must set them before chooseConfig runs.
     */
    private int depthSize;
    private int stencilSize;
    private int redSize;
    private int greenSize;
    private int blueSize;
    private int alphaSize;
    /**
     * One-element scratch buffer reused by every findConfigAttrib call; each lookup overwrites it,
     * and its value is read immediately.
     */
    private int[] mValue;

    public static final int FLAG_RECORDABLE = 0x01;

    /**
     * Flag requesting a GLES 3 context; GLES 2 is used if that fails.
     */
    public static final int FLAG_TRY_GLES3 = 0x02;

    /**
     * Records the version of GLES we end up with.
     */
    private int mGlVersion = -1;

    /**
     * The same manager object is returned by getEglContext, so callers see it cleared when
     * release() calls setNoEGLContext.
     */
    private EglContextManager10 mEglContext = new EglContextManager10();

    /**
     * A non-null sharedContext must be an EglContextManager10, otherwise the cast throws
     * ClassCastException; null means no sharing.
     */
    public EglCore10Impl(AbsEglContextManager sharedContext, int flags) {
        this(sharedContext == null ? null : ((EglContextManager10) sharedContext).getEGLContext(), flags);
    }

    public EglCore10Impl(EGLContext sharedContext, int flags) {
        mValue = new int[1];
        if (mEglDisplay != EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }

        // EGL expects EGL_NO_CONTEXT, not null, as the share_context argument when no sharing is
        // wanted.
        if (sharedContext == null) {
            sharedContext = EGL10.EGL_NO_CONTEXT;
        }

        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }

        // eglInitialize needs an int[2] to receive the major and minor EGL version; those values
        // are not used here.
        if (!mEgl.eglInitialize(mEglDisplay, new int[2])) {
            mEglDisplay = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        EGLConfig config = null;

        // Try to get a GLES3 context, if requested.
        if ((flags & FLAG_TRY_GLES3) != 0) {
            // Requests an RGB888 config with a 16-bit depth buffer; for version 3,
            // filterConfigSpec adds no renderable-type attribute.
            config = getConfig(mEgl, mEglDisplay, true, 3);
            if (config != null) {
                int[] attrib3_list = {
                        EGL_CONTEXT_CLIENT_VERSION, 3,
                        EGL10.EGL_NONE};
                EGLContext context = mEgl.eglCreateContext(mEglDisplay, config, sharedContext,
                        attrib3_list);
                // Success is judged by eglGetError, which also clears the pending error. On any
                // other code, nothing is stored and the context manager stays empty, so the GLES 2
                // block below runs.
                int err = mEgl.eglGetError();
                if (err == EGL10.EGL_SUCCESS) {
                    mEglConfig = config;
                    mEglContext.setEGLContext(context);
                    mGlVersion = 3;
                }
            }
        }
        if (mEglContext.isNoContext()) {  // GLES 2 only, or GLES 3 attempt failed
            // Same colour and depth request, but filterConfigSpec adds EGL_RENDERABLE_TYPE with
            // the ES2 bit.
            config = getConfig(mEgl, mEglDisplay, true, 2);
            if (config == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }
            int[] attrib2_list = {
                    EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE};
            EGLContext context = mEgl.eglCreateContext(mEglDisplay, config, sharedContext,
                    attrib2_list);
            // EGL_BAD_CONFIG throws in checkEglError; any other failure is logged there and
            // throws below.
            checkEglError("eglCreateContext");
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                throw new RuntimeException("eglCreateContext failed");
            }
            // The config is stored together with the context, because every later window or
            // pbuffer surface is created with mEglConfig and must match this context.
            mEglConfig = config;
            mEglContext.setEGLContext(context);
            mGlVersion = 2;
        }

        // Confirm with query.
        int[] values = new int[1];
        // Only used for the debug log; values[0] should read 2 or 3, matching mGlVersion.
        mEgl.eglQueryContext(mEglDisplay, mEglContext.getEGLContext(),
                EGL_CONTEXT_CLIENT_VERSION, values);
        if (DebugLog.ENABLE_DEBUG)
            DebugLog.d(TAG, "EGLContext created, client version " + values[0]);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setPresentationTime(AbsEglSurfaceManager eglSurface, long presentationTimeNsec) {
    }

    @Override
    public AbsEglSurfaceManager createOffscreenSurfaceManager(int width, int height) {
        // Wraps a pbuffer of the given size from createOffscreenSurface.
        return new EglSurfaceManager10(createOffscreenSurface(width, height));
    }

    @Override
    public AbsEglContextManager getEglContext() {
        return mEglContext;
    }

    @Override
    public int getGlVersion() {
        // -1 only until the constructor finishes, then 2 or 3 depending on which branch created
        // the context.
        return mGlVersion;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (mEglDisplay != EGL10.EGL_NO_DISPLAY) {
                if (DebugLog.ENABLE_DEBUG)
                    DebugLog.w(TAG, "[EGLLifecycle] EglCore WARNING: EglCore was not explicitly released -- state may be leaked:" + this);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Builds an attribute list from the size fields, asks EGL for matching configs, then narrows
     * them with chooseConfig. Whenever no config matches, it throws IllegalArgumentException
     * instead of returning null.
     */
    private EGLConfig getConfig(EGL10 egl, EGLDisplay display,
                                boolean withDepth, int openGLESVersion) {
        redSize = 8;
        greenSize = 8;
        blueSize = 8;
        alphaSize = 0;
        depthSize = withDepth ? 16 : 0;
        stencilSize = 0;

        // The GLES version number itself, 2 or 3, is passed to filterConfigSpec, which acts only
        // on 2.
        int renderableType = openGLESVersion;

        int[] attribList = {
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_NONE
        };

        attribList = filterConfigSpec(attribList, renderableType);

        // Get an appropriate EGL config
        int[] numConfigs = new int[1];
        // The first call passes a null array and size 0, so EGL only reports how many configs
        // match in numConfigs.
        if (!egl.eglChooseConfig(display, attribList, null, 0, numConfigs)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        int numChooseConfigs = numConfigs[0];
        if (numChooseConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        EGLConfig[] choosenConfigs = new EGLConfig[numChooseConfigs];
        // The second call fills an array sized from the first count. EGL can return configs with
        // larger sizes than requested, which is why chooseConfig filters again.
        if (!egl.eglChooseConfig(display, attribList, choosenConfigs, choosenConfigs.length, numConfigs)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig config = chooseConfig(egl, display, choosenConfigs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;

    }

    @Override
    public int checkEglError(String msg) {
        int error;
        if ((error = mEgl.eglGetError()) != EGL10.EGL_SUCCESS) {
            if (error == EGL10.EGL_BAD_CONFIG) {
                throw new MTEglCheckRuntimeException(error, msg + ": EGL error: 0x" + Integer.toHexString(error));
            }
            Log.e(TAG, "checkEglError:" + error + " msg:" + msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
        return error;
    }

    @Override
    public boolean isCurrent(AbsEglSurfaceManager eglSurface) {
        // The argument must be an EglSurfaceManager10, as must every AbsEglSurfaceManager passed
        // to this class; any other type throws ClassCastException.
        return isCurrent(((EglSurfaceManager10) eglSurface).getEGLSurface());
    }

    @Override
    public void logCurrent(String msg) {
        EGLDisplay display;
        EGLContext context;
        EGLSurface surface;

        display = mEgl.eglGetCurrentDisplay();
        context = mEgl.eglGetCurrentContext();
        surface = mEgl.eglGetCurrentSurface(EGL10.EGL_DRAW);
        if (DebugLog.ENABLE_DEBUG)
            DebugLog.d(TAG, "Current EGL (" + msg + "): display=" + display + ", context=" + context + ", surface=" + surface);
    }

    /**
     * Example: the six attribute pairs plus EGL_NONE give length 13. The new array has length 15:
     * indices 0 to 11 are copied, 12 holds EGL_RENDERABLE_TYPE, 13 holds the ES2 bit and 14 holds
     * EGL_NONE.
     */
    private int[] filterConfigSpec(int[] configSpec, int renderableType) {
        if (renderableType != 2) {
            return configSpec;
        }
        // Insert EGL_RENDERABLE_TYPE = ES2 before the terminating EGL_NONE.
        int len = configSpec.length;
        int[] newConfigSpec = new int[len + 2];
        System.arraycopy(configSpec, 0, newConfigSpec, 0, len - 1);
        newConfigSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
        newConfigSpec[len] = EGL_OPENGL_ES2_BIT;
        newConfigSpec[len + 1] = EGL10.EGL_NONE;
        return newConfigSpec;
    }

    /**
     * Returns the first config, in EGL's order, whose depth and stencil are at least the requested
     * sizes and whose red, green, blue and alpha equal them exactly. For example, depth 24,
     * stencil 8 and RGB888 with alpha 0 passes; RGBA8888 is rejected because alpha 8 is not 0.
     */
    private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            if ((d >= depthSize) && (s >= stencilSize)) {
                int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                if ((r == redSize) && (g == greenSize)
                        && (b == blueSize) && (a == alphaSize)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * When eglGetConfigAttrib fails, the default 0 is returned, so a failed depth lookup counts as
     * 0 and fails the depth check against 16.
     */
    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }

    @Override
    public void release() {
        if (DebugLog.ENABLE_DEBUG)
            DebugLog.w(TAG, "[EGLLifecycle] EglCore release:" + this);
        if (mEglDisplay != EGL10.EGL_NO_DISPLAY) {
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            if (!mEgl.eglDestroyContext(mEglDisplay, mEglContext.getEGLContext()) && DebugLog.ENABLE_DEBUG) {
                DebugLog.e(TAG, "display:" + mEglDisplay + " context: " + mEglContext + " tid=" + Long.toString(Thread.currentThread().getId()));
            }
            mEgl.eglTerminate(mEglDisplay);
        }

        // Fields are reset even when no display was set, so a second release() skips the EGL calls
        // and finalize() no longer warns.
        mEglDisplay = EGL10.EGL_NO_DISPLAY;
        mEglContext.setNoEGLContext();
        mEglConfig = null;
    }

    public EGLSurface createWindowSurfaceTemp(Object surface) {
        // mEglConfig must be set, which the constructor guarantees until release(); an
        // EGL_BAD_CONFIG error makes checkEglError throw before the null check.
        EGLSurface eglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface, null);
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    @Override
    public AbsEglSurfaceManager createWindowSurface(Object surface) {
        return new EglSurfaceManager10(createWindowSurfaceTemp(surface));
    }


    /**
     * Creates an off-screen pbuffer EGLSurface.
     */
    public EGLSurface createOffscreenSurface(int width, int height) {
        // A pbuffer is sized only by these attributes; it is rendered to like a window surface but
        // never shown.
        int[] surfaceAttribs = {
                EGL10.EGL_WIDTH, width,
                EGL10.EGL_HEIGHT, height,
                EGL10.EGL_NONE
        };
        EGLSurface eglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, surfaceAttribs);
        checkEglError("eglCreatePbufferSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    public boolean isCurrent(EGLSurface eglSurface) {
        // True only when this core's context is current on the calling thread and the given
        // surface is its draw surface.
        return mEglContext.getEGLContext().equals(mEgl.eglGetCurrentContext()) && eglSurface.equals(mEgl.eglGetCurrentSurface(EGL10.EGL_DRAW));
    }

    @Override
    public boolean makeCurrent(AbsEglSurfaceManager eglSurface) {
        return makeCurrent(((EglSurfaceManager10) eglSurface).getEGLSurface());
    }

    @Override
    public void makeCurrent(AbsEglSurfaceManager draw,AbsEglSurfaceManager read){
        makeCurrent(((EglSurfaceManager10) draw).getEGLSurface(),((EglSurfaceManager10) read).getEGLSurface());
    }

    /**
     * Binds the same surface for drawing and reading. Failure is reported as false, and a missing
     * display is only logged before EGL is still called.
     */
    public boolean makeCurrent(EGLSurface eglSurface) {
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            if (DebugLog.ENABLE_DEBUG)
                DebugLog.d(TAG, "NOTE: makeCurrent w/o display");
        }
        return mEgl.eglMakeCurrent(mEglDisplay, eglSurface, eglSurface,
                mEglContext.getEGLContext());
    }

    /**
     * Unlike the single-surface overload, failure here throws instead of returning false.
     */
    public void makeCurrent(EGLSurface drawSurface,EGLSurface readSurface) {
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            if (DebugLog.ENABLE_DEBUG)
                DebugLog.d(TAG, "NOTE: makeCurrent w/o display");
        }
        if (!mEgl.eglMakeCurrent(mEglDisplay, drawSurface, readSurface,
                mEglContext.getEGLContext())) {
            throw new RuntimeException("eglMakeCurrent(draw,read) failed");
        }
    }

    @Override
    public boolean makeNothingCurrent() {
        // Detaches any context and surfaces from the calling thread without destroying them.
        return mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
    }

    @Override
    public String queryString(int what) {
        return mEgl.eglQueryString(mEglDisplay, what);
    }

    @Override
    public int querySurface(AbsEglSurfaceManager eglSurface, int what) {
        return querySurface(((EglSurfaceManager10) eglSurface).getEGLSurface(), what);
    }

    /**
     * The single int the query writes is returned as is; the boolean result of eglQuerySurface is
     * not checked.
     */
    public int querySurface(EGLSurface eglSurface, int what) {
        int[] value = new int[1];
        mEgl.eglQuerySurface(mEglDisplay, eglSurface, what, value);
        return value[0];
    }

    @Override
    public boolean releaseSurface(AbsEglSurfaceManager eglSurface) {
        return releaseSurface(((EglSurfaceManager10) eglSurface).getEGLSurface());
    }

    /**
     * Destroys the EGL surface; the handle must not be made current or swapped afterwards.
     */
    public boolean releaseSurface(EGLSurface eglSurface) {
        return mEgl.eglDestroySurface(mEglDisplay, eglSurface);
    }

    @Override
    public boolean swapBuffers(AbsEglSurfaceManager eglSurface) {
        return swapBuffers(((EglSurfaceManager10) eglSurface).getEGLSurface());
    }

    public boolean swapBuffers(EGLSurface eglSurface) {
        // Posts the back buffer of a window surface; the surface is expected to be current with
        // this context.
        return mEgl.eglSwapBuffers(mEglDisplay, eglSurface);
    }
}
