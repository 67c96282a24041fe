/*
 * Wraps a native playback engine behind the AbstractMediaPlayer interface: most public methods
 * forward to private native calls, and settings travel as numeric ids through _setConfig,
 * _getConfig and their float forms. The engine reports back through static callbacks that receive
 * a weak reference to the player; postEventFromNative queues a Message on EventHandler, which
 * updates buffering, video size and wake state and fires listener notifications on the looper
 * thread picked at construction. setDataSource only stores a path, and prepareAsync routes it by
 * URI scheme to a file path, a proxy URL or a LocalUriMediaDataSource. Hardware decoder choice
 * goes through a listener or DefaultMediaCodecSelector, which ranks the device's decoders.
 */
package com.renvozo.mtplayer;

import loader.LibraryLoader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvozo.mtplayer.datasource.LocalUriMediaDataSource;
import com.renvozo.mtplayer.utils.DebugLog;
import com.renvozo.mtplayer.utils.HDRAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class MTMediaPlayer extends AbstractMediaPlayer {

    /**
     * Keys for _setConfig/_getConfig and their float variants; the getters and setters below
     * differ only in the id and conversion used, and boolean settings are stored as 1 or 0.
     */
    private static final int CONFIGID_LOOPPLAY = 1;
    private static final int CONFIGID_AUTOPLAY = 2;
    private static final int CONFIGID_PACKBACKRATE = 3;
    private static final int CONFIGID_AUDIOVOLUME = 4;
    private static final int CONFIGID_AUDIOLATENCY = 5;
    private static final int CONFIGID_BUFFERFRAMESLEAVE = 11;
    private static final int CONFIGID_BUFFERBYTESLEAVE = 12;
    private static final int CONFIGID_LIVEVIDEOPACKET = 13;
    private static final int CONFIGID_LIVEADJUSTRATE = 14;
    private static final int CONFIGID_VIDEOSYNCENABLE = 15;
    private static final int CONFIGID_VIDEODISABLE = 16;
    private static final int CONFIGID_EXACT_SEEK_ENABLE = 17;
    private static final int CONFIGID_HARDREALTIME = 18;
    private static final int CONFIGID_SKIP_MODE_RATE = 19;
    private static final int CONFIGID_RTSP_USE_TCP = 20;
    private static final int CONFIGID_MAX_BUFFER_SIZE = 20;
    private static final int CONFIGID_MAX_BUFFER_FRAMES = 21;

    /**
     * Decoder kinds; getVideoDecoder passes 0, the unknown value, as its default.
     */
    public final static int FFP_PROPV_DECODER_UNKNOWN = 0;
    public final static int FFP_PROPV_DECODER_AVCODEC = 1;
    public final static int FFP_PROPV_DECODER_MEDIACODEC = 2;
    public final static int FFP_PROPV_DECODER_LENTHEVC = 3;
    public final static int FFP_PROPV_DECODER_VIDEOTOOLBOX = 4;

    /**
     * These property ids share the config channel: getVideoDecoder, getVideoDecoderError,
     * getReadPktSizeCount and getBitrate pass the INT64 ids straight to _getConfig, and the float
     * ids can be read with getConfigFloat.
     */
    public final static int FFP_PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND = 10001;
    public final static int FFP_PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND = 10002;

    public final static int FFP_PROP_FLOAT_AVDIFF = 10003;
    public final static int FFP_PROP_FLOAT_DROP_FRAME_RATE = 10004;

    public static final int FFP_PROP_INT64_VIDEO_DECODER = 20003;
    public static final int FFP_PROP_INT64_PKT_TOTAL_SIZE = 20004;
    public static final int FFP_PROP_INT64_VIDEO_DECODER_ERROR = 20005;

    public static final int FFP_PROP_INT64_BIT_RATE = 20006;
    public static final int FFP_PROP_INT64_CACHED_DURATION_MS = 20007;

    /**
     * Message what codes built by postEventFromNative and dispatched in
     * EventHandler.handleMessage, where the meaning of arg1 and arg2 is fixed per case.
     */
    private static final int MEDIA_OPENED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_IS_BUFFERING = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_PLAY_STATE_CHANGED = 5;
    private static final int MEDIA_SET_VIDEO_SIZE = 6;
    private static final int MEDIA_SET_VIDEO_SAR = 7;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;

    /**
     * Error and info codes reach listeners unchanged as arg1 or arg2 of MEDIA_ERROR and
     * MEDIA_INFO; only MEDIA_INFO_VIDEO_RENDERING_START is examined here, and only for logging.
     */
    public static final int MEDIA_ERROR_EXTRA_READ = -5;
    public static final int MEDIA_ERROR_UNKNOWN = 800;
    public static final int MEDIA_ERROR_OPEN_FAILED = 801;
    public static final int MEDIA_ERROR_OPEN_AGAIN_BY_FFMPEG = 802;
    public static final int MEDIA_ERROR_AUDIO_ABNORMAL = 807;

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 2;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 3;
    public static final int MEDIA_INFO_VIDEO_ROTATION = 4;
    public static final int MEDIA_INFO_AUDIO_EXIST = 5;
    public static final int MEDIA_INFO_VIDEO_DECODER_OPENED = 6;
    public static final int MEDIA_INFO_VIDEO_DECODED_START = 7;
    public static final int MEDIA_INFO_AUDIO_DECODED_START = 8;
    public static final int MEDIA_INFO_LOOP_TO_START = 13;

    public static final int MEDIA_INFO_VIDEO_WIDTH_PADDING = 10;
    public static final int MEDIA_INFO_VIDEO_HEIGHT_PADDING = 11;

    public static final int MEDIA_INFO_VIDEO_CURRENT_PKTS = 9;

    /**
     * Log levels ordered from verbose up to silent.
     */
    public static final int MT_LOG_VERBOSE = 2;
    public static final int MT_LOG_DEBUG = 3;
    public static final int MT_LOG_INFO = 4;
    public static final int MT_LOG_WARN = 5;
    public static final int MT_LOG_ERROR = 6;
    public static final int MT_LOG_FATAL = 7;
    public static final int MT_LOG_SILENT = 8;

    /**
     * Values returned by getPlayState; isPlaying treats only PS_PLAY as playing, so PS_PLAYING
     * counts as not playing.
     */
    public static final int PS_READY = 0;
    public static final int PS_OPENING = 1;
    public static final int PS_PAUSING = 2;
    public static final int PS_PAUSED = 3;
    public static final int PS_PLAYING = 4;
    public static final int PS_PLAY = 5;
    public static final int PS_CLOSING = 6;

    /**
     * Values for the type argument of getMetadata.
     */
    public static final int GET_METADATA_FROM_CONTAINER = 0;
    public static final int GET_METADATA_FROM_VIDEO = 1;
    public static final int GET_METADATA_FROM_AUDIO = 2;

    /**
     * Values for the category argument of setOption and getOptionLong.
     */
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /**
     * open sends these three schemes through LocalUriMediaDataSource, and uses the two HTTP
     * schemes to decide on the proxy.
     */
    public static final String SCHEME_CONTENT = "content";
    public static final String SCHEME_RAW = "rawresource";
    public static final String SCHEME_ASSET = "asset";

    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    private static final String TAG = "MTMediaPlayer";
    /**
     * Held weakly so a static field does not keep a Context alive; loadLibrariesOnce and open read
     * it, and get() may return null once the Context is collected.
     */
    private static WeakReference<Context> gWeakContext;
    /**
     * Default loader: plain System.loadLibrary when no Context is known, otherwise
     * LibraryLoader.load with that Context.
     */
    private static MTLibLoader sLocalLibLoader = new MTLibLoader() {
        @Override
        public void loadLibrary(Context context, String libName) {
            if (context == null) {
                System.loadLibrary(libName);
            } else {
                LibraryLoader.load(context, libName);
            }
        }
    };
    /**
     * Set only after both libraries have loaded; volatile so the flag written on one thread is
     * seen by others.
     */
    private static volatile boolean mIsLibLoaded = false;
    /**
     * Null only when neither the current nor the main looper exists, in which case
     * postEventFromNative drops every event.
     */
    private EventHandler mEventHandler;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Both this flag and mStayAwake must be true for updateSurfaceScreenOn to keep the screen on.
     */
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    /**
     * EventHandler discards incoming events while this is zero.
     */
    private long mNativeMediaPlayer;

    /**
     * Size and aspect ratio arrive in separate messages; each notification sends all four current
     * values, so a pair not yet received is reported as 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;

    private long mNativeMediaDataSource;
    /**
     * True only after a MEDIA_IS_BUFFERING event with arg1 from 1 to 99 and until the next handled
     * event, because handleMessage clears it before every dispatch.
     */
    private boolean isBuffering;
    private String mPath;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Attached in prepareAsync and detached in release and reset.
     */
    private PlayStatisticsFetcher mPlayStatisticsFetcher = new PlayStatisticsFetcher();
    private OnMediaCodecSelectListener mOnMediaCodecSelectListener;

    public static native void native_setLogLevel(int log_level);

    public MTMediaPlayer() {
        this(sLocalLibLoader);
    }

    /**
     * A null loader is replaced by sLocalLibLoader inside loadLibrariesOnce.
     */
    public MTMediaPlayer(MTLibLoader libLoader) {
        initPlayer(libLoader);
    }

    /**
     * Call before the first player is built so libraries load through LibraryLoader, and before
     * opening content, asset or raw URIs, since open reads this Context without a null check.
     */
    public static void setContext(Context context) {
        gWeakContext = new WeakReference<>(context);
    }

    /**
     * Libraries must be loaded before native_setup, which is itself a native method; the handler
     * uses the calling thread's looper if it has one, else the main looper, so events are
     * delivered on that thread.
     */
    private void initPlayer(MTLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        native_setup(new WeakReference<MTMediaPlayer>(this));
    }

    /**
     * Once mIsLibLoaded is true every later call returns at once, and the loader argument is
     * ignored.
     */
    public static void loadLibrariesOnce(MTLibLoader libLoader) {
        if (!mIsLibLoaded) {
            try {
                // Loads the MediaCodec class before the native libraries; any failure here is
                // ignored.
                Class.forName("android.media.MediaCodec");
            } catch (Throwable e) {
            }
            Context context = gWeakContext == null ? null : gWeakContext.get();
            libLoader = libLoader != null ? libLoader : sLocalLibLoader;
            // ffmpeg is loaded before mtplayer; if either load throws, the flag stays false and
            // the next call retries both.
            libLoader.loadLibrary(context, "ffmpeg");
            libLoader.loadLibrary(context, "mtplayer");
            mIsLibLoaded = true;
        }
    }

    private native void _setVideoSurface(Surface surface);

    private native void _setOption(int category, String name, String value);

    private native void _setOption(int category, String name, long value);

    private native long _getOptionLong(int category, String name);

    private native void _setConfig(int config, long value);

    private native void _setConfigFloat(int config, float value);

    private native long _getConfig(int config, long defValue);

    private native float _getConfigFloat(int config, float defValue);

    private native void _open(String path);

    private native void _open(Object mediaDataSource);

    private native void _play();

    private native void _pause();

    private native void _close();

    private native void _release();

    private native void _seekTo(long msec, int flags);

    private native void _closing();

    @Override
    public native int getPlayState();

    /**
     * 是否开启自动开始 （准备好之后自动开始播放）
     */
    public boolean isAutoPlay() {
        // Config values come back as long and are compared with 1, so any other value, including
        // the default 0, means false.
        return (int) _getConfig(CONFIGID_AUTOPLAY, 0) == 1;
    }

    /**
     * 是否循环播放
     */
    @Override
    public boolean isLooping() {
        return (int) _getConfig(CONFIGID_LOOPPLAY, 0) == 1;
    }

    @Override
    public boolean isPlaying() {
        return getPlayState() == PS_PLAY;
    }

    public native String getMetadata(int type, String key);

    public PlayStatisticsFetcher getPlayStatisticsFetcher() {
        return mPlayStatisticsFetcher;
    }

    @Override
    public native long getCurrentPosition();

    @Override
    public native long getDuration();

    /**
     * 获取播放速度
     */
    public float getPlaybackRate() {
        return _getConfigFloat(CONFIGID_PACKBACKRATE, 1.0f);
    }

    /**
     * 获取音频延迟
     */
    public float getAudioLatency() {
        return _getConfigFloat(CONFIGID_AUDIOLATENCY, 0);
    }

    /**
     * 获得音频音量
     */
    public float getAudioVolume() {
        return _getConfigFloat(CONFIGID_AUDIOVOLUME, 1.0f);
    }

    /**
     * 获得缓冲大小，字节为单位
     */
    public int getBufferBytesLeave() {
        // The default passed is 262144 bytes, that is 256 KiB.
        return (int) _getConfig(CONFIGID_BUFFERBYTESLEAVE, 262144L);
    }

    /**
     * 获得缓冲大小，帧为单位
     */
    public int getBufferFramesLeave() {
        return (int) _getConfig(CONFIGID_BUFFERFRAMESLEAVE, 15L);
    }

    /**
     * 直播视频抽帧阀值-预期缓冲的视频包数量，
     */
    public int getLiveVideoPacket() {
        return (int) _getConfig(CONFIGID_LIVEVIDEOPACKET, 50L);
    }


    public boolean isBuffering() {
        return isBuffering;
    }

    public native void requestForceRefresh();

    @Override
    public void pause() {
        // The wake lock is released before the engine pauses, and the keep-screen-on flag is
        // refreshed by stayAwake.
        stayAwake(false);
        _pause();
    }

    @Override
    public void prepareAsync() {
        // setDataSource must have been called first; otherwise this throws before any statistics
        // are touched.
        if (mPath == null) {
            throw new IllegalStateException("DataSource is null");
        }

        // The fetcher is attached and the prepare recorded before open, so both happen even when
        // the open itself later fails.
        mPlayStatisticsFetcher.onAttach(this);
        getStatistics().onPrepareAsync();

        open(mPath);
    }

    private void open(String path) {
        DebugLog.d(TAG, "open media " + path);
        // Cleared so a flag left over from earlier media does not leak into the new one.
        isBuffering = false;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (SCHEME_ASSET.equals(scheme) || SCHEME_RAW.equals(scheme) || SCHEME_CONTENT.equals(scheme)) {
            _open(new LocalUriMediaDataSource(gWeakContext.get(), uri));
        } else if ("file".equals(scheme)) {
            _open(uri.getPath());
        } else if (SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme)) {
            // https goes through the proxy unless local; http only when the proxy is enabled
            boolean isHttp = SCHEME_HTTP.equals(scheme);
            if (!"127.0.0.1".equals(uri.getHost()) && (!isHttp || MTPlayerProxy.isEnableHttpProxy())) {
                _open(MTPlayerProxy.getProxyUrl(path));
            } else {
                _open(path);
            }
        } else {
            _open(path);
        }
    }

    @Override
    public void release() {
        // Order matters: the wake lock and screen flag are dropped and listeners cleared first, so
        // nothing is notified while the engine closes, and _close runs before _release.
        stayAwake(false);
        updateSurfaceScreenOn();
        resetListeners();
        mPlayStatisticsFetcher.onDetach();

        _close();
        _release();
    }

    @Override
    public void reset() {
        stayAwake(false);
        mPlayStatisticsFetcher.onDetach();

        // Unlike release, the engine is closed but not released and mPath is kept; queued messages
        // are then removed so late events from the closed media never reach listeners.
        _closing();
        _close();

        mEventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void resetListeners() {
        super.resetListeners();
        // Also clears the two listeners that the static native callbacks read.
        mOnNativeInvokeListener = null;
        mOnMediaCodecSelectListener = null;
    }

    @Override
    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    /**
     * @param msec   播放位置(毫秒）
     * @param finish true，精确seek false 模糊seek
     */
    public void seekTo(long msec, boolean finish) {
        // The flag is passed as 1 for exact seek and 0 for fast, inexact seek.
        _seekTo(msec, (finish ? 1 : 0));
    }

    @Override
    public void setAudioVolume(float value) {
        _setConfigFloat(CONFIGID_AUDIOVOLUME, value);
    }

    /**
     * 是否自动播放
     */
    @Override
    public void setAutoPlay(boolean value) {
        _setConfig(CONFIGID_AUTOPLAY, value ? 1 : 0);
    }

    @Override
    public void setDataSource(String path) {
        mPath = path;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        _setVideoSurface(sh != null ? sh.getSurface() : null);
        updateSurfaceScreenOn();
    }

    /**
     * 设置播放速度，1.0为默认
     */
    @Override
    public void setPlaybackRate(float rate) {
        _setConfigFloat(CONFIGID_PACKBACKRATE, rate);
    }


    /**
     * 设置循环播放
     */
    @Override
    public void setLooping(boolean value) {
        _setConfig(CONFIGID_LOOPPLAY, value ? 1 : 0);
    }

    public void setOnMediaCodecSelectListener(OnMediaCodecSelectListener listener) {
        mOnMediaCodecSelectListener = listener;
    }


    @Override
    public void setOption(int category, String name, String value) {
        _setOption(category, name, value);
    }

    @Override
    public void setOption(int category, String name, long value) {
        _setOption(category, name, value);
    }

    @Override
    public long getOptionLong(int category, String name) {
        return _getOptionLong(category, name);
    }

    /**
     * 设置，是否需要机器在播放过程中保持亮屏
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Acts only on a change, so repeated calls with the same value do nothing.
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn, SurfaceHolder surfaceHolder) {
        // The holder is replaced before the flag is applied, so the new holder gets the result.
        mSurfaceHolder = surfaceHolder;

        setScreenOnWhilePlaying(screenOn);
        updateSurfaceScreenOn();
    }

    @Override
    @SuppressLint("Wakelock")
    public void setWakeMode(Context context, int mode) {
        // Replaces any existing lock; if the old one was held it is released, and the new one is
        // acquired in its place with a 10-minute timeout.
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        // context must be non-null here, because getSystemService is called on it directly.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MTMediaPlayer.class.getName());
        // Not reference-counted, so a single release in stayAwake frees the lock however many
        // times it was acquired.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
        }
    }

    @Override
    public void start() {
        // The wake lock is taken before playback starts.
        stayAwake(true);
        _play();
    }

    @Override
    public void stop() {
        // Stop only calls _closing, without _close; reset and release are what fully close the
        // engine.
        isBuffering = false;
        stayAwake(false);
        _closing();
    }

    /**
     * 是否开启同步模式
     */
    public void setVideoSyncMode(boolean value) {
        _setConfig(CONFIGID_VIDEOSYNCENABLE, value ? 1 : 0);
    }


    public void setConfig(int config, float value) {
        _setConfigFloat(config, value);
    }

    /**
     * 获取渲染视频 codec 名称
     */
    public native String getVideoCodecName();

    public void setConfig(int config, long value) {
        _setConfig(config, value);
    }

    public long getConfig(int config, long defValue) {
        return _getConfig(config, defValue);
    }

    public float getConfigFloat(int config, float defValue) {
        return _getConfigFloat(config, defValue);
    }

    /**
     * 关闭视频
     */
    public void setVideoDisable(boolean value) {
        _setConfig(CONFIGID_VIDEODISABLE, value ? 1 : 0);
    }

    /**
     * 获取视频屏蔽状态
     */
    public long getVideoDisable() {
        // -1 is passed as the default, unlike the other boolean getters.
        return _getConfig(CONFIGID_VIDEODISABLE, -1);
    }


    /**
     * 任意跳转（精准seek）
     */
    public void setExactSeekEnable(boolean value) {
        _setConfig(CONFIGID_EXACT_SEEK_ENABLE, value ? 1 : 0);
    }

    /**
     * 高速跳转(跳帧追赶)
     */
    public void setHardRealTime(boolean value) {
        _setConfig(CONFIGID_HARDREALTIME, value ? 1 : 0);
    }

    /**
     * 直播视频抽帧阀值-预期缓冲的视频包数量，
     */
    public void setLiveVideoPacket(int value) {
        _setConfig(CONFIGID_LIVEVIDEOPACKET, value);
    }

    public void setSkipModeRate(float rate) {
        // The absolute value is stored, so a rate of -2 becomes 2.
        _setConfigFloat(CONFIGID_SKIP_MODE_RATE, Math.abs(rate));
    }

    public void setLiveAdjustRate(float rate) {
        _setConfigFloat(CONFIGID_LIVEADJUSTRATE, rate);
    }

    /**
     * 设置缓冲时间（帧数）
     */
    public void setBufferFramesLeave(int value) {
        _setConfig(CONFIGID_BUFFERFRAMESLEAVE, value);
    }

    /**
     * 设置缓冲大小-字节为单位
     */
    public void setBufferBytesLeave(int value) {
        _setConfig(CONFIGID_BUFFERBYTESLEAVE, value);
    }

    /**
     * Writes both limits, size first and then frame count.
     */
    public void setBufferPool(int maxBufferSize, int maxBufferFrames) {
        _setConfig(CONFIGID_MAX_BUFFER_SIZE, maxBufferSize);
        _setConfig(CONFIGID_MAX_BUFFER_FRAMES, maxBufferFrames);
    }


    /**
     * RTSP 是否使用 TCP
     */
    public void setRtspUseTcp(boolean value) {
        _setConfig(CONFIGID_RTSP_USE_TCP, value ? 1 : 0);
    }

    public int getVideoDecoder() {
        return (int) _getConfig(FFP_PROP_INT64_VIDEO_DECODER, 0);
    }

    public int getVideoDecoderError() {
        return (int) _getConfig(FFP_PROP_INT64_VIDEO_DECODER_ERROR, 0);
    }

    public long getReadPktSizeCount() {
        return _getConfig(FFP_PROP_INT64_PKT_TOTAL_SIZE, 0);
    }

    public long getBitrate() {
        return _getConfig(FFP_PROP_INT64_BIT_RATE, 0);
    }

    /**
     * 获取 HEVC 状态
     */
    public int getHevcStatus() {
        return _getHevcStatus();
    }

    public int getHWAccelStatus() {
        return _getHWAccelStatus();
    }

    /**
     * Fills the given Bitmap and returns the native result.
     */
    public boolean takeScreenShot(Bitmap bmp) {
        return _takeScreenShot(bmp);
    }

    public native boolean _takeScreenShot(Bitmap bmp);

    private native int _getHevcStatus();

    private native int _getHWAccelStatus();

    private native void native_setup(Object iMediaPlayer);


    /**
     * Called from native code with the stream's mime type, profile and level; returns a decoder
     * name or null. A missing or collected player gives null, and with no listener set the shared
     * DefaultMediaCodecSelector decides.
     */
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            return null;

        @SuppressWarnings("unchecked")
        WeakReference<MTMediaPlayer> weakPlayer = (WeakReference<MTMediaPlayer>) weakThiz;
        MTMediaPlayer player = weakPlayer.get();
        if (player == null) {
            return null;
        }

        OnMediaCodecSelectListener onMediaCodecSelectListener = player.mOnMediaCodecSelectListener;
        if (onMediaCodecSelectListener == null)
            onMediaCodecSelectListener = DefaultMediaCodecSelector.sInstance;
        return onMediaCodecSelectListener.onMediaCodecSelect(player, mimeType, profile, level);
    }

    @SuppressWarnings("unused")
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            return false;

        @SuppressWarnings("unchecked")
        WeakReference<MTMediaPlayer> weakPlayer = (WeakReference<MTMediaPlayer>) weakThiz;
        MTMediaPlayer player = weakPlayer.get();
        if (player == null) {
            return false;
        }

        if (player.mOnNativeInvokeListener != null && player.mOnNativeInvokeListener.onNativeInvoke(what, args)) {
            return true;
        }

        switch (what) {
            case 1:
            case 2:
            case 3:
            case 1001:
            case 1002:
            case 1003:
            case 2001: {
                // Bundle.getLong returns 0 when "timestamp" is absent.
                DebugLog.i(TAG, "onNativeInvoke type: " + what +
                        " timestamp: " + args.getLong("timestamp"));
                break;
            }

            case 1004: {
                String ip = args.getString("ip");
                DebugLog.i(TAG, "onNativeInvoke type: " + what + ", ip: " + ip);
                break;
            }

            case 2002: {
                int code = args.getInt("code");
                DebugLog.i(TAG, "onNativeInvoke type: " + (long) what + ", code: " + code);
                break;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Only checks that weakThiz is non-null and never reads the player; when both objects have the
     * expected Android types, HDRAdapter decides, otherwise false.
     */
    private static boolean onConfigureMediaCodec(Object weakThiz, Object object, Object mediaFormat) {
        if (weakThiz == null)
            return false;

        if (object instanceof MediaCodec && mediaFormat instanceof MediaFormat) {
            return HDRAdapter.configure((MediaCodec) object, (MediaFormat) mediaFormat);
        }

        return false;
    }

    /**
     * The Message carries only what, arg1 and arg2, and is handled later on the EventHandler's
     * looper.
     */
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        if (weakThiz == null) {
            return;
        }

        MTMediaPlayer player = (MTMediaPlayer) ((WeakReference<?>) weakThiz).get();
        if (player == null || player.mEventHandler == null) {
            return;
        }

        Handler handler = player.mEventHandler;
        Message msg = handler.obtainMessage(what, arg1, arg2);
        player.mEventHandler.sendMessage(msg);
    }

    /**
     * Returns the name of the decoder to use, or null.
     */
    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level);
    }

    /**
     * Holds the player weakly so queued messages do not keep it alive.
     */
    public static class EventHandler extends Handler {
        private WeakReference<MTMediaPlayer> mWeakPlayer;

        public EventHandler(MTMediaPlayer player, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            MTMediaPlayer player = mWeakPlayer.get();
            // Events for a collected player, or one whose native handle is zero, are dropped, and
            // the buffering flag is still cleared.
            if (player == null || player.mNativeMediaPlayer == 0) {
                DebugLog.w(TAG, "MTMediaPlayer went away with unhandled events");
                if (player != null) {
                    player.isBuffering = false;
                }
                return;
            }
            // Cleared before every dispatch, so only MEDIA_IS_BUFFERING can leave it true.
            player.isBuffering = false;
            switch (msg.what) {
                case MEDIA_PLAYBACK_COMPLETE: {
                    player.stayAwake(false);
                    player.notifyOnCompletion();
                    return;
                }
                case MEDIA_IS_BUFFERING: {
                    // Example: arg1 0 notifies false and clears the flag; 50 notifies true and
                    // sets it; 100 notifies true but leaves it false; a negative arg1 acts like 0.
                    boolean isBuffering = msg.arg1 > 0;
                    player.notifyOnBufferingUpdate(isBuffering);
                    player.isBuffering = isBuffering && msg.arg1 < 100;
                    DebugLog.d(TAG, "Info: MEDIA_IS_BUFFERING ! isBuffering=" + msg.arg1 + ", isBuffering=" + player.isBuffering);
                    return;
                }
                case MEDIA_SEEK_COMPLETE: {
                    player.notifyOnSeekComplete(msg.arg1);
                    return;
                }
                case MEDIA_INFO: {
                    if (msg.arg1 == MEDIA_INFO_VIDEO_RENDERING_START) {
                        DebugLog.i(TAG, "Info: MEDIA_INFO_VIDEO_RENDERING_START\n");
                    }
                    player.notifyOnInfo(msg.arg1, msg.arg2);
                    // No real default action so far.
                    return;
                }
                case MEDIA_PLAY_STATE_CHANGED: {
                    player.notifyOnPlayStateChange(msg.arg1);
                    return;
                }
                case MEDIA_ERROR: {
                    DebugLog.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    player.stayAwake(false);
                    // When no error listener handles the error, completion is reported as well.
                    if (!player.notifyOnError(msg.arg1, msg.arg2)) {
                        player.notifyOnCompletion();
                    }
                    return;
                }
                case MEDIA_OPENED: {
                    // With autoplay on, playback is expected without a call to start, so the wake
                    // lock is taken here.
                    if (player.isAutoPlay()) {
                        player.stayAwake(true);
                    }
                    player.notifyonPrepared();
                    return;
                }

                case MEDIA_SET_VIDEO_SIZE: {
                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum, player.mVideoSarDen);
                    return;
                }

                case MEDIA_SET_VIDEO_SAR: {
                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum, player.mVideoSarDen);
                    return;
                }

                default: {
                    DebugLog.e(TAG, "Unknown message type " + msg.what);
                }
            }
        }
    }

    @SuppressLint("Wakelock")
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

    @Override
    public String getDataSource() {
        return mPath;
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
    public boolean onSurfaceTextureDestroying(SurfaceTexture surfaceTexture) {
        return false;
    }

    /**
     * mSurfaceHolder is not changed here, so keep-screen-on still applies to any holder set
     * earlier.
     */
    @Override
    public void setSurface(Surface surface) {
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * The screen is kept on only while mScreenOnWhilePlaying and mStayAwake are both true; without
     * a holder nothing happens.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Scans the device decoders for the requested mime type and returns the highest-ranked one, or
     * null.
     */
    public static class DefaultMediaCodecSelector implements OnMediaCodecSelectListener {
        public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
            // An empty or null mime type selects no codec.
            if (TextUtils.isEmpty(mimeType))
                return null;

            DebugLog.i(TAG, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType, profile, level));
            ArrayList<MTMediaCodecInfo> candidateCodecList = new ArrayList<>();
            int numCodecs = MediaCodecList.getCodecCount();
            // Encoders, codecs with no type list, empty types and types that differ from mimeType
            // ignoring case are skipped; a codec setupCandidate returns null for is also left out.
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                DebugLog.d(TAG, String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
                if (codecInfo.isEncoder())
                    continue;

                String[] types = codecInfo.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types) {
                    if (TextUtils.isEmpty(type))
                        continue;

                    DebugLog.d(TAG, String.format(Locale.US, "    mime: %s", type));
                    if (!type.equalsIgnoreCase(mimeType))
                        continue;

                    MTMediaCodecInfo candidate = MTMediaCodecInfo.setupCandidate(codecInfo, mimeType);
                    if (candidate == null)
                        continue;

                    candidateCodecList.add(candidate);
                    DebugLog.i(TAG, "candidate codec: " + codecInfo.getName() + " rank=" + candidate.mRank);
                    candidate.dumpProfileLevels(mimeType);
                }
            }

            if (candidateCodecList.isEmpty()) {
                return null;
            }

            // The comparison is strict, so among equal ranks the first one listed wins; for ranks
            // 600, 800, 800 the first 800 is chosen.
            MTMediaCodecInfo bestCodec = candidateCodecList.get(0);

            for (MTMediaCodecInfo codec : candidateCodecList) {
                if (codec.mRank > bestCodec.mRank) {
                    // found better codec
                    bestCodec = codec;
                }
            }

            // A best rank below 600 yields null: 599 is rejected, 600 is accepted.
            if (bestCodec.mRank < 600) {
                DebugLog.w(TAG, "unaccetable codec: " + bestCodec.mCodecInfo.getName());
                return null;
            }

            DebugLog.i(TAG, "selected codec: " + bestCodec.mCodecInfo.getName() + " rank=" + bestCodec.mRank);
            return bestCodec.mCodecInfo.getName();
        }
    }
}
