/*
 * Picks an EGL config by first asking for one matching the 8-bit-per-channel spec in configSpec,
 * then retrying with a 5/6/5 spec if that call fails, and throwing if both fail. The retry spec
 * keeps the same renderable-type and recordable attributes but drops the alpha request.
 */
package app.gl;

import android.opengl.GLSurfaceView;

import com.renvozo.debug.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class Rgb8888ConfigChooser
		implements GLSurfaceView.EGLConfigChooser {

	@Override
	public final EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
		final EGLConfig[] configs = new EGLConfig[1];
		final int[] numConfigs = new int[1];
		// Asks for at most one config; only the boolean result of the call decides whether the
		// fallback runs.
		if (!egl.eglChooseConfig(display, configSpec, configs, 1, numConfigs)) {
			Logger.d("GlxEglConfigChooser", "failed to find valid RGB8888 EGL14 EGLConfig,"+"trying to find RGB565");
			final int[] configSpec = new int[] {
					EGL10.EGL_RED_SIZE, 5,
					EGL10.EGL_GREEN_SIZE, 6,
					EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_RENDERABLE_TYPE, 4,
					/*EGL_RECORDABLE_ANDROID*/0x3142, 1,
					EGL10.EGL_NONE
			};
			if (!egl.eglChooseConfig(display, configSpec, configs, 1, numConfigs)) {
				// Reaching this means both queries failed, so no config is returned and the
				// surface setup stops with an unchecked exception.
				throw new RuntimeException("failed to find valid RGB8888 and RGB565 EGL14 EGLConfig");
			}
		}
		return configs[0];
	}

	/**
	 * Read by chooseConfig on every call for the first attempt; the array contents are used as
	 * they stand.
	 */
	public final int[] configSpec = new int[] {
			EGL10.EGL_RED_SIZE, 8,
			EGL10.EGL_GREEN_SIZE, 8,
			EGL10.EGL_BLUE_SIZE, 8,
			EGL10.EGL_ALPHA_SIZE, 8,
			EGL10.EGL_RENDERABLE_TYPE, 4,
			/*EGL_RECORDABLE_ANDROID*/0x3142, 1,
			EGL10.EGL_NONE
	};
}
