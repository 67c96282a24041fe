/*
 * Wraps a factory-built AbstractMediaPlayer behind the same player API, keeping its own copies of
 * settings (rate, volume, looping, auto-play, real-time and RTSP flags) so that every new inner
 * player is set up again and wired to this object as its only listener. A play request goes
 * setDataSource, then start or prepareAsync, which may first pass the URL through a downloader
 * and, when MediaCodec is enabled, retries every 50 ms until the render view has a surface before
 * applying factory options and preparing the inner player. Callbacks from the inner player are
 * forwarded to this object's own listeners while the wrapper tracks buffering, completion and a
 * loading timeout posted on a Handler. On some errors it rebuilds the inner player, with a new
 * factory from rollbackToMTPlayer or with decoders disabled, and resumes from the saved position.
 * A SurfaceTexture can be held across enterBackGround and reattached by setRenderView.
 */
package com.renvozo.mtplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvozo.mtplayer.AbstractMediaPlayer;
import com.renvozo.mtplayer.IDownloader;
import com.renvozo.mtplayer.IMediaPlayer;
import com.renvozo.mtplayer.IReleaseHandler;
import com.renvozo.mtplayer.MTDecoderConfig;
import com.renvozo.mtplayer.MTExoPlayer;
import com.renvozo.mtplayer.MTMediaPlayer;
import com.renvozo.mtplayer.MTPlayerFactory;
import com.renvozo.mtplayer.PlayStatisticsFetcher;
import com.renvozo.mtplayer.options.MTPlayerOption;
import com.renvozo.mtplayer.utils.DebugLog;

/**
 * 这个类负责媒体播放功能的逻辑实现，包括播放器的生命周期管理。
 */

