package com.renvozo.mtmvcore.application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvozo.debug.Logger;
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;
import app.player.PlayerViewHolder;
import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.library.mtmediakit.model.SaveTimeRecord;
import com.renvozo.library.mtmediakit.player.SaveUseCase;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.media.mtmvcore.MTPerformanceData;
import com.renvozo.media.mtmvcore.TrackPlaybackAttribute;
import com.renvozo.mtmvcore.backend.android.RenderContext;
import com.renvozo.mtmvcore.backend.android.SurfaceViewBackend;
import com.renvozo.mtmvcore.backend.android.TextureViewBackend;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import app.analytics.Logger2;
import task.PlaybackCompletionHandler;
import app.player.MediaKitPlayer;
import app.player.EventHelper;
import app.player.ActivityRecreateTask;
import app.player.PlaybackUiTask;
import app.player.SaveCompleteNotifier;
import app.player.SeekCompleteRunnable;
import app.thread.ThreadUtils;

/**
 * Java face of a native player bound to the application's native handle. Every call forwards
 * application.getNativeApplication(), and native events come back through postEventFromNative and
 * are replayed on the EventHandler's looper.
 */
public class MTMVPlayer {


	private final MTMVCoreApplication application;
	private static final String TAG = "MTMVPlayer";
	private float mInternal;



	static public final int DEFAULT_I_FRAME_INTERVAL = 3;

	private int debugHardwareSaveMode = DEBUG_HARDWARE_SAVE_NONE;

	public static final int DEBUG_HARDWARE_SAVE_NONE = 0x00000000;
	public final static int DEBUG_HARDWARE_SAVE_ERROR = 0x00020001;
	private long mNativeContext; // accessed by native methods
	
	public MTMVPlayer(MTMVCoreApplication application)
	{
		// Uses the calling thread's looper. On a thread without one, Looper.myLooper() returns
		// null and initPlayer leaves mEventHandler null. Posted events are then dropped, and
		// execEventFromNative does nothing.
		this(application, Looper.myLooper());
	}

	public MTMVPlayer(MTMVCoreApplication application, Looper looper) {
		this.application = application;
		initPlayer(looper);
	}


	private void initPlayer(Looper looper)
	{

		if (looper != null) {
			mEventHandler = new EventHandler(looper);
			// The static handler reaches the player only through this weak reference, so queued
			// messages do not keep a discarded player alive.
			mEventHandler.playerRef = new WeakReference<>( this);
		} else {
			mEventHandler = null;
		}


		// The handler and its weak reference are set before native_setup. postEventFromNative can
		// then find them as soon as native code holds the cookie. The cookie is a WeakReference,
		// so the native side never keeps this player reachable.
		native_setup(application.getNativeApplication(), new WeakReference<>(this));

	}

	public void invalidate()
	{
		_invalidate(application.getNativeApplication());
	}

	/**
	 * Only assigned here in this class, so getVideoIFrameInterval returns
	 * DEFAULT_I_FRAME_INTERVAL, 3.
	 */
	private int videoIFrameInterval = DEFAULT_I_FRAME_INTERVAL;
	public int getVideoIFrameInterval()
	{
		return videoIFrameInterval;
	}


	/**
	 * Start offscreen rendering.
	 */
	public void startOffScreenRender() {
		_startOffScreenRender(application.getNativeApplication());
	}

	/**
	 * Stop offscreen rendering.
	 */
	public void stopOffScreenRender() {
		_stopOffScreenRender(application.getNativeApplication());
	}

	/**
	 * Gets the state of offscreen rendering.
	 * @return true if started; otherwise, false.
	 */
	public boolean getEnableOffScreenRender() {
		return _getEnableOffScreenRender(application.getNativeApplication());
	}

	/**
	 * Gets the dynamic time of off-screen Rendering.
	 * @return The dynamic time of off-screen rendering.
	 */
	public long getOffScreenRenderTime(){
		return _getOffScreenRenderTime(application.getNativeApplication());
	}


	/**
	 * Sets the video file path to save.
	 * @param path The video file path to save.
	 */
	public void setVideSavePath(String path) {
		// A null path is rejected before either the cached copy or the native side changes.
		// getVideoSavePath returns the last accepted path, or null if none was set.
		if (path == null ) {
			throw new IllegalArgumentException();
		}
		mVideoSavePath = path;
		_setVideSavePath(application.getNativeApplication(), path);
	}


	public String getVideoSavePath() {
		return mVideoSavePath;
	}


	
	/**
	 * Sets video timeLine.
	 * @param timeline The time line.
	 */
	public void setTimeLine(MTMVTimeLine timeline) {
		// Rejected before the native call, since timeline.getNativeTimeLine() needs an instance.
		if ( timeline == null ) {
			throw new IllegalArgumentException();
		}
		_setTimeLine(application.getNativeApplication(), timeline.getNativeTimeLine());
	}

    /**
     *  set local file save mode
     * @param enable
     */
    public void setSaveMode(boolean enable){
		_setSaveMode(application.getNativeApplication(), enable);
	}

    /**
     * get local file save mode
     */
    public boolean getSaveMode(){
		return _getSaveMode(application.getNativeApplication());
	}
	
