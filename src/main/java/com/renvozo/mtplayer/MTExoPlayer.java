/*
 * Adapts an internal ExoPlayer-based engine to the AbstractMediaPlayer interface: most calls are
 * forwarded to mPlayerInternal. Engine callbacks arrive through mExoPlayerListener, which caches
 * the video size and the last exception before raising the matching notify events. prepareAsync
 * can be held back until a surface exists, and notifySurfaceCreate resumes it once; setDisplay and
 * setSurface move their work to the main thread first. Playback state drives an optional wake lock
 * and the holder's keep-screen-on flag through stayAwake. A statistics fetcher is attached on
 * prepare and detached on reset or release.
 */
package com.renvozo.mtplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvozo.mtplayer.exo.AbstractExoPlayer;
import com.renvozo.mtplayer.exo.MTExoPlayerInternal;
import com.renvozo.mtplayer.options.ExoPlayerOption;
import com.renvozo.mtplayer.utils.DebugLog;
import com.renvozo.mtplayer.utils.MathUtils;

public class MTExoPlayer extends AbstractMediaPlayer {
    private final AbstractExoPlayer mPlayerInternal;
    private SurfaceHolder mSurfaceHolder;

    private PowerManager.WakeLock mWakeLock;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;

    private Exception mPlayerException;

    /**
     * When false, prepareAsync without a surface only sets prepareWhenSurfaceCreate and waits for
     * setDisplay or setSurface to supply one.
     */
    private boolean allowPlayWithoutSurface = true;
    private boolean prepareWhenSurfaceCreate = false;
    /**
     * Written by setDisplay, setSurface and notifySurfaceCreate; read by prepareAsync to decide
     * whether to defer.
     */
    private boolean hasSurfaceNow = false;
    /**
     * Bound to the main looper, so surface changes requested on other threads are replayed on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlayStatisticsFetcher mPlayStatisticsFetcher = new PlayStatisticsFetcher();

    // exo player 回调事件监听
    private final AbstractExoPlayer.Listener mExoPlayerListener = new AbstractExoPlayer.Listener() {
        @Override
        public void onPlayStateChanged(int state) {
            notifyOnPlayStateChange(state);
        }

        @Override
        public void onError(int error, Exception e) {
            // Keeps the exception for getPlayerException; the same error code is passed as both
            // notify arguments.
            mPlayerException = e;
            notifyOnError(error, error);
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            notifyOnBufferingUpdate(isBuffering);
        }

        @Override
        public void onPrepared() {
            // With auto play the engine starts without start() being called, so the wake lock and
            // screen-on are taken here before listeners hear of it.
            if (mPlayerInternal.isAutoPlayWhenPrepared()) {
                stayAwake(true);
            }
            notifyonPrepared();
        }

        @Override
        public void onCompleted() {
            notifyOnCompletion();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int degree, float pixelRatio) {
            mVideoWidth = width;
            mVideoHeight = height;
            // Turns the pixel aspect ratio into a numerator/denominator pair, stored as the sample
            // aspect ratio returned by getVideoSarNum and getVideoSarDen.
            final int[] frac = MathUtils.toFraction(pixelRatio);
            mVideoSarNum = frac[0];
            mVideoSarDen = frac[1];
            notifyOnVideoSizeChanged(width, height, mVideoSarNum, mVideoSarDen);
            // The rotation degree is sent as a separate info event with code 4, after the size
            // event.
            notifyOnInfo(4, degree);
        }

        @Override
        public void onSeekComplete(boolean success) {
            notifyOnSeekComplete(success ? 1 : 0);
        }

        @Override
        public void onLoopRestart(int loopCount) {
            notifyOnInfo(13, loopCount);
        }

        @Override
        public void onVideoRenderedFirstFrame() {
            notifyOnInfo(2, 0);
        }
    };

    public MTExoPlayer(Context context) {
        this(context, new ExoPlayerOption.Builder().build());
    }

    public MTExoPlayer(Context context, ExoPlayerOption option) {
        // registerListener is called through the concrete type, so the field is cast back to it to
        // attach mExoPlayerListener.
        mPlayerInternal = new MTExoPlayerInternal(context, option.getExoOption());
        ((MTExoPlayerInternal) mPlayerInternal).registerListener(mExoPlayerListener);
    }

    /**
     * 当有了surface时, 如果没有prepare,则做了prepare操作
     */
    private void notifySurfaceCreate(boolean hasSurface) {
        hasSurfaceNow = hasSurface;
        // The deferred prepare runs once; a later surface does not prepare again.
        if (hasSurfaceNow && prepareWhenSurfaceCreate) {
            prepareWhenSurfaceCreate = false;
            prepareAsync();
        }
    }

    /**
     * Touches the wake lock only when its held state differs from the request, then records the
     * request and refreshes keep-screen-on; with no wake lock, only the screen flag changes.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            // The screen stays on only when the caller asked for it and playback wants to stay
            // awake; after pause(), for example, mStayAwake is false, so the flag is cleared.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    // ================================= 播放器实现 ================================= //

    public void addDataSource(String path) {
        mPlayerInternal.addDataSource(path);
    }

    /**
     * 获取当前正在播放的缓存时长
     *
     * @return 缓存时长(ms)
     */
    public long getCachedDurationMs() {
        return mPlayerInternal.getCachedDurationMs();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerInternal.getCurrentPositionMs();
    }

    @Override
    public String getDataSource() {
        return mPlayerInternal.getDataSource();
    }

    @Override
    public long getDuration() {
        return mPlayerInternal.getDuration();
    }

