/*
 * Shows video on a plain SurfaceView that the player draws to directly through its SurfaceHolder.
 * The holder arrives through surfaceCreated and is cleared in surfaceDestroyed. setPlayer and
 * surfaceCreated each hand the holder to the player, so either may come first. relayout sizes the
 * view with VideoLayoutHelper and fixes the buffer to the video size; flip, padding and rotation
 * are only logged.
 */
package com.renvozo.mtplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.renvozo.mtplayer.IMediaPlayer;
import com.renvozo.mtplayer.utils.DebugLog;
import com.renvozo.mtplayer.utils.VideoLayoutHelper;

public class MediaSurfaceView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {

	private static final String TAG = MediaSurfaceView.class.getSimpleName();
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; hasSurface reports on it.
	 */
	private SurfaceHolder mSurfaceHolder = null;
	private IMediaPlayer mPlayer;

	private int mVideoWidth = 0;
	private int mVideoHeight = 0;

	private int mVideoSarNum = 0;
	private int mVideoSarDen = 0;

	private int mLayoutMode = 1;
	private int mWindowWidth = -1;
	private int mWindowHeight = -1;

	public MediaSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MediaSurfaceView(Context context) {
		super(context);
		init();
	}

	private void init() {
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setBackgroundColor(Color.TRANSPARENT);
	}

	private void relayout() {
		// Nothing is laid out until both video dimensions are positive.
		if (mVideoWidth <= 0 || mVideoHeight <= 0) {
			return;
		}

		// Rotation is passed as 0 because this view does not rotate video.
		int[] layoutSize = VideoLayoutHelper.getVideoLayoutSize(getContext(), mLayoutMode, mWindowWidth, mWindowHeight,
				mVideoWidth, mVideoHeight, mVideoSarNum, mVideoSarDen, 0);
		if (layoutSize != null) {
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				if (layoutSize[0] != params.width || layoutSize[1] != params.height) {
					params.width = layoutSize[0];
					params.height = layoutSize[1];

					setLayoutParams(params);
				}
			}

			if (mSurfaceHolder != null) {
				// The surface buffer keeps the decoded size, e.g. 1920x1080, while the view takes
				// the computed layout size, so the buffer is scaled to the view.
				mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
			}
		}
	}

	@Override
	public final int getRenderViewType() {
		return 0;
	}

	@Override
	public boolean hasSurface() {
		return mSurfaceHolder != null;
	}

	@Override
	public void releaseDisplay() {
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
		mPlayer = null;
	}

	@Override
	public void setLayoutMode(int layoutMode) {
		mLayoutMode = layoutMode;
		relayout();
	}

	@Override
	public void setPlayer(IMediaPlayer player) {
		mPlayer = player;
		if (player != null) {
			if (mSurfaceHolder != null) {
				player.setDisplay(mSurfaceHolder);
			}
			player.setScreenOnWhilePlaying(true);
		}
		invalidate();
		requestLayout();
	}

	@Override
	public void setVideoFlip(boolean horizontallyFlip, boolean verticallyFlip) {
		// Flipping, padding and rotation are unsupported here; these setters only log and store
		// nothing.
		DebugLog.e("", "SurfaceView doesn't support flipping!\n");
	}

	@Override
	public void setVideoPadding(int widthPadding, int heightPadding) {
		DebugLog.e("", "SurfaceView doesn't support video padding!\n");
	}

	@Override
	public void setVideoRotation(int degree) {
		DebugLog.e("", "SurfaceView doesn't support rotation (" + degree + ")!\n");
	}

	@Override
	public void setVideoSampleAspectRatio(int num, int den) {
		mVideoSarNum = num;
		mVideoSarDen = den;
		relayout();
	}

	@Override
	public void setVideoSize(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		relayout();
	}

	@Override
	public void setWindowSize(int width, int height) {
		mWindowWidth = width;
		mWindowHeight = height;
		relayout();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		DebugLog.d(TAG, "---------surfaceChanged w=" + w + " h" + h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DebugLog.d(TAG, "---------surfaceCreated :  holder : " + holder + "  --[obj]" + hashCode());
		this.mSurfaceHolder = holder;
		if (mPlayer != null && holder != null) {
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugLog.d(TAG, "----------surfaceDestroyed");
		// The holder is cleared first so hasSurface turns false, then the player stops drawing to
		// it.
		mSurfaceHolder = null;
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}
}