	/**
	 * Gets the duration of the player.
	 * @return The duration in milliseconds
	 */
	public long getDuration() {
		return _getDuration(application.getNativeApplication());
	}

	
	
	/**
	 * Seeks to specified time position.
	 * @param currentPositionMs the offset in milliseconds from the start to seek to
	 */
        public void seekTo(long currentPositionMs,boolean fastSeek) {
		_seekTo(application.getNativeApplication(), currentPositionMs,fastSeek);
	}
	/**
	 * Gets the current playback position.
	 * @return the current position in milliseconds
	 */
	public long getCurrentPosition() {
		return _getCurrentPosition(application.getNativeApplication());
	}
	
    /**
    * Stops playback and releases the OpenGL resources.
    */
	public void stop() {
		stopAndRelease(true);
	}
	/**
	 * Stops playback.
	 * @param releaseGL true if need to release OpenGL resources.
	 */
	public void stopAndRelease(boolean releaseGL) {
		// Rendering is disallowed before the native stop and is re-enabled only by prepareAsync.
		application.setAllowRender(false);
		Logger.info(TAG,"prepare to stopAndRelease player, mNativeApplication:" + application.getNativeApplication()+", release:" + releaseGL, null);
		int value = _stop(application.getNativeApplication());
		// GL resources are released only when the native stop returns 0 and releaseGL is true. A
		// nonzero result leaves them in place.
		if (value == 0 && releaseGL)
		{
			application.releaseGL_stop();
			Logger.info(TAG,"releaseGL_stop finish", null);
		}
	}

	/**
	 * Returns the meta & default information of the native player object for debug.
	 * @return The current performance data
	 */
	public native MTPerformanceData getPerformanceData();

	public void touchSeekBegin()
	{
		_touchSeekBegin(application.getNativeApplication());
	}
	public void touchSeekTo(long currentPositionMs)
	{
		_touchSeekTo(application.getNativeApplication(), currentPositionMs);
	}
	public void touchSeekEnd(long currentPositionMs)
	{
		_touchSeekEnd(application.getNativeApplication(), currentPositionMs);
	}

	/**
	 * Gets the media status.
	 * @return The media status of player. 0 idle; 1 initialized; 2 async_prepareing; 3 prepared; 4 started;
	 * 				   	  5 paused; 6 completed; 7 stopping; 8 stopped; 9 error; 10 release/end
	 */
	public int getState(){
		return _getState(application.getNativeApplication());
	}
	
	/**
     * Starts playback.
     */	
	public void start() {
		_start(application.getNativeApplication());
	}
	
    /**
     * Sets volume when player is playing.
     * @param volume from 0.0 to 1.0
     */	
	public void setVolume(float volume) {
		_setVolume(application.getNativeApplication(), volume);
	}
	
    /**
     * Pauses the player.
     */	
	public void pause() {
		_pause(application.getNativeApplication());
		// onPaused is called on the caller's thread right after the native pause returns, not
		// through the event handler.
		if (mOnPlayerActionListener != null)
		{
			mOnPlayerActionListener.onPaused();
		}
	}


	public void tagVolumeStateChange()
	{
		_tagVolumeStateChange(application.getNativeApplication());
	}

    /**
     * check if the player is playing.
     * @return true is player is playing; false played
     */	
	public boolean isPlaying() {
		return _isPlaying( application.getNativeApplication());
	}

	public boolean isPaused()
	{
		return _isPaused( application.getNativeApplication());
	}
	
    /**
     * Set Player looping flag.
     * @param looping true is player is looping; false unlooped
     */	
	public void setLooping(boolean looping) {
		_setLooping( application.getNativeApplication(),looping);
	}
	
    /**
     * check if the player is looping.
     * @return true is player is looping; false unlooped
     */		
	public boolean isLooping()
	{
		 return _isLooping( application.getNativeApplication());
	}

	public int setPreviewSection(long previewStartInMs, long previewEndInMs) {
		return _setPreviewSection( application.getNativeApplication(),previewStartInMs, previewEndInMs);
	}

	public void switchAudioTrack() {
		_switchAudioTrack( application.getNativeApplication());
	}


	public int lockEditMTMVGroup(MTMVGroup editMTMVGroup)
	{
		// Returns -1 without a native call once the group's native object is released. Otherwise
		// the native result is returned.
		if (editMTMVGroup.isNativeReleased())
		{
			return -1;
		}
		return _lockEditMTMVGroup(application.getNativeApplication(), MTMVGroup.getCPtr( editMTMVGroup) );
	}

	public int unlockEditMTMVGroup(MTMVGroup editMTMVGroup)
	{
		if (editMTMVGroup.isNativeReleased())
		{
			return -1;
		}
		return _unlockEditMTMVGroup(application.getNativeApplication(), MTMVGroup.getCPtr( editMTMVGroup) );
	}


	public int lockPlayer()
	{
		return _lockPlayer( application.getNativeApplication());
	}

	public int unlockPlayer()
	{
		return _unlockPlayer( application.getNativeApplication());
	}


	public boolean islockPlayer()
	{
		return _islockPlayer( application.getNativeApplication());
	}




