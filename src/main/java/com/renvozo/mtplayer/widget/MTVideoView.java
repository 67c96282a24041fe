/*
 * Plays a path inside a FrameLayout that holds a render view, an optional cover image and an
 * optional controller, and drives a lazily built MTVideoPlayer that reports its events to this
 * view first. Most setters cache their value in a field and forward it only when a player exists;
 * createVideoPlayer replays that cache into each new player. start restores or builds the player,
 * builds the render view if needed, then sets the data source and starts; stopPlayback releases
 * the player, reset keeps it. enterBackGround hands a live player to PlayerHolder by path, and
 * start takes it back. Callbacks keep the cover and controller in step, and some skip that when an
 * app listener returns true.
 */
package com.renvozo.mtplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvozo.mtplayer.IDownloader;
import com.renvozo.mtplayer.IMediaPlayer;
import com.renvozo.mtplayer.IReleaseHandler;
import com.renvozo.mtplayer.MTDecoderConfig;
import com.renvozo.mtplayer.MTMediaPlayer;
import com.renvozo.mtplayer.MTPlayerFactory;
import com.renvozo.mtplayer.PlayStatisticsFetcher;
import com.lormeren.video.R;
import com.renvozo.mtplayer.gles.AlphaVideoGLRender;
import com.renvozo.mtplayer.utils.PlayerHolder;

/**
 * Registers itself for the player's callbacks in initListeners, so it can update the cover and
 * controller before, or instead of, the app listener stored for the same event.
 */