    @Override
    public long getOptionLong(int category, String name) {
        // No options are read from the engine; every category and name gives 0.
        return 0;
    }

    @Override
    public int getPlayState() {
        return mPlayerInternal.getPlayerState();
    }

    public PlayStatisticsFetcher getPlayStatisticsFetcher() {
        return mPlayStatisticsFetcher;
    }

    /**
     * 获取最近的异常信息
     *
     * @return 最近的异常信息
     */
    public Exception getPlayerException() {
        return mPlayerException;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoSarDen() {
        return mVideoSarDen;
    }

    @Override
    public int getVideoSarNum() {
        return mVideoSarNum;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public boolean isLooping() {
        return mPlayerInternal.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerInternal.getPlayerState() == 5;
    }

    @Override
    public boolean onSurfaceTextureDestroying(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void pause() {
        stayAwake(false);
        mPlayerInternal.pause();
    }

    @Override
    public void prepareAsync() {
        // Defers only when there is no surface and playing without one is disallowed; with the
        // default allowPlayWithoutSurface of true it never waits.
        if (!hasSurfaceNow && !allowPlayWithoutSurface) {
            DebugLog.d("MTPlayerExo", "prepareAsync wait for surface create");
            prepareWhenSurfaceCreate = true;
            return;
        }
        // The statistics fetcher is attached before the engine begins preparing.
        mPlayStatisticsFetcher.onAttach(this);
        mPlayerInternal.prepareAsync();
    }

    @Override
    public void release() {
        // Detaches statistics and drops the wake lock before the engine is released.
        mPlayStatisticsFetcher.onDetach();
        stayAwake(false);

        mPlayerInternal.release();
    }

    @Override
    public void reset() {
        mPlayStatisticsFetcher.onDetach();
        stayAwake(false);

        mPlayerInternal.reset();
    }

    @Override
    public void seekTo(long ms) {
        mPlayerInternal.seekTo(ms);
    }

    /**
     * 在播放前prepareAsync方法做了一次surface是否存在的检测
     *
     * @param allow true : 没surface的时候也直接播放; false : 没surface的时候等待surface创建完成然后再播放
     */
    public void setAllowPlayWithoutSurface(boolean allow) {
        allowPlayWithoutSurface = allow;
    }

    @Override
    public void setAudioVolume(float volume) {
        mPlayerInternal.setVolume(volume);
    }

    @Override
    public void setAutoPlay(boolean auto) {
        mPlayerInternal.setAutoPlayWhenPrepared(auto);
    }

    /**
     * 缓冲区设置
     *
     * @param minBufferMs               最小需要的缓存，当小于这个时长时会开始rebuffer
     * @param maxBufferMs               最大缓存时长
     * @param bufferForPlaybackMs       开始播放前的缓存时长
     * @param bufferForPlaybackAfterRebufferMs rebuffer 的时候要多久的缓存才开始播放
     */
    public void setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        mPlayerInternal.setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
    }

    @Override
    public void setDataSource(String path) {
        mPlayerInternal.setDataSource(path);
    }

    @Override
    public void setDisplay(final SurfaceHolder sh) {
        // When called off the main thread, the change is posted to the main looper and applied
        // there without the same-holder check used below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hasSurfaceNow = sh != null;
                    mSurfaceHolder = sh;
                    mPlayerInternal.setDisplay(sh);
                    notifySurfaceCreate(sh != null);
                }
            });
            return;
        }
        // Passing the current holder again does nothing, so a repeated call cannot trigger a
        // second prepare.
        if (mSurfaceHolder != sh) {
            mSurfaceHolder = sh;
            mPlayerInternal.setDisplay(sh);
            notifySurfaceCreate(sh != null);
        }
    }

    /**
     * For player internal debug
     */
    public void setLogEnable(boolean enabled) {
        mPlayerInternal.setLogEnable(enabled);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayerInternal.setLooping(looping);
    }

    @Override
    public void setPlaybackRate(float rate) {
        mPlayerInternal.setPlaybackRate(rate);
    }

    /**
     * 设置循环播放的视频序号
     *
     * @param mediaIndex 指定从第几个视频开始循环播放
     */
    public void setRepeatMediaIndex(int mediaIndex) {
        mPlayerInternal.setRepeatMediaIndex(mediaIndex);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setSurface(final Surface surface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hasSurfaceNow = surface != null;
                    mPlayerInternal.setSurface(surface);
                    notifySurfaceCreate(surface != null);
                }
            });
            return;
        }
        // Unlike setDisplay, there is no same-surface check, so each call sets the engine surface
        // again and may resume a deferred prepare.
        hasSurfaceNow = surface != null;
        mPlayerInternal.setSurface(surface);
        notifySurfaceCreate(surface != null);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is OR-ed into the caller's mode; a non-reference-counted lock is freed
        // by a single release, however many times it was acquired.
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MTMediaPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        // If the old lock was held, the new one is acquired in its place, but with a 10-minute
        // timeout, whereas stayAwake acquires without one.
        if (washeld) {
            mWakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
        }
    }

    @Override
    public void start() {
        stayAwake(true);
        mPlayerInternal.play();
    }

    @Override
    public void stop() {
        // Clears any deferred prepare, so a surface arriving after stop does not start
        // preparation.
        prepareWhenSurfaceCreate = false;
        stayAwake(false);
        mPlayerInternal.stop();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn, SurfaceHolder surfaceHolder) {
        // Replaces the holder first; the flag is then pushed to it only if screenOn differs from
        // the current setting.
        mSurfaceHolder = surfaceHolder;
        setScreenOnWhilePlaying(screenOn);
    }
}