	public void enableTrackPlayback(MTITrack track)
	{
		_enableTrackPlayback( application.getNativeApplication(), MTITrack.getCPtr(track)   );
	}


	public void disableTrackPlayback(MTITrack track)
	{
		_disableTrackPlayback( application.getNativeApplication(), MTITrack.getCPtr(track)   );
	}


	/**
	 * Attributes are passed field by field, so at must be non-null.
	 */
	public void enableTrackPlayback(MTITrack track, TrackPlaybackAttribute at)
	{
		_enableTrackPlayback( application.getNativeApplication(), MTITrack.getCPtr(track),
				at.playloop, at.mirrorRange, at.enableTimeAnchor,   at.startTime, at.duration,at.startAnchor, at.endAnchor,
				at.keepframe,
				at.enableFreezeFrame, at.freezeframe, at.timeProgressive
				);
	}


	public int prepareAsync()
	{
		// Same as prepareAsync(long) with offset -1, so it also re-enables rendering.
		return prepareAsync( -1);
	}

	
	/**
	 * Prepares the player asynchronously.
	 * @param offsetTime (ms)
	 */	  	 	
	public int prepareAsync(long offsetTime)
	{
		int value = _prepareAsync(application.getNativeApplication(), offsetTime);
		// Rendering is re-enabled whatever _prepareAsync returns. This pairs with the
		// setAllowRender(false) in stopAndRelease.
		application.setAllowRender(true);
		Logger.info(TAG," prepareSync setAllowRender:" + true + ", startTimeMs:" + offsetTime, null);
		return value;
	}


	public void getCurrentFrame(ByteBuffer imageData, int frameWidth, int frameHeight, int frameFormat)
	{
		// A null buffer is silently ignored. A non-direct buffer is rejected because native code
		// can address only a direct buffer's memory. Capacity is not checked against the frame
		// size here.
		if (imageData != null) {
			if ( !imageData.isDirect())
			{
				throw new IllegalArgumentException();
			}
			_getCurrentFrame(application.getNativeApplication(),  imageData, frameWidth, frameHeight, frameFormat);
		}
	}