public class MTVideoView extends FrameLayout implements IMediaController.MediaPlayerControl,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnIsBufferingListener,
        IMediaPlayer.OnBufferingProgressListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnNativeInvokeListener,
        IMediaPlayer.OnPlayStateChangeListener {

    /**
     * Render type codes accepted by setRender; a code that matches none of the branches there,
     * RENDER_SURFACEVIEW included, yields a MediaSurfaceView.
     */
    public static final int RENDER_SURFACEVIEW = 0;
    public static final int RENDER_TEXTUREVIEW = 1;
    public static final int RENDER_GLSURFACEVIEW = 2;
    public static final int RENDER_ALPHA_GLSURFACEVIEW = 3;
    public static final int RENDER_ALPHA_TEXTUREVIEW = 4;

    //for touch to doPauseResume
    private float mTouchShowControllerArea = 0.0f;

    //surface
    private IRenderView mRenderView;
    //影像渲染模式
    private int mRenderViewType;
    //播放器
    private MTVideoPlayer mVideoPlayer;
    //播放器类型
    private MTPlayerFactory mPlayerFactory;
    /**
     * Neither the interceptor nor the rollback listener is called here; both are handed to each
     * player in initListeners, and the interceptor is also forwarded on set when a player exists.
     */
    private MTPlayerInterceptor mPlayerInterceptor;
    //播放src
    private String mPath;
    //播放控制器
    private IMediaController mController;

    //listener
    private View.OnClickListener mOnPlayListener;
    /**
     * App listeners; each is invoked from the matching callback of this view, after or instead of
     * the view's own handling, as each callback decides.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnIsBufferingListener mOnIsBufferingListener;
    private IMediaPlayer.OnBufferingProgressListener mOnBufferingProgressListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnNativeInvokeListener mOnNativeInvokeListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnPlayStateChangeListener mOnPlayStateChangeListener;
    private OnPlayerRollbackListener mOnPlayerRollbackListener;

    //native日志级别
    private int mNativeLogLevel = 8;

    //视频基本信息
    private int mVideoWidth = 0;
    /**
     * Width and height here, and the SAR pair below, hold the last values from onVideoSizeChanged;
     * they stay 0 until the first report and are not cleared by stop or reset.
     */
    private int mVideoHeight = 0;

    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;
    /**
     * Cached like the other playback settings below and replayed into each new player by
     * createVideoPlayer.
     */
    private long mMaxLoadingTime = 0;
    //播放速度
    private float mPlaybackRate = 1.0f;
    //音量
    private float mAudioVolume = 1.0f;
    //视频旋转角度
    private int mVideoDegree = 0;
    /**
     * mRotationDegree is what was applied to the render view and is reapplied whenever a new
     * render view is set; mVideoDegree above only records the rotation the player reported in
     * onInfo.
     */
    private int mRotationDegree = 0;
    /**
     * When true, a nonzero reported rotation is applied automatically in onInfo.
     */
    private boolean mAutoRotate = true;

    //padding
    private int mVideoWidthPadding = 0;
    /**
     * The mVideo* paddings record what the player reported; mWidthPadding and mHeightPadding are
     * what was last applied to the render view and are reapplied to each new one.
     */
    private int mVideoHeightPadding = 0;
    private int mWidthPadding = 0;
    private int mHeightPadding = 0;
    /**
     * When true, nonzero paddings reported in onInfo are applied at once.
     */
    private boolean mAutoPadding = true;

    /**
     * These flags reach a player only through their setters or the replay in createVideoPlayer.
     */
    private boolean mLooping = false;
    private boolean mAutoPlay = true;
    private boolean mHardRealTime = false;
    private boolean mRtspUseTcp = false;
    //seek状态
    private boolean mSeeking = false;
    //渲染可见
    private boolean mRenderVisible = true;
    //是否保持亮屏
    private boolean mScreenOnWhilePlaying = false;
    //render view 布局模式
    private int mLayoutMode = 1;
    //view大小固定
    private int mLayoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Fixed size for this view; setRenderView reapplies it only when both values are positive, so
     * the MATCH_PARENT defaults are never pushed to the render view.
     */
    private int mLayoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mStreamType = 0;
    //忽略SAR参数
    private boolean mIgnoreVideoSAR = false;
    /**
     * Cached decoder config handed to each new player at construction; setDecoderConfigCopyFrom
     * copies into this object rather than replacing it.
     */
    private MTDecoderConfig mtDecoderConfig = new MTDecoderConfig();

    //通过seek 调整缓冲的长度
    private long mSeekAdjustBufferTime = 300;

    //播放器cover
    private ImageView mCoverView;
    /**
     * Inflated controller layout; init wraps it in an MTMediaController once initView has
     * finished.
     */
    private View mControllerView;
    //download
    private IDownloader mDownloader;

    /**
     * When false, release keeps the render view attached, and start reuses it if its type still
     * matches; enterBackGround removes it regardless.
     */
    private boolean removeRenderViewOnStop = true;

    /**
     * Passing null attributes means initView does nothing, so no cover view, render view or
     * controller is created here; setCoverVisible then has nothing to act on.
     */
    public MTVideoView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Attributes may choose a render view, a controller layout, keep-screen-on and the touch area
     * fraction.
     */
    public MTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Builds a player from the current factory and decoder config, wires this view's listeners and
     * attaches an existing render view, then replays each cached setting through its public
     * setter; with mVideoPlayer now set, each setter rewrites its field with the same value and
     * forwards it.
     */
    private void createVideoPlayer() {
        mVideoPlayer = new MTVideoPlayer(mPlayerFactory, mtDecoderConfig);
        mVideoPlayer.setIgnoreVideoSAR(mIgnoreVideoSAR);
        initListeners(mVideoPlayer);

        if (mRenderView != null) {
            mVideoPlayer.setRenderView(mRenderView);
        }
        mVideoPlayer.setScreenOnWhilePlaying(mScreenOnWhilePlaying);
        // Settings that have no cached field, such as the buffer durations and the buffer pool,
        // are not replayed here.
        setNativeLogLevel(mNativeLogLevel);
        setStreamType(mStreamType);
        setMaxLoadingTime(mMaxLoadingTime);
        setPlaybackRate(mPlaybackRate);
        setAudioVolume(mAudioVolume);
        setLooping(mLooping);
        setAutoPlay(mAutoPlay);
        setHardRealTime(mHardRealTime);
        setRtspUseTcp(mRtspUseTcp);
        setDownloader(mDownloader);
        setSeekAdjustBufferTime(mSeekAdjustBufferTime);
    }

    private void init(Context context, AttributeSet attrs) {
        //save appcontext
        MTMediaPlayer.setContext(context.getApplicationContext());
        initView(context, attrs);
        // mControllerView is set only when the layout attribute named a controller, so without one
        // there is no controller until setMediaController is called.
        if (mControllerView != null) {
            setMediaControllerView(mControllerView);
        }
    }

    /**
     * The rollback listener and interceptor are taken from the fields as they are now, and every
     * other callback is routed to this view; restoreBackGroundPlay also calls this, so a held
     * player is re-pointed at this view.
     */
    private void initListeners(MTVideoPlayer videoPlayer) {
        videoPlayer.setPlayerRollbackListener(mOnPlayerRollbackListener);
        videoPlayer.setPlayerInterceptor(mPlayerInterceptor);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnIsBufferingListener(this);
        videoPlayer.setOnSeekCompleteListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnInfoListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnVideoSizeChangedListener(this);
        videoPlayer.setOnNativeInvokeListener(this);
        videoPlayer.setOnPlayStateChangeListener(this);
        videoPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Child order matters: the render view from attributes is added at index 0, then the cover,
     * then the controller, so the cover sits above the video and the controller above the cover.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTVideoView);
            mScreenOnWhilePlaying = a.getBoolean(R.styleable.MTVideoView_keep_screen_on_while_playing, false);

            //render view
            int rid = a.getInt(R.styleable.MTVideoView_render_view, -1);
            // -1 means the attribute is absent; the render view is then built on the first start
            // from mRenderViewType, which defaults to 0.
            if (rid > -1) {
                setRender(context, rid);
            }
            //surface分离层，cover view保持单独一层，且在surface顶层
            mCoverView = new ImageView(context);
            addView(mCoverView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The cover starts hidden and is shown by stop, completion, unconsumed errors and
            // refreshCover.
            mCoverView.setVisibility(View.GONE);

            //控制器布局
            int cvid = a.getResourceId(R.styleable.MTVideoView_media_controller_layout, 0);
            // A resource id of 0 means no controller layout was given.
            if (cvid != 0) {
                loadMediaControllerView(context, cvid);
            }
            // Fraction of the view height, measured from the top, in which a touch on the
            // controller toggles pause and resume; see onMediaControllerTouchListener.
            mTouchShowControllerArea = a.getFloat(R.styleable.MTVideoView_touch_show_controller_area, 0.0f);

            a.recycle();
        }
    }

    private void loadMediaControllerView(Context context, int cid) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it default FrameLayout params.
        mControllerView = inflater.inflate(cid, null);
        addView(mControllerView);
    }

    /**
     * The player is released with the handler and dropped, so the next start builds a new one; the
     * render view goes too only when removeRenderViewOnStop is true.
     */
    private void release(IReleaseHandler onAfterStopListener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.release(onAfterStopListener);
        }
        mVideoPlayer = null;
        if (removeRenderViewOnStop && mRenderView != null) {
            View renderView = (View) mRenderView;
            removeView(renderView);
            mRenderView = null;
        }
    }

    /**
     * Puts the controller into its paused, hidden state and shows the cover.
     */
    private void resetView() {
        if (mController != null) {
            mController.updatePausePlay(false);
            mController.hide();
        }
        setCoverVisible(true);
    }

    /**
     * Stops the player if one exists, then always resets the view, so the cover shows even with no
     * player.
     */
    private void stop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }
        resetView();
    }

    //app进入后台
    public void enterBackGround() {
        // Only a player that is not stopped is handed to PlayerHolder under the current path, and
        // the field is cleared so a later stopPlayback cannot stop it; a stopped player stays in
        // the field.
        if (mVideoPlayer != null && !mVideoPlayer.isStopped()) {
            PlayerHolder.hold(mVideoPlayer, mPath);
            mVideoPlayer = null;
        }
        // The render view is removed unconditionally, unlike in release; the next start builds a
        // new one.
        if (mRenderView != null) {
            View renderView = (View) mRenderView;
            removeView(renderView);
            mRenderView = null;
        }
    }

    public long getBitrate() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getBitrate();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * With no player, returns a new MTDecoderConfig filled from the cached one through copyFrom.
     */
    public MTDecoderConfig getDecoderConfigCopy() {
        if (mVideoPlayer == null) {
            return new MTDecoderConfig().copyFrom(mtDecoderConfig);
        }
        return mVideoPlayer.getDecoderConfigCopy();
    }

    @Override
    public long getDuration() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getDuration();
        }
        return 0;
    }

    public boolean getIgnoreVideoSAR() {
        return mIgnoreVideoSAR;
    }

    @Override
    public int getLayoutMode() {
        return mLayoutMode;
    }

    public PlayStatisticsFetcher getPlayStatisticsFetcher() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPlayStatisticsFetcher();
        }
        return null;
    }

    public Exception getPlayerException() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPlayerException();
        }
        return null;
    }

    /**
     * Prefers the live player's factory, which can differ from mPlayerFactory when
     * setMediaPlayerFactory was called after that player was built.
     */
    public MTPlayerFactory getPlayerFactory() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPlayerFactory();
        }
        return mPlayerFactory;
    }

    public IRenderView getRenderView() {
        return mRenderView;
    }

    public int getRenderViewType() {
        return mRenderViewType;
    }

    public int getVideoDecoder() {
        if (mVideoPlayer == null) {
            return 0;
        } else {
            return mVideoPlayer.getVideoDecoder();
        }
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public String getVideoPath() {
        return mPath;
    }

    public MTVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public int getVideoRotation() {
        return mRotationDegree;
    }

    public int getVideoSarDen() {
        return mVideoSarDen;
    }

    public int getVideoSarNum() {
        return mVideoSarNum;
    }

    /**
     * Returns the last reported width; 0 before any onVideoSizeChanged.
     */
    public int getVideoWith() {
        return mVideoWidth;
    }

    @Override
    public boolean isPlaying() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Reports stopped when no player exists.
     */
    public boolean isStopped() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isStopped();
        }
        return true;
    }

    @Override
    public void onBufferingProgress(IMediaPlayer mp, int progress) {
        if (mController != null) {
            if (progress < 100) {
                mController.updateBufferingProgress(progress);
            } else if (!mSeeking) {
                mController.dismissBufferingProgress();
            }
        }
        if (mOnBufferingProgressListener != null) {
            mOnBufferingProgressListener.onBufferingProgress(mp, progress);
        }
    }

    @Override
    public boolean onCompletion(IMediaPlayer mp) {
        // Consumed only when an app listener returns true; otherwise the cover is shown and the
        // controller switches to paused. The player is always told true.
        if (mOnCompletionListener != null && mOnCompletionListener.onCompletion(mp)) {
            //如果已经接受处理
            return true;
        }
        setCoverVisible(true);
        if (mController != null) {
            mController.updatePausePlay(false);
        }
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Cleared before the app listener runs, so a failed seek cannot keep the buffering
        // indicator from being dismissed afterwards.
        mSeeking = false;
        if (mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra)) {
            //如果已经接受处理
            return true;
        }
        // errors 802 and 807 leave the view state untouched
        if (what != 802 && what != 807) {
            resetView();
        }
        // Returns false whenever no app listener consumed the error.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // The cases update cached values before the app listener is asked, so padding and rotation
        // are applied even when the listener consumes the event.
        switch (what) {
            // width padding
            case 10:
                mVideoWidthPadding = extra;
                // A zero value is recorded but not applied, so an earlier nonzero padding stays on
                // the render view. For example extra 16 with a recorded height padding of 8 gives
                // setVideoPadding(16, 8).
                if (mAutoPadding && extra != 0) {
                    setVideoPadding(extra, mVideoHeightPadding);
                }
                break;
            // height padding
            case 11:
                mVideoHeightPadding = extra;
                if (mAutoPadding && extra != 0) {
                    setVideoPadding(mVideoWidthPadding, extra);
                }
                break;
            // rotation
            case 4:
                mVideoDegree = extra;
                // Same rule as the paddings: zero is recorded in mVideoDegree but does not undo an
                // applied rotation.
                if (mAutoRotate && extra != 0) {
                    setVideoRotation(extra);
                }
                break;
            default:
                break;
        }
        // Only the cover step below is skipped when the listener returns true.
        if (mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra)) {
            //如果已经接受处理
            return true;
        }
        // first frame rendered: hide the cover
        if (what == 2) {
            setCoverVisible(false);
        }
        return false;
    }

    @Override
    public void onIsBuffering(IMediaPlayer mp, boolean buffering) {
        // The start of buffering shows the indicator at 1; the end of buffering dismisses it only
        // when no seek is pending.
        if (mController != null) {
            if (buffering) {
                mController.updateBufferingProgress(1);
            } else if (!mSeeking) {
                mController.dismissBufferingProgress();
            }
        }
        if (mOnIsBufferingListener != null) {
            mOnIsBufferingListener.onIsBuffering(mp, buffering);
        }
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        // Without an app listener the native request is declined by returning false.
        if (mOnNativeInvokeListener != null) {
            return mOnNativeInvokeListener.onNativeInvoke(what, args);
        }
        return false;
    }

    @Override
    public void onPlayStateChange(int state) {
        if (mOnPlayStateChangeListener != null) {
            mOnPlayStateChangeListener.onPlayStateChange(state);
        }
        // State 0 dismisses the buffering indicator after the app listener has run.
        if (state == 0) {
            if (mController != null) {
                mController.dismissBufferingProgress();
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The controller is enabled and shown before the app's prepared listener runs.
        if (mController != null) {
            mController.setEnabled(true);
            mController.show();
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp, boolean seekSuccess) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(mp, seekSuccess);
        }
        // Cleared after the app listener; the indicator stays while the player still reports
        // buffering, and onIsBuffering dismisses it when buffering ends.
        mSeeking = false;
        final MTVideoPlayer videoPlayer = mVideoPlayer;
        if (mController != null && videoPlayer != null && !videoPlayer.isBuffering()) {
            mController.dismissBufferingProgress();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Values are only cached here for the getters; this view changes no layout in response.
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
    }

    @Override
    public boolean pause() {
        // Outside a playback state nothing is paused and false is returned.
        if (mVideoPlayer != null && mVideoPlayer.isInPlaybackState()) {
            mVideoPlayer.pause();
            if (mController != null) {
                mController.refreshAllState(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the cover and returns it so the caller can set an image; the result is null when the
     * view was built without attributes.
     */
    public ImageView refreshCover() {
        setCoverVisible(true);
        return mCoverView;
    }

    public void requestForceRefresh() {
        if (mVideoPlayer != null) {
            mVideoPlayer.requestForceRefreshNow();
        }
    }

    /**
     * Unlike stopPlayback, keeps the player and rebuilds the render view; see
     * reset(IReleaseHandler).
     */
    public void reset() {
        reset(null);
    }

    /**
     * Looks up a held player by the current path; a missing or stopped one leaves this view
     * unchanged. A restored player is re-pointed at this view's listeners and render view, and the
     * cover is hidden.
     */
    public void restoreBackGroundPlay() {
        MTVideoPlayer videoPlayer = PlayerHolder.get(mPath);
        if (videoPlayer == null || videoPlayer.isStopped()) {
            return;
        }
        mVideoPlayer = videoPlayer;
        initListeners(videoPlayer);

        if (mRenderView != null) {
            videoPlayer.setRenderView(mRenderView);
        }
        setCoverVisible(false);
        if (mController != null) {
            mController.setEnabled(true);
            // The controller shows playing only when the player is in a playback state, not paused
            // and not at its end.
            if (!videoPlayer.isPaused() && !videoPlayer.isPlayComplete() && videoPlayer.isInPlaybackState()) {
                mController.updatePausePlay(true);
            } else {
                mController.updatePausePlay(false);
            }
        }
    }

    public void runOnGLSync(Runnable gl) {
        if (mRenderView != null && mRenderView instanceof MediaGLSurfaceView) {
            MediaGLSurfaceView glSurfaceView = (MediaGLSurfaceView) mRenderView;
            glSurfaceView.runOnGLSync(gl);
        }
    }

    @Override
    public void seekTo(long pos) {
        seekTo(pos, false);
    }

    /**
     * Setters of this kind cache their value so createVideoPlayer can replay it, and forward it at
     * once when a player exists.
     */
    public void setAudioVolume(float volume) {
        mAudioVolume = volume;
        if (mVideoPlayer != null) {
            mVideoPlayer.setAudioVolume(volume);
        }
    }

    public void setAutoPadding(boolean autoPadding) {
        mAutoPadding = autoPadding;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (mVideoPlayer != null) {
            mVideoPlayer.setAutoPlay(autoPlay);
        }
    }

    public void setAutoRotate(boolean autoRotate) {
        mAutoRotate = autoRotate;
    }

    public void setCoverVisible(boolean visible) {
        if (mCoverView != null) {
            mCoverView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Copies into the existing cached object rather than keeping the caller's instance.
     */
    public void setDecoderConfigCopyFrom(MTDecoderConfig config) {
        mtDecoderConfig.copyFrom(config);
        if (mVideoPlayer != null) {
            mVideoPlayer.setDecoderConfigCopyFrom(config);
        }
    }

    public void setDownloader(IDownloader downloader) {
        mDownloader = downloader;
        if (mVideoPlayer != null) {
            mVideoPlayer.setDownloader(downloader);
        }
    }

    /**
     * Not cached: with no player this call has no effect, and a player built later does not
     * receive these values.
     */
    public void setExoBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setExoBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
        }
    }

    //修改渲染回调
    public void setGLRenderListener(MediaGLSurfaceView.OnRenderListener listener) {
        if (mRenderView != null && mRenderView instanceof MediaGLSurfaceView) {
            MediaGLSurfaceView glSurfaceView = (MediaGLSurfaceView) mRenderView;
            glSurfaceView.setOnRenderListener(listener);
        }
    }

    public void setHardRealTime(boolean hardRealTime) {
        mHardRealTime = hardRealTime;
        if (mVideoPlayer != null) {
            mVideoPlayer.setHardRealTime(hardRealTime);
        }
    }

    //忽略SAR
    public void setIgnoreVideoSAR(boolean ignoreVideoSAR) {
        // Not forwarded; applies only to players created afterward in createVideoPlayer.
        mIgnoreVideoSAR = ignoreVideoSAR;
    }

    @Override
    public void setLayoutMode(int layoutMode) {
        mLayoutMode = layoutMode;
        if (mRenderView != null) {
            mRenderView.setLayoutMode(layoutMode);
        }
    }

    //固定window大小
    public void setLayoutParams(int width, int height) {
        // Width and height are kept so setRenderView can reapply them. The render view gets a
        // window size only for positive values, so MATCH_PARENT or WRAP_CONTENT changes only this
        // view's params; with no params yet, plain ViewGroup params are created.
        mLayoutWidth = width;
        mLayoutHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
        if (width > 0 && height > 0 && mRenderView != null) {
            mRenderView.setWindowSize(width, height);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mVideoPlayer != null) {
            mVideoPlayer.setLooping(looping);
        }
    }

    /**
     * Applied only when the render view is a MediaGLSurfaceView; otherwise the bitmap is ignored.
     */
    public void setLutImage(Bitmap bitmap) {
        if (mRenderView instanceof MediaGLSurfaceView) {
            MediaGLSurfaceView surfaceView = (MediaGLSurfaceView) mRenderView;
            surfaceView.setLutImage(bitmap);
        }
    }

    public void setMaxLoadingTime(long maxLoadingTime) {
        mMaxLoadingTime = maxLoadingTime;
        if (mVideoPlayer != null) {
            mVideoPlayer.setMaxLoadingTime(maxLoadingTime);
        }
    }

    public void setMediaController(IMediaController controller) {
        // Passing null with an inflated controller layout removes that layout; passing null
        // without one only drops the controller.
        if (controller == null && mControllerView != null) {
            mController = null;
            removeView(mControllerView);
            return;
        }
        mController = controller;
        if (mController != null) {
            mController.setMediaPlayer(this);
            // Enabled only when a player already exists in a playback state; otherwise onPrepared
            // enables it later.
            mController.setEnabled(mVideoPlayer != null && mVideoPlayer.isInPlaybackState());
            mController.setOnTouchListener(onMediaControllerTouchListener);
        }
    }

    /**
     * Wraps the given view in an MTMediaController and installs it; the view is not added to this
     * layout here.
     */
    public void setMediaControllerView(View mediaControllerView) {
        MTMediaController controller = new MTMediaController(mediaControllerView);
        setMediaController(controller);
    }

    /**
     * Takes effect for the next player created; a current player keeps its factory.
     */
    public void setMediaPlayerFactory(MTPlayerFactory playerFactory) {
        mPlayerFactory = playerFactory;
    }

    /**
     * Not cached, like the buffer durations: only a current player receives it.
     */
    public void setMtPlayerBufferPool(int minBufferSize, int maxBufferSize) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setMtPlayerBufferPool(minBufferSize, maxBufferSize);
        }
    }

    public void setNativeLogLevel(int mNativeLogLevel) {
        this.mNativeLogLevel = mNativeLogLevel;
        if (mVideoPlayer != null) {
            mVideoPlayer.setNativeLogLevel(mNativeLogLevel);
        }
    }

    public void setOnBufferingProgressListener(IMediaPlayer.OnBufferingProgressListener listener) {
        this.mOnBufferingProgressListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    public void setOnIsBufferingListener(IMediaPlayer.OnIsBufferingListener listener) {
        this.mOnIsBufferingListener = listener;
    }

    public void setOnNativeInvokeListener(IMediaPlayer.OnNativeInvokeListener listener) {
        this.mOnNativeInvokeListener = listener;
    }

    public void setOnPlayListener(View.OnClickListener onPlayListener) {
        this.mOnPlayListener = onPlayListener;
    }

    public void setOnPlayStateChangeListener(IMediaPlayer.OnPlayStateChangeListener listener) {
        this.mOnPlayStateChangeListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        this.mOnSeekCompleteListener = listener;
    }

    public void setPlaybackRate(float playbackRate) {
        mPlaybackRate = playbackRate;
        if (mVideoPlayer != null) {
            mVideoPlayer.setPlaybackRate(playbackRate);
        }
    }

    public void setPlayerInterceptor(MTPlayerInterceptor interceptor) {
        mPlayerInterceptor = interceptor;
        if (mVideoPlayer != null) {
            mVideoPlayer.setPlayerInterceptor(interceptor);
        }
    }

    /**
     * Read only in initListeners, so a current player keeps its previous rollback listener until
     * it is wired again.
     */
    public void setPlayerRollbackListener(OnPlayerRollbackListener listener) {
        mOnPlayerRollbackListener = listener;
    }

    public void setRemoveRenderViewOnStop(boolean removeRenderViewOnStop) {
        this.removeRenderViewOnStop = removeRenderViewOnStop;
    }

    /**
     * With isSetRenderNow false only the type is recorded; start rebuilds the view when none
     * exists or the current one reports a different type.
     */
    public void setRender(Context context, int render, boolean isSetRenderNow) {
        if (!isSetRenderNow) {
            mRenderViewType = render;
        } else {
            setRender(context, render);
        }
    }

    public void setRenderView(Context context, IRenderView render) {
        // The player is detached from the old view's display before that view is removed.
        if (mRenderView != null) {
            if (mVideoPlayer != null) {
                mVideoPlayer.setDisplay(null);
            }
            View v = (View) mRenderView;
            mRenderView = null;
            removeView(v);
        }
        View renderView = (View) render;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Index 0 keeps the render view beneath the cover and controller.
        addView(renderView, 0, lp);
        mRenderView = render;
        if (mVideoPlayer != null) {
            mVideoPlayer.setRenderView(render);
        }

        //调整渲染分辨率
        setVideoRotation(mRotationDegree);
        // Along with the rotation, each cached display setting is pushed to the new view; the
        // fixed size only when both sides are positive.
        setVideoPadding(mWidthPadding, mHeightPadding);
        setLayoutMode(mLayoutMode);
        setRenderVisible(mRenderVisible);
        if (mLayoutWidth > 0 && mLayoutHeight > 0) {
            setLayoutParams(mLayoutWidth, mLayoutHeight);
        }
    }

    public void setRenderVisible(boolean visible) {
        mRenderVisible = visible;
        if (mRenderView != null) {
            ((View) mRenderView).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRtspUseTcp(boolean rtspUseTcp) {
        mRtspUseTcp = rtspUseTcp;
        if (mVideoPlayer != null) {
            mVideoPlayer.setRtspUseTcp(rtspUseTcp);
        }
    }

    //保持常亮
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        mScreenOnWhilePlaying = screenOnWhilePlaying;
        if (mVideoPlayer != null) {
            mVideoPlayer.setScreenOnWhilePlaying(screenOnWhilePlaying);
        }
    }

    //通过seek 调整缓冲的长度
    public void setSeekAdjustBufferTime(long seekAdjustBufferTime) {
        // Negative values are clamped, for example -50 becomes 0.
        if (seekAdjustBufferTime < 0) {
            seekAdjustBufferTime = 0;
        }
        mSeekAdjustBufferTime = seekAdjustBufferTime;
        if (mVideoPlayer != null) {
            mVideoPlayer.setSeekAdjustBufferTime(seekAdjustBufferTime);
        }
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
        if (mVideoPlayer != null) {
            mVideoPlayer.setStreamType(streamType);
        }
    }

    /**
     * Fraction of the height from the top; 0 disables touch toggling, 0.5 toggles on the upper
     * half.
     */
    public void setTouchShowControllerArea(float portion) {
        mTouchShowControllerArea = portion;
    }

    public void setVideoFlip(boolean horizontally, boolean vertically) {
        if (mRenderView != null) {
            mRenderView.setVideoFlip(horizontally, vertically);
        }
    }

    /**
     * Applying padding or rotation also asks the player for a forced refresh, which does nothing
     * without a player.
     */
    public void setVideoPadding(int widthPadding, int heightPadding) {
        mWidthPadding = widthPadding;
        mHeightPadding = heightPadding;
        if (mRenderView != null) {
            mRenderView.setVideoPadding(widthPadding, heightPadding);
            requestForceRefresh();
        }
    }

    //下一次播放生效
    public void setVideoPath(String path) {
        mPath = path;
    }

    //设置rotation角度
    public void setVideoRotation(int degree) {
        mRotationDegree = degree;
        if (mRenderView != null) {
            mRenderView.setVideoRotation(degree);
            requestForceRefresh();
        }
    }

    /**
     * Stored as the Uri's string form; start passes it to setDataSource as the path.
     */
    public void setVideoUri(Uri uri) {
        mPath = uri.toString();
    }

    @Override
    public void start() {
        // Restoring first lets a held player for this path be reused instead of a new one being
        // built.
        restoreBackGroundPlay();
        if (mVideoPlayer == null) {
            createVideoPlayer();
        }
        // Checked after the player is created, so a call without a path still leaves a configured
        // player in place.
        if (mPath == null) {
            //没有资源，无法播放
            return;
        }
        // Builds the render view on the first start too, and replaces it when setRender(context,
        // type, false) changed the type.
        if (mRenderView == null || mRenderView.getRenderViewType() != mRenderViewType) {
            setRender(getContext(), mRenderViewType);
        }
        // A player that is playing and not complete needs nothing; a completed one is restarted
        // below.
        if (mVideoPlayer.isPlaying() && !mVideoPlayer.isPlayComplete()) {
            return;
        }
        //播放完毕后重新播放，隐藏cover
        if (mVideoPlayer.isPlayComplete()) {
            setCoverVisible(false);
        }
        // The data source is set again on every start that gets this far, including a resume after
        // pause.
        mVideoPlayer.setDataSource(mPath);
        mVideoPlayer.start();
        // The play listener receives this view as the clicked view once start has been requested.
        if (mOnPlayListener != null) {
            mOnPlayListener.onClick(this);
        }
        if (mController != null) {
            mController.refreshAllState(true);
            // The indicator starts at 0 when the player already reports buffering.
            if (mVideoPlayer.isBuffering()) {
                mController.updateBufferingProgress(0);
            }
        }
    }

    public void stopPlayback() {
        stopPlayback(null);
    }

    public boolean takeScreenshot(Bitmap bitmap) {
        if (mVideoPlayer != null && bitmap != null) {
            return mVideoPlayer.takeScreenShot(bitmap);
        }
        return false;
    }

    /**
     * Forwards the state to the controller; no-op without one.
     */
    public void updatePausePlay(boolean playing) {
        if (mController == null) {
            return;
        }
        if (playing) {
            mController.updatePausePlay(true);
        } else {
            mController.updatePausePlay(false);
        }
    }

    /**
     * Unlike stopPlayback, the player is reset in place and kept, and a present render view is
     * replaced by a fresh one of the recorded type.
     */
    public void reset(IReleaseHandler onAfterStopListener) {
        if (mVideoPlayer != null) {
            stop();
            mVideoPlayer.reset(onAfterStopListener);
        }
        if (mRenderView != null) {
            setRender(getContext(), mRenderViewType);
        }
    }

    /**
     * mSeeking is set only in a playback state, but the seek request is forwarded in any state.
     */
    public void seekTo(long pos, boolean seekToStart) {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isInPlaybackState()) {
                mSeeking = true;
            }
            mVideoPlayer.seekTo(pos, seekToStart);
        }
    }

    /**
     * stop runs first, so the controller and cover are reset before the player is released and
     * dropped.
     */
    public void stopPlayback(IReleaseHandler onAfterStopListener) {
        stop();
        release(onAfterStopListener);
    }

    /**
     * For example RENDER_ALPHA_TEXTUREVIEW (4) gives a MediaGLTextureView; the type is stored as
     * given even when it matched no branch.
     */
    public void setRender(Context context, int type) {
        IRenderView renderView;
        if (type == RENDER_GLSURFACEVIEW) {
            renderView = new MediaGLSurfaceView(context);
        } else if (type == RENDER_ALPHA_GLSURFACEVIEW) {
            renderView = new MediaGLSurfaceView(context, new AlphaVideoGLRender());
        } else if (type == RENDER_TEXTUREVIEW) {
            renderView = new MediaTextureView(context);
        } else if (type == RENDER_ALPHA_TEXTUREVIEW) {
            renderView = new MediaGLTextureView(context);
        } else {
            renderView = new MediaSurfaceView(context);
        }
        mRenderViewType = type;
        setRenderView(context, renderView);
    }

    private OnTouchListener onMediaControllerTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int height = getHeight();
            // Touches at or below height times the fraction pass through. For example with height
            // 1000 and fraction 0.3, y 200 toggles and is consumed while y 500 is not; with the
            // default 0, any touch at y 0 or lower passes through.
            if (mController == null || event.getY() >= height * mTouchShowControllerArea) {
                return false;
            }
            mController.doPauseResume();
            return true;
        }
    };
}