public class MTVideoPlayer extends AbstractMediaPlayer
        implements 
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnIsBufferingListener,
        IMediaPlayer.OnBufferingProgressListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnPlayStateChangeListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnNativeInvokeListener,
        IDownloader.DownloaderCallback {

    private static final String TAG = MTVideoPlayer.class.getSimpleName();

    /**
     * Stream types; STREAM_TYPE_LIVE skips saving and restoring the play position around errors,
     * and setStreamType passes the value to MTPlayerOption.Builder only while the default factory
     * is in use.
     */
    public static final int STREAM_TYPE_DEFAULT = 0;
    public static final int STREAM_TYPE_LIVE = 1;
    public static final int STREAM_TYPE_PLAYBACK = 2;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this object; the loading timeout, the prepare retry and the delayed refresh all run
     * there.
     */
    private Handler                 mHandler = new Handler();
    /**
     * Null until createMediaPlayer runs (from prepareAsync or reset) and set back to null by
     * releasePlayer; every public method checks it before use.
     */
    private AbstractMediaPlayer     mPlayer;
    private String                  mUrl;            // prepareAsync 时使用
    private IRenderView             mRenderView;
    private int                     mStreamType = STREAM_TYPE_DEFAULT;
    /**
     * With the default 8, createMediaPlayer leaves ExoPlayer logging off; any other value turns it
     * on.
     */
    private int                     mNativeLogLevel = 8;
    /**
     * Position to seek to after the next prepare; -1 means none. onError fills it from the current
     * position and onPrepared clears it after seeking.
     */
    private long                    mSeekAtStart = -1;
    /**
     * Milliseconds before mLoadingTimeOut fires; any value of 0 or below disables the timeout.
     */
    private long                    mMaxLoadingTime = 0;
    private float                   mPlaybackRate = 1.0f;
    private float                   mAudioVolume = 1.0f;
    private boolean                 mLooping = false;
    private boolean                 mAutoPlay = true;
    private OnPlayerRollbackListener    mOnPlayerRollbackListener;
    private boolean                 mIgnoreVideoSAR = false;
    private IDownloader             mDownloader;
    /**
     * Built once on the first surface-less prepare and reused, so removeCallbacks in pause, stop
     * and releasePlayer can cancel a pending retry.
     */
    private Runnable                prepareAsyncRunnable = null;
    /**
     * True only while the retry runnable runs prepareAsync, so the downloader is started once per
     * request and not again on each 50 ms retry.
     */
    private boolean                 isPrepareRetry = false;
    /**
     * SurfaceTexture kept by enterBackGround so a later setRenderView can hand it to the new
     * MediaTextureView; setDisplay, setSurface and release dispose of it instead.
     */
    private SurfaceTexture          surfaceTextureOnHold = null;
    private boolean mHardRealTime = false;
    private boolean mRtspUseTcp = false;
    private MTPlayerInterceptor mPlayerInterceptor;

    /**
     * 避免使用者反复创建MTPlayerFactory。
     * 且当使用者未调用setStreamType()切换自定义MTPlayerFactory时，mPlayerFactory确保非空
     */
    private MTPlayerFactory                             defaultMediaPlayerFactory = new MTPlayerFactory();
    /**
     * 避免项目里反复创建MTDecoderConfig
     */
    private MTDecoderConfig                             mtDecoderConfig;

    /**
     * The factory that builds each inner player; onError replaces it when a rollback is accepted,
     * so later players come from the new factory.
     */
    private MTPlayerFactory mPlayerFactory;

    /**
     * 转圈最大超时
     */
    public static final int MEDIA_ERROR_TIME_OUT =                  806;

    /**
     * seekTo，距离最终的缓冲时间(单位：毫秒)。默认300ms
     */
    static final long  SEEK_ADJUST_BUFFER_TIME                      = 300;
    /**
     * Gap kept before the end of the media when seeking; seekTo clamps targets to duration minus
     * this value.
     */
    private long mSeekAdjustBufferTime = SEEK_ADJUST_BUFFER_TIME;

    /**
     * 标记状态，指示媒体播放是否已完成。
     * true : start 直接恢复播放，不再调用prepareAsync
     */
    private boolean isPlayCompleted;
    /**
     * Mirrors the last buffering state from onIsBuffering or onBufferingProgress.
     */
    private boolean isBuffering;
    private boolean mScreenOnWhilePlaying;
    /**
     * 播放错误的时，发生播放器的回退
     */
    private boolean isRollingBack = false;
    /**
     * 转圈最大等待时间
     */
    private Runnable mLoadingTimeOut                                        = new Runnable() {
        @Override
        public void run() {
            // Routes the timeout through onError like any player error, with extra 0, so it can
            // trigger a rollback or a listener callback.
            onError(mPlayer, MEDIA_ERROR_TIME_OUT,0);
        }
    };
    /**
     * Set by requestForceRefresh; setDisplay and setSurface act on it once a non-null target
     * arrives.
     */
    private boolean isRequestForceRefresh;

    public MTVideoPlayer() { this((MTPlayerFactory) null); }

    public MTVideoPlayer(MTDecoderConfig config) { this(null, config); }

    public MTVideoPlayer(MTPlayerFactory factory) { this(factory, null); }

    /**
     * An own MTDecoderConfig is always created, so mtDecoderConfig is never null; the caller's
     * config only fills it through copyFrom. No inner player is built here.
     */
    public MTVideoPlayer(MTPlayerFactory factory, MTDecoderConfig config) {
        mPlayerFactory = factory != null ? factory : defaultMediaPlayerFactory;
        mtDecoderConfig = new MTDecoderConfig();
        if (config != null) {
            mtDecoderConfig.copyFrom(config);
        }
    }

    public void setDownloader( IDownloader downloader ) {mDownloader = downloader;}


    /**
     * Keeps the texture view's SurfaceTexture, detaches listeners and drops the render view, while
     * the inner player itself is left alive for later reattachment.
     */
    public void enterBackGround() {
        if( mRenderView instanceof MediaTextureView ) {
            surfaceTextureOnHold = ((MediaTextureView)mRenderView).getSurfaceTexture();
        }
        resetListeners();
        releaseRenderView();
        mRenderView = null;
    }

    /**
     * Takes effect only on an MTMediaPlayer that already exists; the values are not stored, so
     * players built later do not get them.
     */
    public void setMtPlayerBufferPool( int numberOfBuffers, int percentExceedMaxBufferSize ) {
        if( mPlayer instanceof MTMediaPlayer ) {
            ( ( MTMediaPlayer )mPlayer ).setBufferPool( numberOfBuffers, percentExceedMaxBufferSize );
        }
    }

    @Override
    public long getOptionLong(int category, String name) {
        // Without a player every option reads as 0.
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getOptionLong(category, name);
    }

    public void setSeekAdjustBufferTime(long timeMicroSecondes) {
        // Negative values become 0, so seekTo may then target the exact duration.
        mSeekAdjustBufferTime = timeMicroSecondes < 0 ? 0 : timeMicroSecondes;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOnWhilePlaying = screenOn;
        if (mPlayer != null) {
            mPlayer.setScreenOnWhilePlaying(screenOn);
            // Keep-screen-on is applied only while the player is in a playback state; with no
            // player the flag is just stored and applied later by setRenderView.
            updateScreenOn(mScreenOnWhilePlaying && isInPlaybackState());
        }
    }

    private void updateScreenOn(boolean screenOn) {
        if (mRenderView != null) {
            mRenderView.setKeepScreenOn(screenOn);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn, SurfaceHolder holder) {
        mScreenOnWhilePlaying = screenOn;
        if (mPlayer != null) {
            mPlayer.setScreenOnWhilePlaying(screenOn, holder);
            updateScreenOn(mScreenOnWhilePlaying && isInPlaybackState());
        }
    }

    @Override
    public void setAudioVolume(float volume) {
        IMediaPlayer player = mPlayer;
        // Stored even without a player so createMediaPlayer can apply it to the next one.
        mAudioVolume = volume;
        if (player != null) {
            player.setAudioVolume(volume);
        }
    }

    /**
     * Builds the inner player, then replays every stored setting through this class's setters,
     * which now see the new mPlayer; listeners are attached last.
     */
    private void createMediaPlayer() {
        mPlayer = mPlayerFactory.createMediaPlayer();
        if( mPlayer instanceof MTMediaPlayer ) {
            MTMediaPlayer.native_setLogLevel( mNativeLogLevel );
        }
        if( isExoPlayer(mPlayer) ) {
            ((MTExoPlayer)mPlayer).setLogEnable(mNativeLogLevel != 8);
        }
        setPlaybackRate( mPlaybackRate );
        setAudioVolume( mAudioVolume);
        setLooping(mLooping);
        setAutoPlay(mAutoPlay);
        setHardRealTime(mHardRealTime);
        setRtspUseTcp(mRtspUseTcp);
        if( mRenderView != null ) {
            setRenderView(mRenderView);
        }
        // Every callback of the inner player comes back to this object, which relays it to its own
        // listeners.
        initListeners();
    }

    private void initListeners() {
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnIsBufferingListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnPlayStateChangeListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnNativeInvokeListener(this);
    }

    /**
     * An MTMediaPlayer is released off the calling thread, through releaseHandler if given or a
     * new thread if not or if the handler throws; the local copy keeps the task's player valid
     * after mPlayer is cleared below.
     */
    private void releasePlayer(final IReleaseHandler releaseHandler) {
        final AbstractMediaPlayer player = mPlayer;
        // Cancel the timeout first so it cannot fire on a player that is being released.
        mHandler.removeCallbacks(mLoadingTimeOut);
        if( mPlayer instanceof MTMediaPlayer ) {
            Runnable releaseTask = new Runnable() {
                @Override public void run() {
                    player.release();
                }
            };
            if (releaseHandler == null) {
                Thread releaseThread = new Thread(releaseTask, "MTMediaPlayer Release");
                releaseThread.start();
            } else {
                try {
                    releaseHandler.execute(releaseTask);
                } catch (Exception e) {
                    Thread releaseThread = new Thread(releaseTask, "MTMediaPlayer Release");
                    releaseThread.start();
                }
            }
        } else if( mPlayer != null ) {
            mPlayer.release();
        }
        if( mDownloader != null ) {
            mDownloader.stop();
        }
        // A pending surface retry would otherwise call prepareAsync and build a fresh player after
        // this release.
        if( prepareAsyncRunnable != null ) {
            mHandler.removeCallbacks( prepareAsyncRunnable );
        }
        mPlayer = null;
    }

    /**
     * 重置播放器
     * <p>
     * 说明：
     * 1. 释放现有的播放器，但并不会释放播放器依赖的RenderView；
     * 2. 销毁播放器后，生成一个新的播放器，并重新设置播放器的各个回调接口
     */
    @Override
    public void reset() { reset(null); }

    /**
     * Releases the display but keeps the render view, then always builds a new player, even if
     * none existed; createMediaPlayer re-links the kept view.
     */
    public void reset(final IReleaseHandler releaseHandler) {
        AbstractMediaPlayer player = mPlayer;
        if (mRenderView != null) {
            mRenderView.releaseDisplay();
        }
        if( player != null ) {
            releasePlayer(releaseHandler);
            updateScreenOn(false);
        }
        createMediaPlayer();
    }

    @Override
    public void release() { release(null); }

    public void release(final IReleaseHandler releaseHandler) {
        // The held texture is released here only when it is not the texture view's current one;
        // that one is left to releaseRenderView, as the existing note says.
        if( surfaceTextureOnHold != null && ( !( mRenderView instanceof MediaTextureView )
                || ( (MediaTextureView)mRenderView ).getSurfaceTexture() != surfaceTextureOnHold ) ) {
            surfaceTextureOnHold.release();//一定得判断，releaseRenderView会触发onSurfaceTextureDestroying
        }
        surfaceTextureOnHold = null;

        // The render view goes before the player, and listeners are cleared last.
        releaseRenderView();

        releasePlayer(releaseHandler);

        resetListeners();
    }

    private void releaseRenderView() {
        if( mRenderView != null ) {
            mRenderView.releaseDisplay();
            mRenderView = null;
        }
    }

    @Override
    public void pause() {
        if( mPlayer != null ) {
            mPlayer.pause();
            updateScreenOn(false);
        }
        // Cancels a pending surface retry so a paused player is not prepared behind the caller's
        // back.
        if( prepareAsyncRunnable != null ) {
            mHandler.removeCallbacks( prepareAsyncRunnable );
        }
    }

    @Override
    public void stop() {
        AbstractMediaPlayer player = mPlayer;
        // Clearing the completed flag makes the next start go through prepareAsync instead of
        // resuming.
        isPlayCompleted = false;
        if( player != null ) {
            player.stop();
            updateScreenOn(false);
        }
        if( prepareAsyncRunnable != null ) {
            mHandler.removeCallbacks( prepareAsyncRunnable );
        }
    }

    public boolean takeScreenShot( Bitmap bitmap ) {
        // Screenshots work only with an MTMediaPlayer; any other player or a null bitmap gives
        // false.
        if (mPlayer != null && bitmap != null && mPlayer instanceof MTMediaPlayer) {
            return ((MTMediaPlayer) mPlayer).takeScreenShot(bitmap);
        }
        return false;
    }

    /**
     * 0 when there is no player or it is not an MTMediaPlayer.
     */
    public int getVideoDecoder() {
        if (null == mPlayer) {
            return 0;
        }
        if (mPlayer instanceof MTMediaPlayer) {
            return ((MTMediaPlayer) mPlayer).getVideoDecoder();
        }
        return 0;
    }

    @Deprecated
    public MTMediaPlayer getMediaPlayer() {
        if (mPlayer instanceof MTMediaPlayer) {
            return (MTMediaPlayer) mPlayer;
        }
        return null;
    }

    /**
     * 设置媒体播放数据源
     * @param path
     */
    @Override
    public void setDataSource(String path) {
        // Only stored; nothing is loaded until prepareAsync.
        mUrl = path;
    }

    @Override
    public String getDataSource() { return mUrl;  }

    @Override
    public void prepareAsync() {
        // The downloader may return a different URL, which replaces mUrl; if it does not ask for
        // immediate play, preparing stops here.
        if(mDownloader != null && !isPrepareRetry) {
            mUrl = mDownloader.start(mUrl, this );
            if( !mDownloader.isImmediatelyPlay() ) {
                return;
            }
        }

        if( mPlayer == null ) {
            createMediaPlayer();
        }
        AbstractMediaPlayer player = mPlayer;
        // With no render view nothing is prepared; the player is created but left idle.
        if( mRenderView != null ) {
            // With MediaCodec enabled and no surface yet, the same call is retried every 50 ms
            // until the surface appears or the retry is cancelled.
            if( mtDecoderConfig.isMediaCodecEnable() && !mRenderView.hasSurface() ) {
                DebugLog.w(TAG, "retry: prepareAsync but surface is null");
                if( prepareAsyncRunnable == null ) {
                    prepareAsyncRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isPrepareRetry = true;
                            try {
                                prepareAsync();
                            } finally {
                                isPrepareRetry = false;
                            }
                        }
                    };
                }
                mHandler.postDelayed( prepareAsyncRunnable, 50 );
                return;
            }
            // Marks buffering before preparing: progress 0 cancels an old timeout, then
            // onIsBuffering(true) posts a new one if mMaxLoadingTime is above 0.
            onBufferingProgress( this,0 );
            onIsBuffering( this, true );
            isPlayCompleted = false;

            // Factory options and the interceptor run on the new player before the data source is
            // set, so they apply to this prepare.
            MTPlayerOption mtPlayerOption = mPlayerFactory.getMTPlayerOption();
            if (mtPlayerOption != null) {
                mtPlayerOption.applyOptions(player, mtDecoderConfig);
            }

            if( player instanceof MTMediaPlayer && mPlayerInterceptor != null ) {
                mPlayerInterceptor.onMTPlayerPrepareAsync((MTMediaPlayer) player);
            }

            mRenderView.setPlayer(this);
            player.setDataSource(mUrl);
            player.prepareAsync();
        }
    }

    public void setNativeLogLevel( int logLevel ) {
        mNativeLogLevel = logLevel;
        // Levels 3 and below also enable the Java-side DebugLog; higher levels leave it as it was.
        if( logLevel <= 3 ) {
            DebugLog.setEnableLog(true);
        }
    }

    public AbstractMediaPlayer getPlayer() {return mPlayer;}

    public boolean getIgnoreVideoSAR() {
        return mIgnoreVideoSAR;
    }

    public void setIgnoreVideoSAR( boolean ignore ) {
        mIgnoreVideoSAR = ignore;
    }



    /**
     * 设置媒体播放渲染窗口
     *
     * @param holder
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Switching to a SurfaceHolder means the held texture will never be reattached, so it is
        // released now.
        if( surfaceTextureOnHold != null ) {
            surfaceTextureOnHold.release();
            surfaceTextureOnHold = null;
            DebugLog.w(TAG, "switching surface while an surfaceTexture on held");
        }
        AbstractMediaPlayer player = mPlayer;
        if( player != null ) {
            player.setDisplay(holder);
            // A pending forced refresh is run as soon as a real holder is given.
            if (isRequestForceRefresh && holder != null) {
                requestForceRefreshNow();
            }
        }
    }

    /**
     * 设置媒体播放渲染窗口
     */
    @Override
    public void setSurface(Surface surface) {
        // Same as setDisplay: a held texture is released when a Surface is set directly.
        if( surfaceTextureOnHold != null ) {
            surfaceTextureOnHold.release();
            surfaceTextureOnHold = null;
            DebugLog.w(TAG, "switching surface while an surfaceTexture on held");
        }
        AbstractMediaPlayer player = mPlayer;
        if( player != null ) {
            player.setSurface(surface);
            if (isRequestForceRefresh && surface != null) {
                requestForceRefreshNow();
            }
        }
    }

    /**
     * Stores the view and, if a texture is held, installs it in a MediaTextureView that does not
     * already use it; the hold is cleared either way. Without a player the view is only stored,
     * and createMediaPlayer calls this again.
     */
    public void setRenderView( IRenderView renderView) {
        mRenderView = renderView;
        if( surfaceTextureOnHold != null ) {
            if (renderView instanceof MediaTextureView && ( (MediaTextureView)renderView ).getSurfaceTexture() != surfaceTextureOnHold) {
                ( (MediaTextureView)renderView ).setSurfaceTexture(surfaceTextureOnHold);
            }
        }
        surfaceTextureOnHold = null;
        AbstractMediaPlayer player = mPlayer;
        if( player != null ) {
            renderView.setPlayer(this);
            // Size and aspect ratio are pushed only when both parts are positive, so a player that
            // has not reported them yet leaves the view unchanged.
            if( player.getVideoWidth() > 0 && player.getVideoHeight() > 0 ) {
                renderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }
            if (!mIgnoreVideoSAR && player.getVideoSarNum() > 0 && player.getVideoSarDen() > 0) {
                renderView.setVideoSampleAspectRatio(player.getVideoSarNum(), player.getVideoSarDen());
            }
            renderView.setKeepScreenOn(mScreenOnWhilePlaying && isInPlaybackState());
        }
    }


    @Override
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msec) {
        seekTo( msec, false );
    }

    /**
     * 媒体播放跳转到指定播放时间
     * @param msec          播放时间,单位:ms
     */
    public void seekTo( long msec, boolean percentAccurate) {
        // Clamps the target near the end: duration 10000 and adjust 300 turn msec 9990 into 9700;
        // with duration 0 or unknown no clamp applies.
        AbstractMediaPlayer player = mPlayer;
        if( player != null ) {
            long duration = getDuration();
            if (duration > 0 && msec > duration - mSeekAdjustBufferTime) {
                msec = duration - mSeekAdjustBufferTime;
            }
            // Only MTMediaPlayer supports the percentAccurate flag; other players get a plain
            // seek.
            if(player instanceof MTMediaPlayer) {
                MTMediaPlayer mtMediaPlayer = (MTMediaPlayer) player;
                mtMediaPlayer.seekTo( msec, percentAccurate );
            } else {
                player.seekTo( msec );
            }
            // Each seek restarts the loading timeout so a seek that stalls is reported as
            // MEDIA_ERROR_TIME_OUT.
            mHandler.removeCallbacks( mLoadingTimeOut );
            if( mMaxLoadingTime > 0 ) {
                mHandler.postDelayed( mLoadingTimeOut, mMaxLoadingTime );
            }
        }
    }

    @Override
    public boolean isLooping() {
        return mPlayer != null && mPlayer.isLooping();
    }

    @Override
    public void setLooping( boolean looping ) {
        AbstractMediaPlayer player = mPlayer;
        mLooping = looping;
        if( player != null ) {
            player.setLooping(looping);
        }
    }

    public long getBitrate() {
        AbstractMediaPlayer player = mPlayer;
        if( player != null && player instanceof MTMediaPlayer ) {
            return ( (MTMediaPlayer)player ).getBitrate();
        } else {
            return 0;
        }
    }

    /**
     * Returns statistics from an MTMediaPlayer or, when the factory reports ExoPlayer, from
     * MTExoPlayer; otherwise null.
     */
    public PlayStatisticsFetcher getPlayStatisticsFetcher() {
        AbstractMediaPlayer player = mPlayer;
        if( player instanceof MTMediaPlayer) {
            MTMediaPlayer mtMediaPlayer = (MTMediaPlayer) player;
            if (mtMediaPlayer != null) {
                return mtMediaPlayer.getPlayStatisticsFetcher();
            }
        } else if( isExoPlayer(player) ) {
            MTExoPlayer mtExoPlayer = (MTExoPlayer) player;
            if (mtExoPlayer != null) {
                return mtExoPlayer.getPlayStatisticsFetcher();
            }
        }
        return null;
    }

    /**
     * Only MTExoPlayer keeps an exception; onError passes it to the rollback listener.
     */
    public Exception getPlayerException() {
        if (mPlayer instanceof MTExoPlayer) {
            return ( (MTExoPlayer)mPlayer ).getPlayerException();
        } else {
            return null;
        }
    }

    @Override
    public int getVideoWidth() { return mPlayer != null ? mPlayer.getVideoWidth() : 0; }

    @Override
    public int getVideoHeight() { return mPlayer != null ? mPlayer.getVideoHeight() : 0; }

    @Override
    public int getVideoSarNum() {
        return mPlayer != null ? mPlayer.getVideoSarNum() : 0;
    }

    @Override
    public int getVideoSarDen() {
        return mPlayer != null ? mPlayer.getVideoSarDen() : 0;
    }

    @Override
    public void start() {
        AbstractMediaPlayer player = mPlayer;
        // Unless playback has completed or the player is in state 3, start means prepare from the
        // URL; with no URL nothing happens.
        if( !isPlayCompleted && !isPaused() ) {
            if( mUrl != null ) {
                prepareAsync();
            }
        } else {
            // After completion or in state 3 the existing player resumes directly without
            // preparing again.
            isPlayCompleted = false;
            player.start();
            updateScreenOn(mScreenOnWhilePlaying);
        }
    }

    @Override
    public boolean isPlaying() {
        AbstractMediaPlayer player = mPlayer;
        // Completion wins over the inner player's own report until start or stop clears the flag.
        if (isPlayComplete()) {
            return false;
        } else if( player != null ) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 是否完成播放 一般完成播放之后会有回调 onCompletion
     */
    public boolean isPlayComplete() {
        return isPlayCompleted;
    }

    /**
     * True with no player, or when the play state is 6 or 0.
     */
    public boolean isStopped() {
        AbstractMediaPlayer player = mPlayer;
        if( player != null ) {
            int playState = player.getPlayState();
            if( playState != 6 && playState != 0 ) {
                return false;
            }
        }
        return true;
    }

    public boolean isPaused() {
        AbstractMediaPlayer player = mPlayer;
        // Only play state 3 counts as paused; no player means not paused.
        return player != null && player.getPlayState() == 3;
    }

    /**
     * 卡顿时是否缓冲中
     */
    public boolean isBuffering() {
        return isBuffering;
    }

    /**
     * 是否处于可播放状态
     */
    public boolean isInPlaybackState() {
        AbstractMediaPlayer player = mPlayer;
        if( player != null ) {
            int playbackState = player.getPlayState();
            if( playbackState != 0 && playbackState != 1 && playbackState != 6 ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取播放状态
     * @return 播放状态
     */
    @Override
    public int getPlayState() {
        // 0 when there is no player, the same value isStopped accepts as stopped.
        return mPlayer != null ? mPlayer.getPlayState() : 0;
    }

    @Override
    public void setWakeMode( Context context, int mode ) {
        if( mPlayer != null ) {
            mPlayer.setWakeMode(context, mode);
        }
    }

    @Override
    public void setPlaybackRate( float speed ) {
        AbstractMediaPlayer player = mPlayer;
        // Stored so a player built later gets the same rate.
        mPlaybackRate = speed;
        if( player != null  ) {
            player.setPlaybackRate(speed);
        }
    }

    @Override
    public void setAutoPlay( boolean autoPlay ) {
        AbstractMediaPlayer player = mPlayer;
        mAutoPlay = autoPlay;
        if( player != null  ) {
            player.setAutoPlay(autoPlay);
        }
    }

    @Override
    public void onPlayStateChange( int state ) {
        // Listeners are told first; state 0 then also cancels the loading timeout.
        notifyOnPlayStateChange( state );
        switch( state ) {
            case 0:
                mHandler.removeCallbacks( mLoadingTimeOut );
                break;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Resumes at the position saved by onError, except for live streams, and only once per
        // saved value.
        if( mStreamType != STREAM_TYPE_LIVE && mSeekAtStart > 0 ) {
            seekTo( mSeekAtStart );
            mSeekAtStart = -1;
        }
        notifyonPrepared();
        // Reporting progress 100 clears isBuffering and cancels the timeout started by
        // prepareAsync.
        onBufferingProgress( mp, 100 );
        updateScreenOn(mScreenOnWhilePlaying);
    }

    @Override
    public void onIsBuffering(IMediaPlayer mp, boolean isBuffering) {
        this.isBuffering = isBuffering;
        // The timeout is cancelled on every change and posted again only when buffering starts
        // with a positive limit.
        mHandler.removeCallbacks(mLoadingTimeOut);
        if(isBuffering && mMaxLoadingTime > 0) {
            mHandler.postDelayed(mLoadingTimeOut, mMaxLoadingTime);
        }
        notifyOnBufferingUpdate(isBuffering);
    }

    @Override
    public void onBufferingProgress(IMediaPlayer mp, int percent) {
        boolean buffering;
        // 0 to 99 means buffering; any other value, such as -1 or 120, is treated as done and
        // reported as 100. The timeout is cancelled only at 0 or 100, so 45 leaves it running.
        if(percent >= 0 && percent < 100) {
            buffering = true;
            isBuffering = buffering;
        } else {
            buffering = false;
            isBuffering = buffering;
            percent = 100;
        }
        if( percent == 0 || percent == 100 ) {
            mHandler.removeCallbacks(mLoadingTimeOut);
        }
        notifyOnBufferingUpdate(buffering);
    }

    @Override
    public boolean onCompletion(IMediaPlayer mp) {
        // The flag makes isPlaying return false and start resume instead of preparing again.
        isPlayCompleted = true;
        updateScreenOn(false);
        return notifyOnCompletion();
    }

    @Override
    public boolean onError( IMediaPlayer mp, int what, int extra ) {
        boolean isRolling = false;
        // The rollback check runs first; when a new factory is offered the outside error listener
        // is skipped.
        MTPlayerFactory newFactory = rollbackToMTPlayer(what, getPlayerException());
        if (newFactory != null) {
            isRolling = true;
        }
        // If not rolling back and an outside listener handles the error, nothing else runs.
        if( !isRolling && notifyOnError( what, extra ) ) {
            return true;
        }
        // For non-live streams a positive position is saved so onPrepared can resume there after
        // the restart.
        if( mPlayer != null && mStreamType != STREAM_TYPE_LIVE ) {
            if( mPlayer.getCurrentPosition() > 0 ){
                mSeekAtStart = mPlayer.getCurrentPosition();
            }
        }

        if (isRolling) {
            // Set while reset runs so onSurfaceTextureDestroying returns false for surfaces torn
            // down during the rollback.
            isRollingBack = true;     //防止错误已发生，收到的IRenderView.SurfaceHolderCallback接口回调
            mPlayerFactory = newFactory;
            reset();
            isRollingBack = false;
            start();
        } else if (what == 802 || what == 807) {
            if (what == 802) {
                mtDecoderConfig.setDecoderDisable(1);
                mtDecoderConfig.setDecoderDisable(2);
            }
            if( mPlayer != null ) {
                mPlayer.reset();
                start();
            }
        }
        // Always reports the error as handled to the inner player.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int previous, int current) {
        return notifyOnInfo( previous, current );
    }

    @Override
    public boolean onNativeInvoke( int what, Bundle args)  {
        return notifyOnNativeInvoked( what, args);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp, boolean success) {
        notifyOnSeekComplete(success ? 1 : 0);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if( mRenderView != null ) {
            mRenderView.setVideoSize( width, height );
            // Unlike setRenderView, these values are passed on without checking for positive
            // numbers.
            if (!mIgnoreVideoSAR) {
                mRenderView.setVideoSampleAspectRatio(sarNum, sarDen);
            }
        }
        notifyOnVideoSizeChanged( width, height, sarNum, sarDen );
    }

    /**
     * Returns false while rolling back and for the held texture, so either can outlive the view;
     * any other texture gets true.
     */
    @Override
    public boolean onSurfaceTextureDestroying(SurfaceTexture surface) {
        if (isRollingBack) {
            return false;
        } else if (surfaceTextureOnHold == null || surfaceTextureOnHold != surface) {
            return true;
        } else {
            return false;
        }
    }
    
    private boolean checkCanForceRefresh() {
        // Refresh only makes sense once there is a decoded picture: paused, completed or playing.
        return isPaused() || isPlayComplete() || isPlaying();
    }
    
    public void requestForceRefresh() {
        // Only flags the request; it runs on the next setDisplay or setSurface with a non-null
        // target.
        isRequestForceRefresh = true;
    }

    /**
     * Asks an MTMediaPlayer to refresh twice, now and again 50 ms later, and clears the flag after
     * the second; with no surface it flags the request again. Other players, or states where
     * refresh is not allowed, leave the flag as it was.
     */
    public void requestForceRefreshNow() {
        if ( checkCanForceRefresh() ) {
            AbstractMediaPlayer abstractMediaPlayer = mPlayer;
            if (null == mPlayer || !( abstractMediaPlayer instanceof MTMediaPlayer )) {
                return;
            }
            final MTMediaPlayer player = (MTMediaPlayer) abstractMediaPlayer;

            if (mRenderView != null && mRenderView.hasSurface()) {
                player.requestForceRefresh();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != player) {
                            player.requestForceRefresh();
                        }
                        isRequestForceRefresh = false;
                     }
                }, 50);
            } else {
                requestForceRefresh();
            }
        }
    }

    public void setHardRealTime(boolean hardRealTime) {
        // Stored first so createMediaPlayer can apply it to a later MTMediaPlayer; other player
        // types ignore it.
        mHardRealTime = hardRealTime;
        AbstractMediaPlayer player = mPlayer;
        if( player instanceof MTMediaPlayer ) {
            MTMediaPlayer mtMediaPlayer = (MTMediaPlayer) player;
            if( mtMediaPlayer != null ) {
                mtMediaPlayer.setHardRealTime(hardRealTime);
            }
        }
    }

    public void setRtspUseTcp(boolean mRtspUseTcp) {
        // Same pattern as setHardRealTime: kept for later players and applied now only to an
        // MTMediaPlayer.
        this.mRtspUseTcp = mRtspUseTcp;
        AbstractMediaPlayer player = mPlayer;
        if( !(player instanceof MTMediaPlayer) ) {
            return;
        }
        MTMediaPlayer mtMediaPlayer = (MTMediaPlayer) player;
        if( mtMediaPlayer != null ) {
            mtMediaPlayer.setRtspUseTcp(mRtspUseTcp);
        }
    }

    public void setPlayerInterceptor( MTPlayerInterceptor interceptor ) {
        mPlayerInterceptor = interceptor;
    }

    @Override
    public void downloadComplete() {

    }

    @Override
    public void downloadProgressUpdate(int progress) {

    }

    @Override
    public void downloadError(int code) {

    }

    public void setMaxLoadingTime(long MaxLoadingTime) {
        // Milliseconds; the value is read when buffering starts or a seek is made, not at once.
        mMaxLoadingTime = MaxLoadingTime;
    }

    public void setStreamType(int type) {
        mStreamType = type;
        // A custom factory keeps its own options; on the default one the new option takes effect
        // at the next prepareAsync.
        if (mPlayerFactory == defaultMediaPlayerFactory) {
            /**
             * 默认播放器去设置流类型
             */
            MTPlayerOption option = new MTPlayerOption.Builder(mStreamType).build();
            mPlayerFactory.setMtPlayerOption(option);
        }
    }

    public void setExoBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                        int bufferForPlaybackAfterRebufferMs) {
        // Values are not stored, so they reach only the current ExoPlayer and are lost when a new
        // player is built.
        if (isExoPlayer(mPlayer)) {
            ( (MTExoPlayer)mPlayer).setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs,
                    bufferForPlaybackAfterRebufferMs);
        }
    }

    private boolean isExoPlayer(AbstractMediaPlayer abstractMediaPlayer) {
        // Decided by the factory's player type being 1, not by the object's class; callers then
        // cast to MTExoPlayer on that basis.
        return null != abstractMediaPlayer && mPlayerFactory.getPlayerType() == 1;
    }

    /**
     * Returns a new object each call, so changes to it do not reach this player.
     */
    public MTDecoderConfig getDecoderConfigCopy() {
        return new MTDecoderConfig().copyFrom(mtDecoderConfig);
    }

    public void setDecoderConfigCopyFrom(MTDecoderConfig decoderConfig) {
        // Changes the shared config in place; it is used by the next prepareAsync's options.
        mtDecoderConfig.copyFrom(decoderConfig);
    }

    public MTPlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }

    public void setPlayerRollbackListener(OnPlayerRollbackListener listener) {
        mOnPlayerRollbackListener = listener;
    }

    /**
     * Rollback is offered only when the factory type is 1 and the error code is not 0, including
     * the 806 timeout. A new default factory is built and passed to the listener, which may change
     * it or veto by returning false; without a listener the rollback always goes ahead.
     */
    private MTPlayerFactory rollbackToMTPlayer(int error, Exception exception) {
        OnPlayerRollbackListener onPlayerRollbackListener = mOnPlayerRollbackListener;
        MTPlayerFactory newFactory = null;
        boolean isRollBack = mPlayerFactory.getPlayerType() == 1;
        isRollBack = isRollBack && error != 0;
        if (isRollBack) {
            newFactory = new MTPlayerFactory();
            if( onPlayerRollbackListener != null ) {
                isRollBack = onPlayerRollbackListener.onPlayerRollback(newFactory, error, exception);
            }
            DebugLog.d(TAG, "player rollback = " + isRollBack);
        } else {
            newFactory = null;
        }
        return isRollBack ? newFactory : null;
    }

}