    /**
     * Resets the MTMVPlayer and drops the pending events.
     */
	public void reset() {
		_reset( application.getNativeApplication());
		if (mEventHandler != null) {
			// Drops every queued native event, so no callback queued before the reset is delivered
			// afterwards.
			mEventHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Releases resources associated with this Mediaplayer object.
	 */
	@Deprecated
	public void cleanup() {
		_cleanup( application.getNativeApplication());
	}
	
    /**
     * release resources associated with this Mediaplayer object.
     * It should be called as soon as possible to release Mediaplayer
     * resources which is no longer needed.
     */
	public void release() {
		// Listeners are cleared before the native release, so events still queued reach no
		// playback listener. Save, save-info and player-action listeners keep their references.
		resetListeners();
		_release( application.getNativeApplication());
		if (mImageByteBuffer != null) {
			// clear() only resets position and limit. Dropping the reference is what lets the
			// buffer be reclaimed.
			mImageByteBuffer.clear();
			mImageByteBuffer = null;
		}
	}
	
	
	public void setDebugHardwareSaveMode(int mode)
	{
		// Only stored here; this class does not pass it to native code.
		debugHardwareSaveMode = mode;
	}
	
	public int getDebugHardwareSaveMode()
	{
		return debugHardwareSaveMode;
	}

	/**
	 * 返回播放器的 FPS。
	 */
    public int getRenderFPS() {
        return getRenderFPS(application.getNativeApplication());
    }
	
	/**
	 * Values of Message.what sent by native code. MEDIA_INFO_* codes travel in arg1 of MEDIA_INFO,
	 * and MEDIA_SAVE_* codes in arg1 of MEDIA_SAVE.
	 */
	private static final int MEDIA_NOP = 0; // interface test message
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_BUFFERING_UPDATE = 3;
	private static final int MEDIA_SEEK_COMPLETE = 4;
	private static final int MEDIA_SET_VIDEO_SIZE = 5;
	protected static final int MEDIA_SET_VIDEO_SAR = 10001;
	private static final int MEDIA_TIMED_TEXT = 99;
	private static final int MEDIA_INFO = 200;
	/** Unspecified media player info.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_UNKNOWN = 1;
	/** The player switch already ready rendered to next player
	 * concatenating the playlist and will continue playback soon.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
	/** The player just pushed the very first video frame for rendering.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

	/**
	 * For this info code, arg2 holds one of the MP_STATE_* values.
	 */
	public static final int MEDIA_INFO_STATE_CHANGED = 4;

	/** MediaPlayer is temporarily pausing playback internally in order to
	 * buffer more data.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	/** MediaPlayer is resuming playback after filling buffers.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	
	/** update video frame for rendering.
    * @see MTMVPlayer.InfoListener
    */
	public static final int MEDIA_INFO_RENDER_UPDATE = 704;

	public static final int MEDIA_INFO_RENDER_FRAMECAPTURED = 705;	
	
	/** Bad interleaving means that a media has been improperly interleaved or
	 * not interleaved at all, e.g has all the video samples first then all the
	 * audio ones. Video is playing but a lot of disk seek may be happening.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	/** The media cannot be seeked (e.g live stream)
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	/** A new set of metadata is available.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;

	/** Failed to handle timed text track properly.
	 * @see MTMVPlayer.InfoListener
	 *
	 * {@hide}
	 */
	public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
	/** Current playing progress less than a second behind the video render progress.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	
	/** decode wait outbuffer for rendering.
    * @see MTMVPlayer.InfoListener
    */
    public static final int MEDIA_INFO_DECODE_DELAY = 1000;
    
    /** outbuffer for rendering.
    * @see MTMVPlayer.InfoListener
    */
    public static final int MEDIA_INFO_HARDWARE_DECODE = 1001;
    
	/**
	 * Save events use MEDIA_SAVE as what; the sub-event below travels in arg1.
	 */
	private static final int MEDIA_SAVE = 300;
	private static final int MEDIA_SAVE_BEGAN = 1;
	private static final int MEDIA_SAVE_FRAME_AVAILABLE = 2;
	private static final int MEDIA_SAVE_ENDED = 3;

	private static final int MEDIA_SAVE_CANCELED = 4;
	private static final int MEDIA_SAVE_SEGMENT_READY = 5;
	private static final int MEDIA_SAVE_SEGMENT_COMPLETE = 6;


	/** Media Player is in Idle state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_IDLE = 0;
	/** Media Player is in Initialized state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_INITIALIZED = 1;
	/** Media Player is in Async_prepareing state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_ASYNC_PREPARING = 2;
	/** Media Player is in Prepared state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_PREPARED = 3;
	/** Media Player is in Started state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_STARTED = 4;
	/** Media Player is in Paused state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_PAUSED = 5;
	/** Media Player is in Completed state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_COMPLETED = 6;
	/** Media Player is in Stopping state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_STOPPING = 7;
	/** Media Player is in Stopped state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_STOPPED = 8;
	/** Media Player is in Error state.
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_ERROR = 9;
	/** Media Player is in release/end state .
	 * @see MTMVPlayer.InfoListener
	 */
	public static final int MP_STATE_END = 10;
	
	/** A generic error.
	 * @see MTMVPlayer.ErrorListener
	 */
	public static final int MEDIA_ERROR = 100;
	
    /** Render main render loop Once.
     * @see MTMVPlayer.InfoListener
     */	
	public static final int kMTRenderOnceEnd = 0;

	/**
	 * Null when constructed without a looper. Every posting path checks for this.
	 */
	private EventHandler mEventHandler;
	private PreparedListener mOnPreparedListener;
	private CompletionListener mOnCompletionListener;
	private SeekCompleteListener mOnSeekCompleteListener;
	private VideoSizeChangedListener mOnVideoSizeChangedListener;
	ErrorListener mOnErrorListener;
	private InfoListener mOnInfoListener;
	private SaveListenerInternal mOnSaveListenerInternal;
	private PlayerActionListener mOnPlayerActionListener;
	private SaveInfoListener mOnSaveInfoListener;
	
	private ByteBuffer mImageByteBuffer;

	private String mVideoSavePath;


	
	/**
	 * Static so that pending messages hold no strong reference to the player. All callbacks run on
	 * the looper passed to the constructor, except frame-available save events, which
	 * execEventFromNative runs on the native calling thread.
	 */
	public static final class EventHandler extends Handler
	{
		public WeakReference<MTMVPlayer> playerRef;

		public EventHandler( Looper looper) {
			super(looper);
		}


		@Override
		public final void handleMessage(Message msg) {
			MTMVPlayer mPlayer = playerRef.get();
			// Messages are dropped once the player has been collected or the native application
			// handle is 0. This covers events still queued after the native side is gone.
			if (mPlayer == null || mPlayer.application.getNativeApplication() == 0) 
			{
	            Logger.warn(TAG,
					"MTMVPlayer went away with unhandled events");
	            return;
	        }
			switch(msg.what) {
				
			case MEDIA_PREPARED:
				mPlayer.notifyOnPrepared();
				return;
				
			case MEDIA_SET_VIDEO_SAR:

				return;

			case MEDIA_PLAYBACK_COMPLETE:
				mPlayer.notifyOnCompletion();
				return;
			case MEDIA_BUFFERING_UPDATE:
				mPlayer.notifyOnBufferingUpdate(msg.arg2);
				return;
			case MEDIA_SEEK_COMPLETE:
				mPlayer.notifyOnSeekComplete();
				return;

			case MEDIA_SET_VIDEO_SIZE:
				return;
				
			case MEDIA_ERROR:
				Logger.error(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")", null);
			    // With no error listener the error is reported as a completion, so playback never
			    // ends silently.
			    if (!mPlayer.notifyOnError(msg.arg1, msg.arg2))
			    {
			    	mPlayer.notifyOnCompletion();
			    }
				return;
				
			case MEDIA_INFO:
				// Lagging reports still reach notifyOnInfo. They are only kept out of the log.
				if (msg.arg1 != MTMVPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
					Logger.info(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")", null);
				}
				mPlayer.notifyOnInfo(msg.arg1, msg.arg2);
				// No real default action so far.
				return;

			case MEDIA_SAVE:
				// Segment-ready carries the segment file path in msg.obj. All other save events
				// carry the frame value in arg2.
				if(MEDIA_SAVE_SEGMENT_READY ==msg.arg1){
					mPlayer.notifyOnSegmentSave((String)msg.obj);
				}else{
					mPlayer.notifyOnSave(msg.arg1,msg.arg2);
				}
				return;

			case MEDIA_TIMED_TEXT:
				return;
		
			// Breaks instead of falling into default, so the test message is not logged as
			// unknown.
			case MEDIA_NOP: // interface test message - ignore
				break;
				
			default:
				Logger.error(TAG, "Unknown message type " + msg.what, null);
			}
		}
	}


	/**
	 * Dropped when there is no handler, the same as native events.
	 */
	public void postEvent(int arg0, int arg1, int arg2, Object obj) {
		if (mEventHandler != null) {
			Message m = mEventHandler.obtainMessage(arg0, arg1, arg2, obj);
			mEventHandler.sendMessage(m);
		}
	}
	/*
	 * Called from native code when an interesting event happens.  This method
	 * just uses the EventHandler system to post the event back to the main app thread.
	 * We use a weak reference to the original MTMediaPlayer object so that the native
	 * code is safe from the object disappearing from underneath it.  (This is
	 * the cookie passed to native_setup().)
	 */
	private static void postEventFromNative(Object mt_ref,
			int what, int arg1, int arg2, Object obj)
	{
		if (mt_ref == null) {
			return;
		}

		// The cookie is the WeakReference handed to native_setup, so this unchecked cast matches
		// what the constructor registered.
		MTMVPlayer mtp = ((WeakReference<MTMVPlayer>)mt_ref).get();
		if (mtp == null){
		    return;
        }
		// the player switched to the next one: start it right away
		if (MEDIA_INFO == what && MEDIA_INFO_STARTED_AS_NEXT == arg1)
		{
			mtp.start();

		}
		if (mtp.mEventHandler != null) {
			Message m = mtp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mtp.mEventHandler.sendMessage(m);
		}
	}

	/*
	 * Called from native code for an event that has to be handled at once on the
	 * calling thread instead of being posted. Only SAVE_FRAME_AVAILABLE is supported.
	 */
	private static void execEventFromNative(Object mt_ref ,
			int what, int arg1, int arg2, Object obj)
	{
		if (mt_ref == null) {
			return;
		}

		//利用播放器线程处理SAV_FRAME_AVAILABLE
		MTMVPlayer mtp = ((WeakReference<MTMVPlayer>)mt_ref).get();
		if (mtp == null){
		    return;
        }

		if (mtp.mEventHandler != null) {
			Message m = mtp.mEventHandler.obtainMessage(what, arg1, arg2, obj);

			// Frame-available is handled synchronously through handleMessage on the calling
			// thread, bypassing the queue. Any other event sent this way throws RuntimeException.
			// Nothing is run or thrown when mEventHandler is null.
			if (what == MEDIA_SAVE && arg1 == MEDIA_SAVE_FRAME_AVAILABLE)
			{
				mtp.mEventHandler.handleMessage(m);
			}
			else
			{
				throw new RuntimeException("sync message support SAVE_FRAME_AVAILABLE only at present");
			}
		}
	}

    /**
     * Kept for compatibility; the listener is ignored.
     */
    @Deprecated
    public final void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
    }
	
	public final void setOnPreparedListener(PreparedListener listener) {
		this.mOnPreparedListener = listener;
	}
	/**
	 * Kept for compatibility; the listener is ignored.
	 */
	@Deprecated
	public final void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
	}
    
