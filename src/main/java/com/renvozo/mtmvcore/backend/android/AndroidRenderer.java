/*
 * Draws an offscreen texture as a full-screen quad on an Android GL view and connects that view to
 * the render config. The constructor first checks through a temporary EGL display that an ES 2.0
 * config exists, then builds a ShareGlSurfaceView or a GlTextureView, attaches the touch helper
 * and registers itself as a toggle listener. The view's renderer callbacks then run in order:
 * onSurfaceCreated builds the shader program and vertex buffer, and the first onSurfaceChanged
 * calls the render config's create and sets ready. After that, onDrawFrame calls render() and then
 * draws the quad. destroy and destroyShaders clear ready first so that later frames return early.
 */
package com.renvozo.mtmvcore.backend.android;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Display;
import android.view.View;

import app.gl.GLRenderThread;
import app.gl.GlTextureView;
import app.gl.RenderCallbackHolder;
import app.gl.Rgb8888ConfigChooser;
import app.gl.ShareGlSurfaceView;

import background.save.OffscreenSurface;

import com.renvozo.debug.Logger;
import com.renvozo.flymedia.glx.utils.GlxRuntimeException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public final class AndroidRenderer implements GLSurfaceView.Renderer,
        ToggleRenderViewListener {

    /**
     * Attribute key passed to getConfigAttrib in onSurfaceCreated; a nonzero answer is logged as
     * coverage sampling.
     */
    private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

    /**
     * Four interleaved vertices for a triangle strip, each four floats (16 bytes) as X, Y, S, T,
     * covering all of clip space. The top corners (Y = 1) take T = 1, so texture row T = 0 lands
     * at the bottom of the screen.
     */
    public static final float VERTEX_DATA[] = {
            // X, Y, S, T
            -1.0f, 1.0f, 0f, 1f, 1.0f, 1.0f, 1f, 1f, -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f };

    public final TouchEventHelper touchHelper;
    public final AndroidGraphicsHost host;
    public View view;
    public boolean created = false;
    /**
     * Becomes true only after the first onSurfaceChanged has called create; onDrawFrame draws
     * nothing while it is false.
     */
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /** Set once the hosting fragment has resumed. */
    public final AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * onSurfaceCreated fills these from the default display, and onSurfaceChanged then overwrites
     * them with the real surface size used by onDrawFrame.
     */
    public int width, height;
    public final OffscreenSurface offscreenSurface;
    /**
     * Stays 0 when compiling or linking fails, and drawTexture treats 0 as "do not draw".
     */
    public int program;
    public int vertexShader, fragmentShader;
    public FloatBuffer vertexBuffer;
    public int positionLocation, texCoordLocation, textureUnitLocation;
    // 当前渲染模式是否从外部反馈为实时渲染模式
    public volatile static boolean alwaysRender = false;
    /**
     * Records the mode last chosen by updateRenderMode, including for views that get no
     * setRenderMode call.
     */
    public boolean continuousRender = true;
    /**
     * Held by onDrawFrame around render() and drawTexture() so the two run as one step.
     */
    public final Object frameLock = new Object();

    /**
     * One-element output array reused by every getConfigAttrib call.
     */
    public final int[] configValue = new int[1];

    public AndroidRenderer(AndroidGraphicsHost androidGraphicsHost,
                    AndroidApplicationConfiguration androidConfiguration,
                    RenderCallbackHolder rendererImpl, OffscreenSurface offscreenSurface) {
        host = androidGraphicsHost;
        touchHelper = new TouchEventHelper(host.getContext());
        touchHelper.listener = host.getRenderConfig();
        this.offscreenSurface = offscreenSurface;

        // This display is initialised only to count matching configs and is terminated right after
        // the query; the views create their own EGL setup later.
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(display, new int[2]);
        int[] EGL_ATTRIBUTES = new int[]{
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[10];
        int result[] = new int[1];
        egl10.eglChooseConfig(display, EGL_ATTRIBUTES, configs, configs.length, result);
        egl10.eglTerminate(display);
        // When eglChooseConfig matches zero configs, construction fails here before any view
        // exists.
        if (result[0] <= 0) {
            throw new GlxRuntimeException("Libmtmvcore requires OpenGL ES 2.0");
        }
        // One chooser instance serves whichever view type is built below.
        Rgb8888ConfigChooser config = new Rgb8888ConfigChooser();

        // If glViewType matches neither branch, view stays null, so no touch listener is attached
        // and the preserve step only logs an error.
        if ( androidConfiguration.glViewType == AndroidApplicationConfiguration.GLViewType.GLSurfaceView ) {
            final ShareGlSurfaceView glView = new ShareGlSurfaceView(host.getContext(),
                    rendererImpl, this, offscreenSurface);
            view = glView;
            glView.setEGLConfigChooser(config);
            glView.setRenderer(this);
        } else if ( androidConfiguration.glViewType == AndroidApplicationConfiguration.GLViewType.TextureView ) {
            final GlTextureView glView = new GlTextureView(host.getContext(), rendererImpl,
                    this, offscreenSurface);
            view = glView;
            glView.setEGLContextClientVersion(2);
            glView.setEGLConfigChooser(config);
            glView.setRenderer(this);
        }
        if ( view != null ) {
            view.setOnTouchListener(touchHelper);
        }

        // Keep the EGL context across onPause so GL textures and shaders are not lost
        if ( view == null ) {
            Logger.error("AndroidGraphics", "cannot set mPreserveEGLContextOnPause attribute to view, view is null", null);
        } else if (view instanceof ShareGlSurfaceView || view instanceof GLRenderThread) {
            try {
                Method method = view.getClass().getMethod("setPreserveEGLContextOnPause", boolean.class);
                method.invoke(view, true);
            } catch (Exception e) {
                host.log("Method GLSurfaceView or MTTextureView setPreserveEGLContextOnPause not found, e:" + e.toString());
            }
        }

        // destroy removes this listener only when view is still non-null.
        androidGraphicsHost.getRenderConfig().addToggleRenderViewListener(this);
    }

    public void destroy() {
        // Cleared before anything else so any frame drawn during teardown returns at once.
        ready.set(false);
        if (view != null) {
            host.getRenderConfig().removeToggleRenderViewListener(this);
            Logger.debug("AndroidGraphics", "prepare destroy, set glsurfaceview to null");
            // Must run before view is nulled, because pauseView does nothing on a null view.
            pauseView();
            view = null;
        }
        // Runs even when view was already null.
        host.getRenderConfig().requestResetFboInOffscreenGlEnv(true);
        Logger.info("AndroidGraphics", "AndroidGraphics destroyed", null);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // While background saving, the frame is skipped entirely and is not even cleared.
        if (host.getRenderConfig().isBackgroundSaving()) {
            return;
        }
        if (!ready.get()) {
            return;
        }
        gl.glViewport(0, 0, this.width, this.height);

        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // render() finishes before drawTexture() samples the offscreen texture, and both happen
        // under frameLock.
        synchronized (frameLock) {
            host.getRenderConfig().render();
            drawTexture();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.debug("AndroidGraphics", "onSurfaceChanged, width:" + width + ", height:" + height);
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
        // created survives surface recreation, so create runs once per renderer and later changes
        // only resize. ready is set after create, so onDrawFrame cannot call render() first. On
        // the first change, resize still runs right after create.
        if (!created) {
            host.getRenderConfig().create(width, height);
            created = true;
            ready.set(true);
        }
        host.getRenderConfig().resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.debug("AndroidGraphics", "onSurfaceCreated");
        ((EGL10)EGLContext.getEGL()).eglGetCurrentContext();
        host.log("OGL renderer: " + gl.glGetString(GL10.GL_RENDERER));
        host.log("OGL vendor: " + gl.glGetString(GL10.GL_VENDOR));
        host.log("OGL version: " + gl.glGetString(GL10.GL_VERSION));
        host.log("OGL extensions: " + gl.glGetString(GL10.GL_EXTENSIONS));

        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int r = getConfigAttrib(egl10, display, config, EGL10.EGL_RED_SIZE);
        int g = getConfigAttrib(egl10, display, config, EGL10.EGL_GREEN_SIZE);
        int b = getConfigAttrib(egl10, display, config, EGL10.EGL_BLUE_SIZE);
        int a = getConfigAttrib(egl10, display, config, EGL10.EGL_ALPHA_SIZE);
        int d = getConfigAttrib(egl10, display, config, EGL10.EGL_DEPTH_SIZE);
        int s = getConfigAttrib(egl10, display, config, EGL10.EGL_STENCIL_SIZE);
        // Takes the larger of the two counts. For example, EGL_SAMPLES 0 and coverage 4 give
        // samples 4 and coverage sampling true. Queries that fail read as 0.
        int samples = Math.max(getConfigAttrib(egl10, display, config, EGL10.EGL_SAMPLES),
                getConfigAttrib(egl10, display, config, EGL_COVERAGE_SAMPLES_NV));
        int coverageSample = getConfigAttrib(egl10, display, config, EGL_COVERAGE_SAMPLES_NV);
        boolean coverageSampling = coverageSample != 0;

        host.log("framebuffer: (" + r + ", " + g + ", " + b + ", " + a + ")");
        host.log("depthbuffer: (" + d + ")");
        host.log("stencilbuffer: (" + s + ")");
        host.log("samples: (" + samples + ")");
        host.log("coverage sampling: (" + coverageSampling + ")");

        // Provisional size until onSurfaceChanged supplies the surface's own size.
        Display display2 = host.getWindowManager2().getDefaultDisplay();
        this.width = display2.getWidth();
        this.height = display2.getHeight();
        gl.glViewport(0, 0, this.width, this.height);

        // Passes position and texture coordinates through unchanged; the pixel shader below only
        // samples u_TextureUnit at the interpolated coordinate.
        String vertexShaderCode =
                "attribute vec2 a_TextureCoordinates;\n" +
                        "attribute vec4 a_Position;\n" +
                        "varying vec2 v_TextureCoordinates;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    v_TextureCoordinates = a_TextureCoordinates;\n" +
                        "    gl_Position = a_Position;\n" +
                        "}";
        String pixelShaderCode =
                "precision mediump float;\n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        "varying vec2 v_TextureCoordinates;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);\n" +
                        "}";

        // Remains 0 unless every stage succeeds. A failed link deletes the new program, and
        // drawTexture then draws nothing.
        int linkedProgram = 0;
        vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        Logger.info("AndroidGraphics", "create shader environment, vertexShader:" + vertexShader, null);
        // The fragment shader is compiled only after the vertex shader compiled successfully; the
        // assignment happens inside the condition.
        if (vertexShader != 0 && (fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, pixelShaderCode)) != 0) {
            Logger.info("AndroidGraphics", "create shader environment, pixelShader:" + fragmentShader, null);

            int newProgram = GLES20.glCreateProgram();
            Logger.debug("AndroidGraphics", "create shader environment, program:" + newProgram);
            if (newProgram != 0) {
                GLES20.glAttachShader(newProgram, vertexShader);
                GLES20.glAttachShader(newProgram, fragmentShader);
                GLES20.glLinkProgram(newProgram);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(newProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    Logger.error("ES20_ERROR", "Could not link program: ", null);
                    Logger.error("ES20_ERROR", GLES20.glGetProgramInfoLog(newProgram), null);
                    GLES20.glDeleteProgram(newProgram);
                } else {
                    linkedProgram = newProgram;
                }
            }
        }
        program = linkedProgram;

        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        textureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        // Direct buffer in native byte order, 16 floats × 4 bytes = 64 bytes. put leaves the
        // position at 16, which is why drawTexture sets the position before each use.
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_DATA.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(VERTEX_DATA);
    }

    /**
     * Returns the new handle, or 0 when glCreateShader fails or compilation fails; a failed handle
     * is deleted first. Like every GLES20 call here, it needs a current GL context on the calling
     * thread.
     */
    public static int compileShader(int type, String shaderCode) {
        final int shaderHandle = GLES20.glCreateShader(type);
        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, shaderCode);
            GLES20.glCompileShader(shaderHandle);
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                Logger.error("ES20_ERROR", "Could not compile shader " + type + ":", null);
                Logger.error("ES20_ERROR", GLES20.glGetShaderInfoLog(shaderHandle), null);
                GLES20.glDeleteShader(shaderHandle);
                return 0;
            }
        }
        return shaderHandle;
    }

    /**
     * Clears ready, then deletes each GL object and resets its field to 0 or null. A second call
     * finds nothing to delete, and drawTexture returns early afterwards. The deletions take effect
     * only on a thread with the context current.
     */
    public void destroyShaders() {
        ready.set(false);

        if (vertexShader != 0) {
            GLES20.glDeleteShader(vertexShader);
            vertexShader = 0;
        }
        if (fragmentShader != 0) {
            GLES20.glDeleteShader(fragmentShader);
            fragmentShader = 0;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        Logger.debug("AndroidGraphics", "onDestroyShader complete");
        host.log("destroyed when AndroidGraphics dispose");
    }

    public void drawTexture() {
        // Skips drawing when the program, the offscreen surface, its texture or the vertex buffer
        // is missing.
        if (program == 0 || offscreenSurface == null || offscreenSurface.getTextureId() == 0 ||
                vertexBuffer == null) {
            return;
        }

        GLES20.glUseProgram(program);

        int textureId = offscreenSurface.getTextureId();
        // The texture is bound to unit 0, and the sampler uniform is pointed at the same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLocation, 0);

        vertexBuffer.position(0);
        // Stride 16 bytes = four floats per vertex; position reads X, Y from float 0.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        vertexBuffer.position(0);
        // Starting at float 2 makes the texture-coordinate attribute read S, T from each 16-byte
        // vertex.
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        vertexBuffer.position(0);
        // Four strip vertices form two triangles that fill the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public int getConfigAttrib(EGL10 egl10, EGLDisplay display, EGLConfig config, int attribute) {
        // Returns 0 when the query fails, so unsupported attributes log as 0.
        if (egl10.eglGetConfigAttrib(display, config, attribute, configValue)) {
            return configValue[0];
        }
        return 0;
    }

    /**
     * Pauses whichever of the two view types is present; it does nothing without a view.
     */
    public void pauseView() {
        if (view != null) {
            if (view instanceof ShareGlSurfaceView) {
                ((ShareGlSurfaceView) view).onPause();
            }
            if (view instanceof GlTextureView) {
                ((GlTextureView) view).pauseRendering();
            }
        }
    }

    public void resumeView() {
        // Resuming is skipped while background saving, so the view stays paused.
        if (view != null && !host.getRenderConfig().isBackgroundSaving()) {
            if (view instanceof ShareGlSurfaceView) {
                ((ShareGlSurfaceView) view).onResume();
            }
            if (view instanceof GlTextureView) {
                GLRenderThread textureView = (GlTextureView) view;
                Logger.debug("TextureView20", "begin onResume, " + Thread.currentThread().getId());
                GLRenderThread.GLThread glThread = textureView.glThread;
                GLRenderThread.ThreadManager threadManager = GLRenderThread.threadManager;
                // Does GlTextureView's resume by hand under the thread manager's monitor. It
                // clears the pause request, asks for a render and wakes waiting threads. It then
                // waits until the GL thread has exited, is no longer paused, or has completed a
                // render.
                synchronized (threadManager) {
                    Logger.info("GLThread", "onResume tid=" + glThread.getId(), null);
                    glThread.requestPaused = false;
                    glThread.requestRender = true;
                    glThread.renderComplete = false;
                    threadManager.notifyAll();
                    // Wait until the render thread has left the paused state
                    boolean interrupted = false;
                    while (!glThread.exited && glThread.paused && !glThread.renderComplete) {
                        Logger.info("MTTextureView", "onResume waiting for !mPaused.", null);
                        try {
                            GLRenderThread.threadManager.wait();
                        } catch (InterruptedException e) {
                            // The interrupt is noted and the flag restored once the wait ends.
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    Logger.debug("MTTextureView", "onResume complete");
                }
                Logger.debug("TextureView20", "end onResume");
            }
        }
    }

    public void updateRenderMode(boolean continuous) {
        if (view == null) {
            return;
        }
        // alwaysRender overrides the request. For example, alwaysRender true with continuous false
        // still gives continuous rendering.
        final boolean render = alwaysRender || continuous;
        continuousRender = render;

        // Only views that are GLSurfaceView instances get the new render mode; other views keep
        // only the continuousRender field.
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view)
                    .setRenderMode(render ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }
}
