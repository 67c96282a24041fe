/*
 * A surface view backend whose EGL context is created sharing objects with the context taken from
 * an OffscreenSurface, or unshared when none is given or sharing fails. The constructor installs
 * ShareContextFactory, which creates the ES 2.0 context and, on destroy, frees the renderer's
 * shaders once before destroying the context. It also installs RgbConfigChooser fixed to 5/6/5
 * colour with no alpha and a depth buffer of at least 16 bits. glThreadId is set from outside and
 * reset to zero on detach and finalize. onMeasure requires the callback to be a
 * RenderCallbackHolder.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import background.save.OffscreenSurface;

import com.renvozo.debug.Logger;
import com.renvozo.mtmvcore.backend.android.AndroidRenderer;
import com.renvozo.mtmvcore.backend.android.SurfaceViewBackend;

import background.save.ErrorResult;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * GLSurfaceView whose OpenGL ES 2.0 context is created as a share context
 * of the EGL context supplied by an {@link OffscreenSurface}.
 */
public final class ShareGlSurfaceView
		extends SurfaceViewBackend {

	public static final int debugFlag;

	static {
		debugFlag = 0;
	}

	/**
	 * Starts at 0 and returns to 0 after onDetachedFromWindow or finalize; nonzero only between a
	 * setGlThreadId call and one of those resets.
	 */
	public long glThreadId = 0;
	public final GlRenderer callback;

	public ShareGlSurfaceView(final Context context, final GlRenderer callback, final AndroidRenderer shareGl, final OffscreenSurface renderThread) {
		super(context);
		this.callback = callback;
		final EGLContext shareContext;
		// With no render thread, EGL_NO_CONTEXT is passed on, so the factory accepts it and
		// createContext builds an unshared context. If getEGLContext returns null, the factory
		// constructor throws instead.
		if (renderThread != null) {
			shareContext = renderThread.getEGLContext();
		} else {
			Logger.b("GLSurfaceView20", "cannot get shared eglcontext", null);
			shareContext = EGL10.EGL_NO_CONTEXT;
		}
		setEGLContextFactory(new ShareContextFactory(shareContext, shareGl));
		// Only configs with exactly 5/6/5 bits and zero alpha are accepted; if none exist,
		// chooseConfig returns null.
		setEGLConfigChooser(new RgbConfigChooser(5, 6, 5, 0));
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		glThreadId = 0;
	}

	@Override
	public final void onPause() {
		super.onPause();
		Logger.a("GLSurfaceView20", "onPause");
	}

	@Override
	public final void onResume() {
		super.onResume();
		Logger.a("GLSurfaceView20", "onResume");
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		((RenderCallbackHolder) callback).getClass();
		// getSize ignores the mode, so an AT_MOST 1080 spec gives width 1080, as if it were
		// EXACTLY.
		final int w = View.MeasureSpec.getSize(widthMeasureSpec);
		final int h = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		Logger.c("GLSurfaceView20", "GlSurfaceView onMeasure, width:"+w+", height:"+h, null);
	}

	@Override
	public final void finalize()
			throws Throwable {
		super.finalize();
		this.glThreadId = 0;
	}

	public void setGlThreadId(long glThreadId) {
		this.glThreadId = glThreadId;
	}

	public long getGlThreadId() {
		return glThreadId;
	}

	/**
	 * Context factory that GLSurfaceView calls on its GL thread; it keeps the share context and
	 * the renderer whose shaders are released on the first destroy.
	 */
	public static final class ShareContextFactory
			implements GLSurfaceView.EGLContextFactory {

		public final EGLContext shareContext;
		public AndroidRenderer renderer;

		public ShareContextFactory(final EGLContext shareContext, AndroidRenderer renderer) {
			if (shareContext != null) {
				this.shareContext = shareContext;
				this.renderer = renderer;
			} else {
				throw new RuntimeException("Cannot use a share eglContext is null");
			}
		}

		@Override
		public final EGLContext createContext(final EGL10 egl, final EGLDisplay display, final EGLConfig eglConfig) {
			Logger.a("b$c", "create OpenGL ES 2.0 ShareContext");

			// Drain and log any pending EGL errors
			while (true) {
				// eglGetError reports and resets the last error; looping until EGL_SUCCESS logs
				// stale errors here so that they are not mistaken for errors from
				// eglCreateContext.
				final int error = egl.eglGetError();
				if (error == EGL10.EGL_SUCCESS) {
					break;
				}
				Logger.b("GLSurfaceView20", String.format("%s: EGL error: 0x%x", "Before eglCreateContext", error), null);
			}

			// Request an OpenGL ES 2.0 context
			final int[] attribs = new int[] {/*EGL_CONTEXT_CLIENT_VERSION*/0x3098, 2, EGL10.EGL_NONE};
			// When shareContext is EGL_NO_CONTEXT, this call already creates an unshared context.
			final EGLContext shared = egl.eglCreateContext(display, eglConfig, shareContext, attribs);

			while (true) {
				final int error = egl.eglGetError();
				if (error == EGL10.EGL_SUCCESS) {
					break;
				}
				Logger.b("GLSurfaceView20", String.format("%s: EGL error: 0x%x", "After eglCreateContext", error), null);
			}

			// On a failed shared create, the same attributes are tried without sharing, and
			// whatever that second call returns goes straight to GLSurfaceView.
			if (shared != null && shared != EGL10.EGL_NO_CONTEXT)
				return shared;
			// Fall back to an unshared context
			return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
		}

		@Override
		public final void destroyContext(final EGL10 egl, final EGLDisplay display, final EGLContext context) {
			// renderer.destroyShaders() runs while the context still exists, and at most once per factory
			// because the field is cleared; later calls only destroy the context.
			if (renderer != null) {
				renderer.destroyShaders();
				renderer = null;
			}

			Logger.a("b$c", "destroy OpenGL ES 2.0 ShareContext");

			// Runs on every call, including after the renderer has been cleared.
			egl.eglDestroyContext(display, context);
			Logger.a("b$c", "destroy OpenGL ES 2.0 ShareContext complete");
		}
	}

	/**
	 * Picks the first config with a depth buffer of at least 16 bits and the
	 * exact requested red, green, blue and alpha sizes.
	 */
	public static final class RgbConfigChooser
			implements GLSurfaceView.EGLConfigChooser {

		/**
		 * Exact values a config must report; compared with == after the depth check.
		 */
		public final int redSize;
		public final int greenSize;
		public final int blueSize;
		public final int alphaSize;

		public RgbConfigChooser(final int red, final int green, final int blue, final int alpha) {
			redSize   = red;
			greenSize = green;
			blueSize  = blue;
			alphaSize = alpha;
		}

		/**
		 * Loose minimum of 4 bits per colour so that eglChooseConfig returns a superset; exact
		 * sizes are filtered in chooseConfig. Static, so every instance shares it.
		 */
		public static final int[] configSpec = new int[] {
				EGL10.EGL_RED_SIZE, 4,
				EGL10.EGL_GREEN_SIZE, 4,
				EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, 4,
				EGL10.EGL_NONE
		};

		/**
		 * Finds a suitable EGLConfig.
		 *
		 * @param egl     the egl library
		 * @param display the connection with the display
		 * @return a suitable configuration
		 */
		@Override
		public final EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
			// Get the number of minimally matching EGL configurations
			final int[] count = new int[1];
			// A null array with size 0 makes this call only report the match count.
			egl.eglChooseConfig(display, configSpec, null, 0, count);
			final int totalConfigurations = count[0];

			if (totalConfigurations <= 0)
				throw new IllegalArgumentException("No configs match configSpec");

			// Allocate then read the array of minimally matching EGL configs
			final EGLConfig[] configs = new EGLConfig[totalConfigurations];
			// The second call fills an array sized from the first count.
			egl.eglChooseConfig(display, configSpec, configs, totalConfigurations, count);
			// Find the first matching config
			for (final EGLConfig config : configs) {
				final int depthStencil = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
				final int stencilSize = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
				// For example, a config reporting depth 24 with R5 G6 B5 A0 passes here and then
				// matches 5/6/5/0; one reporting depth 0 is skipped.
				if (depthStencil >= 16 && stencilSize >= 0) {
					final int red = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
					final int green = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
					final int blue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
					final int alpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
					if (red == redSize && green == greenSize && blue == blueSize && alpha == alphaSize) {
						return config;
					}
				}
			}
			// Reached when no config both has enough depth and matches the sizes exactly.
			return null;
		}

		/**
		 * Retrieve a value from the EGL library.
		 */
		public final int getConfigAttrib(final EGL10 egl,
		                            final EGLDisplay display,
		                            final EGLConfig config,
		                            final int attribute) {
			// Every call writes into the same single-element attribValue buffer, so each result is
			// read before the next query overwrites it.
			final int[] attributeFound = attribValue;
			if (egl.eglGetConfigAttrib(display, config, attribute, attributeFound)) {
				// A failed query yields 0, which fails the depth check but counts as a match for a
				// requested size of 0, such as alpha here.
				return attributeFound[0];
			} else
				return 0;
		}

		public final int[] attribValue = new int[1];
	}

	/**
	 * Listener implementation holding only a renderer reference, with no methods of its own.
	 */
	public final static class SharedContextHolder
			implements ErrorResult.ShareContextListener {

		public AndroidRenderer renderer;
	}
}