	public final void setOnCompletionListener(CompletionListener listener) {
		this.mOnCompletionListener = listener;
	}
	
	public final void setOnSeekCompleteListener(SeekCompleteListener listener) {
		this.mOnSeekCompleteListener = listener;
	}
	
	public final void setOnErrorListener(ErrorListener listener) {
		this.mOnErrorListener = listener;
	}
	
	public final void setOnInfoListener(InfoListener listener) {
		this.mOnInfoListener = listener;
	}
	
	public final void setOnSaveListenerInternal(SaveListenerInternal listener) {
		this.mOnSaveListenerInternal = listener;
	}


	public final void setOnPlayerActionListener(PlayerActionListener onPlayerActionListener) {
		this.mOnPlayerActionListener = onPlayerActionListener;
	}

	public final void setOnSaveInfoListener(SaveInfoListener listener){
		this.mOnSaveInfoListener =listener;
	}

	private void notifyOnSegmentSave(String savePath){
		if (mOnSaveListenerInternal != null){
			mOnSaveListenerInternal.onSaveSegmentReady(this,savePath);
		}
	}
    private void notifyOnSave(int saveEvent,int frameIndex){
		// In hardware save mode a save listener is mandatory. Any save event without one throws
		// IllegalArgumentException on the thread handling the event.
		if(application.getConfiguration().getEnableHardwareSaveMode() && mOnSaveListenerInternal == null){
			throw new IllegalArgumentException();
		}
    	if (MEDIA_SAVE_BEGAN == saveEvent){
			if (mOnSaveListenerInternal != null){
				mOnSaveListenerInternal.onSaveBegan(this);
			}
    	}else if (MEDIA_SAVE_ENDED == saveEvent){
			if (mOnSaveListenerInternal != null){
				mOnSaveListenerInternal.onSaveEnded(this);
			}
			if (mOnSaveInfoListener != null){
				// The save-info listener must be a MediaKitPlayer; another type fails with
				// ClassCastException. The same cast rule holds for the prepared, completion, seek,
				// error and info listeners below.
				MediaKitPlayer kitPlayer = (MediaKitPlayer) mOnSaveInfoListener;
				// Skipped when there is no save use case, the kit player is released, or no save
				// config is set. The time record is then left untouched.
				if (kitPlayer.saveUseCase != null && !kitPlayer.isReleased() && kitPlayer.getEditor().mediaModel != null) {
					SaveUseCase saveUseCase = kitPlayer.saveUseCase;
					// Captured before the end runnable is posted, while allEndTime is taken after.
					// With prepareTime 1000, saveEndTime 4000 and allEndTime 4010, the log shows
					// prepare->save end 3000 and prepare->all end 3010.
					long saveEndTime = System.currentTimeMillis();
					CanvasSize saveConfig = saveUseCase.getPlayer().getEditor().mediaModel;
					if (saveConfig != null) {
						EventHelper dispatcher = saveUseCase.getPlayer().eventHelper;
						if (dispatcher != null) {
							// Created once per dispatcher and reused for every save end, so
							// repeated saves post the same instance.
							if (dispatcher.eventTask == null) {
								dispatcher.eventTask = new SaveCompleteNotifier(dispatcher);
							}
							ThreadUtils.post(dispatcher.eventTask);
						}
						long allEndTime = System.currentTimeMillis();
						Logger2.info("SaveUseCase",
								"doSave onSaveEnded\nprepare->all end: " + (allEndTime - saveUseCase.getTimeRecord().prepareTime)
								+ "\nbegin->save end: " + (allEndTime - saveUseCase.getTimeRecord().beginTime) + "\nprepare->save end: "
								+ (saveEndTime - saveUseCase.getTimeRecord().prepareTime) + "\nstart->all end: " + (allEndTime - saveUseCase.getTimeRecord().prepareTime)
								+ "\nstart->save end: " + (saveEndTime - saveUseCase.getTimeRecord().prepareTime));
						SaveTimeRecord timeRecord = saveUseCase.getTimeRecord();
						// Zeroed after logging, so the next save measures from its own prepare and
						// begin times.
						timeRecord.beginTime = 0L;
						timeRecord.prepareTime = 0L;
					}
				}
			}
    	}else if (MEDIA_SAVE_FRAME_AVAILABLE == saveEvent){
			if (mOnSaveListenerInternal != null){
				mOnSaveListenerInternal.onSaveFrameAvailable(this,frameIndex);
			}
    	}else if (MEDIA_SAVE_CANCELED == saveEvent){
			if (mOnSaveListenerInternal != null){
				mOnSaveListenerInternal.onSaveCanceled(this);
			}
			if (mOnSaveInfoListener != null){
				SaveUseCase saveUseCase = ((MediaKitPlayer) mOnSaveInfoListener).saveUseCase;
				if (saveUseCase != null) {
					EventHelper dispatcher = saveUseCase.getPlayer().eventHelper;
					if (dispatcher != null) {
						if (dispatcher.playbackUiTask == null) {
							dispatcher.playbackUiTask = new PlaybackUiTask(dispatcher, 0);
						}
						ThreadUtils.post(dispatcher.playbackUiTask);
					}
					// Cancel also zeroes the time record, so an aborted save leaves no stale start
					// times.
					SaveTimeRecord timeRecord = saveUseCase.getTimeRecord();
					timeRecord.beginTime = 0L;
					timeRecord.prepareTime = 0L;
				}
			}
    	}else if (MEDIA_SAVE_SEGMENT_COMPLETE == saveEvent){
			if (mOnSaveListenerInternal != null){
				mOnSaveListenerInternal.onSaveSegmentComplete(this);
			}
		}
    }


		
		
