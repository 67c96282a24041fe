/*
 * Renders player frames on a dedicated GL thread. A HandlerThread owns an EglCore, a WindowSurface
 * on the view's SurfaceTexture, and an OES-texture SurfaceTexture that the player decodes into.
 * Attaching starts the thread and builds EGL. Once the view texture is available, the display and
 * player textures are created and binding to the player is posted to the main thread. Each
 * available frame is drawn by AlphaVideoGLRender and swapped on the GL thread; detaching posts
 * cleanup and quits the thread, and the next attach waits for it before reusing the shared fields.
 */
package com.renvozo.mtplayer.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;

import com.renvozo.mtplayer.gles.AlphaVideoGLRender;
import com.renvozo.mtplayer.gles.glengine.EglCore;
import com.renvozo.mtplayer.gles.glengine.GLUtils;
import com.renvozo.mtplayer.gles.glengine.WindowSurface;
import com.renvozo.mtplayer.utils.DebugLog;

public class MediaGLTextureView extends MediaTextureView {

	private static final String TAG = "MediaGLTextureView";

	private HandlerThread mHandlerThread;
	private Handler mHandler;
	/**
	 * Thread quitting after the last detach; the next init joins it so its cleanup finishes before
	 * new EGL state is built.
	 */
	private HandlerThread mQuittingThread;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	private EglCore mEglCore = null;
	private WindowSurface mWindowSurface = null;

	private SurfaceTexture mPlayerSurfaceTexture = null;
	private SurfaceTexture mViewSurfaceTexture = null;

	private AlphaVideoGLRender mAlphaVideoGLRender = null;

	/**
	 * Whether the window surface is current on the GL thread; it is reset whenever the window
	 * surface is created or released, so the next draw makes it current again.
	 */
	private boolean isMakeCurrent = false;

	public MediaGLTextureView(Context context) {
		super(context);
		setOpaque(false);
	}