    public final void resetListeners() {
    	this.mOnPreparedListener = null;
    	this.mOnCompletionListener = null;
    	this.mOnSeekCompleteListener = null;
    	this.mOnErrorListener = null;
    	this.mOnInfoListener = null;
    }
	
	/**
	 * Copies the five playback listeners to otherPlayer. Buffering and video-size are passed null,
	 * and their setters ignore the argument anyway.
	 */
	public void attachListeners(MTMVPlayer otherPlayer){
		otherPlayer.setOnPreparedListener(mOnPreparedListener);
		otherPlayer.setOnBufferingUpdateListener(null);
		otherPlayer.setOnCompletionListener(mOnCompletionListener);
		otherPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
		otherPlayer.setOnVideoSizeChangedListener(null);
		otherPlayer.setOnErrorListener(mOnErrorListener);
		otherPlayer.setOnInfoListener(mOnInfoListener);
	}

    /**
     * listen the prepared done info.
     */	
	public interface PreparedListener {
	}
	
    /**
     * listen the buffering update info.
     */
	@Deprecated
	public interface BufferingUpdateListener {
	}
	
    /**
     * listen the completion info.
     */
	public interface CompletionListener {
	}
	
    /**
     * listen the seek complete.
     */
	public interface SeekCompleteListener {
	}
	
    /**
     * listen the video size changed info.
     */
	@Deprecated
	public interface VideoSizeChangedListener {
	}

	/**
     * listen the media playback error info.
     */
	public interface ErrorListener {
	}
	
	/**
     * listen the media playback info.
     */
	public interface InfoListener {
	}
	
	
	public interface PlayerActionListener {
		public void onPaused();
	}

	/**
     * listen the media player save event.
     */
    public interface SaveListenerInternal {
		public void onSaveBegan(MTMVPlayer player);

		public void onSaveFrameAvailable(MTMVPlayer player, int currFrameTimeStamp);

		public void onSaveEnded(MTMVPlayer player);

		public void onSaveCanceled(MTMVPlayer player);

		public void onSaveSegmentReady(MTMVPlayer player,String filePath);

		public void onSaveSegmentComplete(MTMVPlayer player);
    }


    public interface SaveInfoListener{
    }
	

	
	/**
	 * Maps native prepared to the kit's OnPrepare status. Nothing is sent when the dispatcher is
	 * null.
	 */
	public final void notifyOnPrepared() {
		if (mOnPreparedListener != null) {
			MediaKitPlayer kitPlayer = (MediaKitPlayer) mOnPreparedListener;
			Logger2.info("MTMediaKitPlayer", "onPrepared");
			EventHelper dispatcher = kitPlayer.eventHelper;
			if (dispatcher != null) {
				dispatcher.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnPrepare);
			}
		}
	}
	
	/**
	 * Completion goes to the kit player's playback controller when it has one. This is also the
	 * fallback for unhandled errors.
	 */
	public final void notifyOnCompletion() {
		if (mOnCompletionListener != null) {
			MediaKitPlayer kitPlayer = (MediaKitPlayer) mOnCompletionListener;
			Logger2.debug("MTMediaKitPlayer", "onCompletion");
			PlaybackCompletionHandler playbackController = kitPlayer.progressTask;
			if (playbackController != null) {
				playbackController.seekToStart();
			}
		}
	}
	
	/**
	 * The seek runnable is created once per dispatcher and reused for every seek completion.
	 */
	public final void notifyOnSeekComplete() {
		if (mOnSeekCompleteListener != null) {
			EventHelper dispatcher = ((MediaKitPlayer) mOnSeekCompleteListener).eventHelper;
			if (dispatcher.callbackTask == null) {
				dispatcher.callbackTask = new SeekCompleteRunnable(dispatcher, 0);
			}
			ThreadUtils.post(dispatcher.callbackTask);
		}
	}

	/**
	 * True only when a listener took the error. False makes handleMessage report a completion
	 * instead.
	 */
	public final boolean notifyOnError(int what, int extra) {
		if (mOnErrorListener != null) {
			((MediaKitPlayer) mOnErrorListener).onPlayerError(what, extra);
			return true;
		}
		return false;
	}
	/**
	 * Returns false when there is no listener or the kit player is released. handleMessage does
	 * not use the result.
	 */
	public final boolean notifyOnInfo(int what, int extra) {

		if (mOnInfoListener != null)
		{
			MediaKitPlayer kitPlayer = (MediaKitPlayer) mOnInfoListener;
			if (!kitPlayer.isReleased())
			{
				if (Logger2.debugEnabled) {
					Logger2.debug("MTMediaKitPlayer", "onInfo " + what + "," + extra);
				}
				// With a view attached, the render-start runnable is posted under the render
				// context's lock. If the view has no SurfaceViewBackend or TextureViewBackend,
				// nothing is posted. onRenderStart is called in every case.
				if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
					PlayerViewHolder viewInfo = kitPlayer.viewController;
					if (viewInfo != null && viewInfo.glView != null) {
						Object renderView = viewInfo.glView;
						if (renderView != null) {
							RenderContext renderContext;
							if (renderView instanceof SurfaceViewBackend) {
								renderContext = ((SurfaceViewBackend) renderView).renderContext;
							} else if (renderView instanceof TextureViewBackend) {
								renderContext = ((TextureViewBackend) renderView).renderContext;
							} else {
								renderContext = null;
							}
							if (renderContext != null) {
								// dispatch while the renderer holds no frame in progress
								synchronized (renderContext.renderLock) {
									EventHelper dispatcher = kitPlayer.eventHelper;
									if (!dispatcher.isReleased()) {
										if (dispatcher.activityRecreateTask == null) {
											dispatcher.activityRecreateTask = new ActivityRecreateTask(dispatcher, 0);
										}
										ThreadUtils.post(dispatcher.activityRecreateTask);
									}
								}
							}
						}
					} else {
						// Without a view there is no render lock to wait on, so the runnable is
						// posted directly.
						EventHelper dispatcher = kitPlayer.eventHelper;
						if (!dispatcher.isReleased()) {
							if (dispatcher.activityRecreateTask == null) {
								dispatcher.activityRecreateTask = new ActivityRecreateTask(dispatcher, 0);
							}
							ThreadUtils.post(dispatcher.activityRecreateTask);
						}
					}
					kitPlayer.onRenderStart();
				} else if (what == MEDIA_INFO_STATE_CHANGED) {
					// Only started, paused and stopping map to kit statuses. Other states are
					// ignored here.
					if (extra == MP_STATE_STARTED) {
						EventHelper dispatcher = kitPlayer.eventHelper;
						if (dispatcher != null) {
							dispatcher.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnStart);
						}
					} else if (extra == MP_STATE_PAUSED) {
						EventHelper dispatcher = kitPlayer.eventHelper;
						if (dispatcher != null) {
							dispatcher.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnPause);
						}
					} else if (extra == MP_STATE_STOPPING) {
						EventHelper dispatcher = kitPlayer.eventHelper;
						if (dispatcher != null) {
							dispatcher.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnStop);
						}
					}
				} else if (what == MEDIA_INFO_DECODE_DELAY) {
					// Divided by 1000 before dispatch, so 250 becomes 0.25.
					float decodeDelay = extra / 1000.0F;
					boolean hardwareDecode = kitPlayer.hardwareDecode;
					EventHelper dispatcher = kitPlayer.eventHelper;
					if (dispatcher != null) {
						if (dispatcher.decodeDelayRunnable == null) {
							// A single runnable is reused. Its fields are overwritten before each
							// post, so a copy still queued delivers the latest values.
							dispatcher.decodeDelayRunnable = dispatcher.new DecodeDelayRunnable();
						}
						EventHelper.DecodeDelayRunnable task = dispatcher.decodeDelayRunnable;
						task.decodeDelay = decodeDelay;
						task.hardwareDecode = hardwareDecode;
						ThreadUtils.post(task);
					}
				} else if (what == MEDIA_INFO_HARDWARE_DECODE) {
					// Only 1 sets the flag, and any other value clears it. Later decode-delay
					// reports carry this value.
					kitPlayer.hardwareDecode = extra == 1;
				}
				return true;
			}
		}
		return false;
	}



    public final void notifyOnBufferingUpdate(int percent) {
    }

    public final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
	}

	
	private BufferingUpdateListener mOnBufferingUpdateListener;

	private native void _cleanup(long nativeApplication);

	private native void _invalidate(long nativeApplication);

	private native void _release(long nativeApplication);
	private native void _startOffScreenRender(long nativeApplication);
	private native void _stopOffScreenRender(long nativeApplication);
	private native boolean _getEnableOffScreenRender(long nativeApplication);
	private native long _getOffScreenRenderTime(long nativeApplication);
	private native int _setPreviewSection(long nativeApplication, long previewStartInMs, long previewEndInMs);
	private native void _reset(long nativeApplication);
	private native int _stop(long nativeApplication);
	private native void _tagVolumeStateChange(long nativeApplication);
	private native void _pause(long nativeApplication);
	private native int _prepareAsync(long nativeApplication, long offsetTime);
	private native void _start(long nativeApplication);
	private native boolean _isPlaying(long nativeApplication);
	private native boolean _isPaused(long nativeApplication);
	private native void _setVolume(long nativeApplication, float bgVolume);
	private native void _seekTo(long nativeApplication, long mseconds,boolean fastSeek);
	private native void _setVideSavePath(long nativeApplication, String videoSavePath);
	private native void _setTimeLine(long nativeApplication, long editMTMVGroup);
	private native long _getDuration(long nativeApplication);
	private native long _getCurrentPosition(long nativeApplication);
	private native void _setSaveMode(long nativeApplication,boolean enable);
	private native void _setLooping(long nativeApplication, boolean looping);
	private native boolean _isLooping(long nativeApplication);
	private native void _switchAudioTrack(long nativeApplication);
	private native int _getState(long nativeApplication);
	private native void _touchSeekBegin(long nativeApplication);
	private native void _touchSeekTo(long nativeApplication, long mseconds);
	private native void _touchSeekEnd(long nativeApplication, long mseconds);
	private native boolean _getSaveMode(long nativeApplication);

	private native int _lockEditMTMVGroup(long nativeApplication, long editMTMVGroup);
	private native int _unlockEditMTMVGroup(long nativeApplication, long editMTMVGroup);
	private native int _unlockPlayer(long nativeApplication);
	private native int _lockPlayer(long nativeApplication);
	private native boolean _islockPlayer(long nativeApplication);



	private native void _enableTrackPlayback(long nativeApplication, long trackObj);

	private native void _enableTrackPlayback(long nativeApplication, long trackObj,
											 boolean playloop, boolean mirrorRange, boolean enableTimeAnchor, long startTime, long duration, long startAnchor, long endAnchor,
											 long keepframe,
											 boolean   enableFreezeFrame, long   freezeframe, boolean timeProgressive
	);

	private native void _disableTrackPlayback(long nativeApplication, long trackObj  );

	private native void _getCurrentFrame(long nativeApplication, ByteBuffer imageData, int frameWidth, int frameHeight, int frameFormat);

	private native void _setIFrameInternal(float internal);

	
	private final native void native_setup(long nativeApplication, Object mtmvPlayer_this);

	private native int getRenderFPS(long nativeApplication);
	
}