	public MediaGLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOpaque(false);
	}

	@Override
	public int getRenderViewType() {
		return 4;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		init();
	}

	private void init() {
		// A live thread means init already ran for this attachment.
		if (mHandlerThread != null) {
			return;
		}

		DebugLog.d(TAG, "init");
		mHandlerThread = new HandlerThread("MediaGLTextureView");
		mHandlerThread.start();

		final HandlerThread previousThread = mQuittingThread;
		mQuittingThread = null;
		mHandler = new Handler(mHandlerThread.getLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Let the previous GL thread finish its cleanup before the shared fields are used.
				if (previousThread != null) {
					try {
						previousThread.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				initializeEGLCore();

				// If a view texture is still recorded, the display surface is rebuilt on the new
				// context.
				if (mViewSurfaceTexture != null) {
					initDisplaySurface(mViewSurfaceTexture);
				}
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		//cancel pending action
		mMainHandler.removeCallbacks(mBindPlayerTextureRunnable);

		release();

		if (mPlayer != null) {
			// The player is detached from its surface at once on the main thread, while the GL
			// cleanup runs later on the GL thread.
			mPlayer.setSurface(null);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
		super.onSurfaceTextureAvailable(surfaceTexture, width, height);

		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					initDisplaySurface(surfaceTexture);
				}
			});
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					releaseDisplaySurface();
				}
			});
		}

		// Returning false tells TextureView not to release the texture itself;
		// releaseDisplaySurface releases it on the GL thread.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int width, final int height) {
		super.onSurfaceTextureSizeChanged(surfaceTexture, width, height);

		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifySurfaceChanged(width, height);
				}
			});
		}
	}

	private void initDisplaySurface(SurfaceTexture surfaceTexture) {
		DebugLog.d(TAG, "initDisplaySurface");
		// Without an EGL core, e.g. after its creation failed, no display surface is made.
		if (mEglCore == null) {
			return;
		}

		mViewSurfaceTexture = surfaceTexture;
		isMakeCurrent = false;

		try {
			mWindowSurface = new WindowSurface(mEglCore, mViewSurfaceTexture);
		} catch (Exception e) {
			DebugLog.e(TAG, "initializeWindowSurface failed.", e);
			return;
		}

		initPlayerSurfaceTexture();

		if (mAlphaVideoGLRender != null) {
			mAlphaVideoGLRender.onSurfaceCreated(null, null);
		}
	}

	private void releaseDisplaySurface() {
		DebugLog.d(TAG, "releaseDisplaySurface");
		if (mWindowSurface != null) {
			mWindowSurface.release();
		}

		if (mViewSurfaceTexture != null) {
			mViewSurfaceTexture.release();
		}

		mWindowSurface = null;
		mViewSurfaceTexture = null;
		isMakeCurrent = false;
	}

	private Runnable mBindPlayerTextureRunnable = new Runnable() {
		@Override
		public void run() {
			bindToMediaPlayer();
		}
	};

	private void initPlayerSurfaceTexture() {
		// Creates the player texture only once. When a window surface exists, it must first be
		// made current, and the result is stored in isMakeCurrent so notifyDrawFrame can skip that
		// call.
		if (mPlayerSurfaceTexture == null && (mWindowSurface == null || (isMakeCurrent = mWindowSurface.makeCurrent()))) {
			int[] textures = new int[1];
			GLUtils.createExternalOESTex(textures); // 创建OES格式的纹理
			DebugLog.d(TAG, "createExternalOESTex " + textures[0]);
			mPlayerSurfaceTexture = new SurfaceTexture(textures[0]);
			mPlayerSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
				@Override
				public void onFrameAvailable(SurfaceTexture surfaceTexture) {
					notifyDrawFrame();
				}
			}, mHandler);

			mAlphaVideoGLRender = new AlphaVideoGLRender();
			mAlphaVideoGLRender.setInputTexture(mPlayerSurfaceTexture, textures);

			// Removing before posting keeps at most one bind pending.
			mMainHandler.removeCallbacks(mBindPlayerTextureRunnable);
			mMainHandler.post(mBindPlayerTextureRunnable);
		}
	}

	@Override
	public SurfaceTexture getPlayerSurfaceTexture() {
		return mPlayerSurfaceTexture;
	}

	private void initializeEGLCore() {
		DebugLog.d(TAG, "initializeEGLCore");
		try {
			mEglCore = new EglCore.Builder().build();
		} catch (Exception e) {
			DebugLog.e(TAG, "initializeEGLCore failed.", e);
			return;
		}
	}

	private void notifyDrawFrame() {
		if (mWindowSurface != null) {
			// makeCurrent is retried on each frame until it succeeds; frames before that are not
			// drawn.
			if (!isMakeCurrent) {
				isMakeCurrent = mWindowSurface.makeCurrent();
			}

			if (isMakeCurrent) {
				mAlphaVideoGLRender.onDrawFrame(null);
				mWindowSurface.swapBuffers();
			}
		}
	}

	private void notifySurfaceChanged(int width, int height) {
		DebugLog.d(TAG, "notifySurfaceChanged " + width + " " + height);
		if (mAlphaVideoGLRender != null) {
			mAlphaVideoGLRender.onSurfaceChanged(null, width, height);
		}
	}

	@Override
	public void setVideoSize(int width, int height) {
		// Only half of the decoded height is reported to the superclass, e.g. 720x1280 becomes
		// 720x640.
		super.setVideoSize(width, height / 2);
	}

	private void release() {
		DebugLog.d(TAG, "release");
		if (mHandlerThread == null) {
			return;
		}

		// Cleanup is posted before quitSafely, which still runs messages already due, so it
		// executes before the looper stops.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A null core means EGL creation failed and there is nothing to release.
				if (mEglCore == null) {
					return;
				}

				releaseDisplaySurface();

				if (mPlayerSurfaceTexture != null) {
					mPlayerSurfaceTexture.release();
				}
				mPlayerSurfaceTexture = null;

				mEglCore.release();

				mAlphaVideoGLRender = null;
			}
		});

		mQuittingThread = mHandlerThread;
		mHandlerThread.quitSafely();
		mHandlerThread = null;
		mHandler = null;
	}
}
