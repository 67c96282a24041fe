/*
 * Wraps a SimpleExoPlayer behind a simpler player state machine and turns ExoPlayer listener
 * callbacks into Listener events. Callers add or set data sources, then call prepareAsync, which
 * builds the playlist from the stored paths and moves from PS_READY to PS_OPENING. play and pause
 * set an intermediate state (PS_PLAYING, PS_PAUSING), and onPlayWhenReadyChanged settles it into
 * PS_PLAY or PS_PAUSED. Every state change passes through notifyPlayerStateChanged, which drops
 * repeats and fires onPrepared when leaving PS_OPENING. stop, reset and release lead back toward
 * PS_READY, and release also frees the player so that the next prepareAsync rebuilds it.
 */
package com.renvozo.mtplayer.exo

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.video.VideoSize
import com.renvozo.mtplayer.exo.wrapper.ExoDefaultLoadControl

/**
 * Registers itself as the ExoPlayer listener in initExoPlayer. Only the callbacks with bodies
 * change state or notify the listener; the empty overrides ignore their events.
 */
internal class MTExoPlayerInternal(
    private val context: Context,
    private val exoOption: ExoOption = ExoOption()
) : AbstractExoPlayer(), Player.Listener {
    /**
     * Holds one of the PS_ constants. It starts at 0 and is written only by
     * notifyPlayerStateChanged.
     */
    private var state = 0

    /**
     * A single listener slot. Every call through it is a safe call, so while it is null all events
     * are dropped.
     */
    private var listener: Listener? = null

    /**
     * Becomes null after release and stays null until prepareAsync re-creates it. Most methods use
     * safe calls on it, so they do nothing while it is null.
     */
    private var simpleExoPlayer: SimpleExoPlayer? = null

    /**
     * The paths that prepareAsync turns into the playlist, kept in order. Neither reset nor
     * release clears this list, so the same sources can be prepared again.
     */
    private val videoPathList: MutableList<ExoDataSource> = mutableListOf()

    /**
     * Records a first frame that arrives before the state leaves PS_OPENING, so that
     * notifyPlayerStateChanged can deliver onVideoRenderedFirstFrame after onPrepared. It is
     * cleared in initExoPlayer and in reset.
     */
    private var isFirstFrameRendered = false

    /**
     * Counts loop restarts since the last reset or release. Because it is incremented before being
     * passed to onLoopRestart, the first loop reports 1.
     */
    private var loopCount = 0

    /**
     * Mirrors setLooping. onPlaybackStateChanged reads it through isLooping to decide whether
     * ended playback should pause.
     */
    private var loopPlay = false

    /**
     * Kept so that setBufferDurationsMs can change the buffer limits and release can hand it back
     * to the factory together with the player.
     */
    private var exoLoadControl: ExoDefaultLoadControl? = null

    /**
     * prepareAsync copies this into playWhenReady. With the default of true, playback starts as
     * soon as the player is ready.
     */
    private var autoPlayWhenPrepared = true

    /**
     * -1 means no item is pinned. Media item indices are never negative, so no index can match
     * this value until setRepeatMediaIndex is called.
     */
    private var repeatMediaItemIndex = -1

    private var mediaSourceFactory: DefaultMediaSourceFactory? = null

    /**
     * The factory must exist before initExoPlayer runs, because createExoPlayer and
     * initMediaSource dereference it with !!. It is built only here, with the timeouts converted
     * to Long, and it survives release.
     */
    init {
        mediaSourceFactory = ExoPlayerFactory.initMediaSource(
            context,
            exoOption.connectTimeoutMs.toLong(),
            exoOption.readTimeoutMs.toLong()
        )
        initExoPlayer()
    }

    // A loop restart is either a wrap from the last item back to the first, or a single item repeating itself
    private fun checkIsLoop(
        reason: Int,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo
    ) = simpleExoPlayer != null && (
            (simpleExoPlayer!!.repeatMode == Player.REPEAT_MODE_ALL && simpleExoPlayer!!.currentTimeline.windowCount > 1 && oldPosition.mediaItemIndex == simpleExoPlayer!!.currentTimeline.windowCount - 1 && newPosition.mediaItemIndex == 0) ||
                    ((simpleExoPlayer!!.repeatMode == Player.REPEAT_MODE_ONE || (simpleExoPlayer!!.repeatMode == Player.REPEAT_MODE_ALL && simpleExoPlayer!!.currentTimeline.windowCount == 1)) && reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION)
            )

    /**
     * Classifies an error by substrings of its code name, with IO checked first. For example,
     * ERROR_CODE_IO_NETWORK_CONNECTION_FAILED gives 0, ERROR_CODE_DECODER_INIT_FAILED contains
     * "ERROR_CODE_DECOD" and gives 1, and any unmatched name gives 2.
     */
    private fun exoErrorToType(error: PlaybackException): Int {
        val errorCodeName = error.errorCodeName
        return when {
            errorCodeName.contains("ERROR_CODE_IO") -> 0
            errorCodeName.contains("ERROR_CODE_DECOD") || errorCodeName.contains("ERROR_CODE_AUDIO") -> {
                1
            }
            else -> 2
        }
    }

    /**
     * Called from init and again by prepareAsync after release. When exactSeek is off, seeks snap
     * to the next sync frame. The listener is added last, after the player and its load control
     * are stored.
     */
    private fun initExoPlayer() {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("initExoPlayer")
        val exoPlayerInstance = ExoPlayerFactory.createExoPlayer(context, mediaSourceFactory!!, exoOption)
        simpleExoPlayer = exoPlayerInstance.simpleExoPlayer
        exoLoadControl = exoPlayerInstance.loadControl
        if (!exoOption.exactSeek) {
            simpleExoPlayer?.run {
                setSeekParameters(SeekParameters.NEXT_SYNC)
            }
        }
        isFirstFrameRendered = false
        simpleExoPlayer?.addListener(this)
    }

    /**
     * Parses each path as a Uri and wraps it in a MediaSource from the shared factory.
     * setMediaSources replaces the player's whole playlist, so calling this again discards earlier
     * items. If the player is null, the sources are built and then dropped.
     */
    private fun initMediaSource(videoSources: List<ExoDataSource>) {
        val mediaSources: MutableList<MediaSource> = mutableListOf()
        for (videoSource in videoSources) {
            if (ExoPlayerLog.logEnable) ExoPlayerLog.d("initMediaSource ${videoSource.path}")
            val mediaItem = MediaItem.fromUri(Uri.parse(videoSource.path))
            val mediaSource = mediaSourceFactory!!.createMediaSource(mediaItem)
            mediaSources.add(mediaSource)
        }
        simpleExoPlayer?.setMediaSources(mediaSources)
    }

    /**
     * A call with the current state returns early, so listeners never see a duplicate change. Only
     * a move from PS_OPENING to PS_PLAY or PS_PAUSED counts as prepared. In that case onPrepared
     * fires first, then any first frame that arrived earlier is reported, and onPlayStateChanged
     * comes last.
     */
    private fun notifyPlayerStateChanged(state: Int) {
        if (this.state == state) {
            return
        }
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("notifyPlayerStateChanged from ${stateString(this.state)} ${stateString(state)}")
        // The old state must be captured before it is overwritten, because the prepared check
        // needs it.
        val lastState = this.state
        this.state = state
        if (lastState == PS_OPENING && (state == PS_PLAY || state == PS_PAUSED)) {
            listener?.onPrepared()
            if (isFirstFrameRendered) {
                listener?.onVideoRenderedFirstFrame()
            }
        }
        listener?.onPlayStateChanged(state)
    }

    private fun onSeekProcessed() {
        // Compares the current seek parameters with EXACT. After initExoPlayer sets NEXT_SYNC,
        // this reports false.
        listener?.onSeekComplete(simpleExoPlayer?.seekParameters == SeekParameters.EXACT)
    }

    /**
     * Used only in log messages. An unknown value gives an empty string.
     */
    private fun stateString(state: Int): String {
        return when (state) {
            PS_READY -> "PS_READY"
            PS_OPENING -> "PS_OPENING"
            PS_PAUSING -> "PS_PAUSING"
            PS_PAUSED -> "PS_PAUSED"
            PS_PLAYING -> "PS_PLAYING"
            PS_PLAY -> "PS_PLAY"
            PS_CLOSING -> "PS_CLOSING"
            else -> ""
        }
    }

    override fun addDataSource(path: String) {
        videoPathList.add(ExoDataSource(path))
    }

    override fun getCachedDurationMs(): Long {
        return simpleExoPlayer?.totalBufferedDuration ?: 0
    }

    override fun getCurrentPositionMs(): Long {
        return simpleExoPlayer?.currentPosition ?: 0
    }

    override fun getDataSource(): String? {
        // Gives the first added path, or null when the list is empty.
        return videoPathList.firstOrNull()?.path
    }

    override fun getDataSources(): List<ExoDataSource> {
        // Returns the live mutable list itself, so callers see later additions and clears.
        return videoPathList
    }

    override fun getDuration(): Long {
        val duration = simpleExoPlayer?.getDuration()
        // Reports 0 when there is no player, when the duration is still C.TIME_UNSET, or when it
        // is negative.
        return if (duration == null || duration == C.TIME_UNSET || duration < 0) {
            0
        } else {
            duration
        }
    }

    override fun getPlayerState(): Int {
        return state
    }

    override fun isAutoPlayWhenPrepared(): Boolean {
        return autoPlayWhenPrepared
    }

    override fun isLooping(): Boolean {
        return loopPlay
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    override fun onCues(cues: CueGroup) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    /**
     * Finishes a pending transition only when playWhenReady matches the request. For example, true
     * while PS_PLAYING gives PS_PLAY. A mismatch, such as true while PS_PAUSING, leaves the state
     * unchanged.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("exoplayer onPlayWhenReadyChanged $playWhenReady $reason")
        if (state == PS_PLAYING && playWhenReady) {
            notifyPlayerStateChanged(PS_PLAY)
        }
        if (state == PS_PAUSING && !playWhenReady) {
            notifyPlayerStateChanged(PS_PAUSED)
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("exoplayer onPlaybackStateChanged $playbackState ${simpleExoPlayer?.playWhenReady}")
        // The first STATE_READY ends opening. Whether it leads to PS_PLAY or PS_PAUSED depends on
        // playWhenReady, which prepareAsync set from autoPlayWhenPrepared.
        if (state == PS_OPENING && playbackState == Player.STATE_READY) {
            notifyPlayerStateChanged(if (simpleExoPlayer?.playWhenReady == true) PS_PLAY else PS_PAUSED)
        }
        if (playbackState == Player.STATE_ENDED) {
            if (!isLooping()) {
                // PS_PAUSING must be set before playWhenReady is cleared, so that the resulting
                // onPlayWhenReadyChanged finishes the move to PS_PAUSED. onCompleted fires whether
                // or not playback loops.
                notifyPlayerStateChanged(PS_PAUSING)
                simpleExoPlayer?.setPlayWhenReady(false)
            }
            listener?.onCompleted()
        }
        // Buffering is reported true for STATE_BUFFERING and false for READY or ENDED. STATE_IDLE
        // reports nothing.
        if (playbackState == Player.STATE_BUFFERING) {
            listener?.onBuffering(true)
        } else if (playbackState != Player.STATE_IDLE) {
            listener?.onBuffering(false)
        }
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onPlayerError(error: PlaybackException) {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("onPlayerError $error")
        // Forwards the classified error along with the original exception. The state is left
        // unchanged.
        listener?.onError(exoErrorToType(error), error)
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onRenderedFirstFrame() {
        // Only the first frame after initExoPlayer or reset is counted. While the state is not
        // numerically above PS_OPENING, the event is held back for notifyPlayerStateChanged to
        // deliver.
        if (!isFirstFrameRendered) {
            isFirstFrameRendered = true
            if (state > PS_OPENING) {
                listener?.onVideoRenderedFirstFrame()
            }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
    }

    override fun onTracksChanged(trackGroups: Tracks) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Forwards the size, the unapplied rotation and the pixel aspect ratio as they arrive.
        listener?.onVideoSizeChanged(
            videoSize.width,
            videoSize.height,
            videoSize.unappliedRotationDegrees,
            videoSize.pixelWidthHeightRatio
        )
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun pause() {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("pause")
        // From PS_PLAY or PS_PLAYING, this enters PS_PAUSING, and onPlayWhenReadyChanged completes
        // the move to PS_PAUSED. When already pausing or paused, it only clears playWhenReady if
        // that flag is still set. In any other state, it only logs.
        if (state == PS_PLAY || state == PS_PLAYING) {
            notifyPlayerStateChanged(PS_PAUSING)
            simpleExoPlayer?.setPlayWhenReady(false)
        } else {
            if (state == PS_PAUSING || state == PS_PAUSED) {
                if (simpleExoPlayer == null || simpleExoPlayer!!.playWhenReady) {
                    simpleExoPlayer?.setPlayWhenReady(false)
                }
            }
            ExoPlayerLog.d("pause failed state = $state")
        }
    }

    override fun play() {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("play")
        val isPlayerEnded = simpleExoPlayer?.playbackState == Player.STATE_ENDED
        // Playback is allowed after the end or from a paused or pausing state. PS_PLAYING is set
        // before playWhenReady, so the callback can reach PS_PLAY. After the end, seeking to 0
        // restarts the current item.
        if (isPlayerEnded || state == PS_PAUSED || state == PS_PAUSING) {
            notifyPlayerStateChanged(PS_PLAYING)
            simpleExoPlayer?.setPlayWhenReady(true)
            if (isPlayerEnded) {
                simpleExoPlayer?.seekTo(0)
            }
        } else {
            if (state == PS_PLAYING || state == PS_PLAY) {
                if (simpleExoPlayer == null || !simpleExoPlayer!!.playWhenReady) {
                    simpleExoPlayer?.setPlayWhenReady(true)
                }
            }
            ExoPlayerLog.d("play failed state = $state")
        }
    }

    /**
     * Requires at least one path and the PS_READY state; otherwise it logs and returns. A released
     * player is rebuilt here.
     */
    override fun prepareAsync() {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("prepareAsync")
        if (videoPathList.isEmpty()) {
            if (ExoPlayerLog.logEnable) ExoPlayerLog.d("prepareAsync failed videoPath = null")
            return
        }
        if (state != PS_READY) {
            ExoPlayerLog.d("prepareAsync failed state=$state")
            return
        }
        if (simpleExoPlayer == null) {
            initExoPlayer()
        }
        initMediaSource(videoPathList)
        // PS_OPENING is set before prepare, so that onPlaybackStateChanged recognises the first
        // STATE_READY as the end of opening.
        notifyPlayerStateChanged(PS_OPENING)
        if (simpleExoPlayer?.playbackState == Player.STATE_IDLE) {
            simpleExoPlayer?.prepare()
        } else if (simpleExoPlayer?.playbackState == Player.STATE_ENDED) {
            // 播放结束重新播放
            simpleExoPlayer?.seekTo(
                simpleExoPlayer!!.currentPosition
            )
        }
        // Applied on every prepare, so a setAutoPlayWhenPrepared call made before prepareAsync
        // decides whether playback starts.
        simpleExoPlayer?.setPlayWhenReady(autoPlayWhenPrepared)
    }

    override fun registerListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Calls stop, which moves to PS_CLOSING unless the state is already PS_READY or PS_CLOSING,
     * and then forces PS_READY so the object can be prepared again. The load control is assumed to
     * be set whenever the player exists, which initExoPlayer ensures.
     */
    override fun release() {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("release")
        stop()
        notifyPlayerStateChanged(PS_READY)
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.removeListener(this)
            ExoPlayerFactory.releaseExoPlayer(simpleExoPlayer!!, exoLoadControl!!)
            simpleExoPlayer = null
        }
        loopCount = 0
    }

    override fun reset() {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("reset")
        // Ignored in PS_CLOSING and PS_READY. Otherwise it stops the player, returns to PS_READY
        // and clears the player's playlist while keeping videoPathList.
        if (state == PS_CLOSING || state == PS_READY) {
            ExoPlayerLog.d("reset failed state = $state")
            return
        }
        loopCount = 0
        isFirstFrameRendered = false
        if (state != PS_CLOSING && state != PS_READY) {
            simpleExoPlayer?.stop()
        }
        notifyPlayerStateChanged(PS_READY)
        simpleExoPlayer?.clearMediaItems()
    }

    override fun seekTo(position: Long) {
        simpleExoPlayer?.seekTo(position)
    }

    override fun setAutoPlayWhenPrepared(autoPlay: Boolean) {
        autoPlayWhenPrepared = autoPlay
    }

    override fun setBufferDurationsMs(
        minBufferMs: Int,
        maxBufferMs: Int,
        bufferForPlaybackMS: Int,
        reBufferForPlaybackMS: Int
    ) {
        // Rejects rebuffer values above either bound. For example, min 2000, max 5000 and rebuffer
        // 3000 is refused because 2000 < 3000. bufferForPlaybackMS is not checked.
        if (minBufferMs < reBufferForPlaybackMS || maxBufferMs < reBufferForPlaybackMS) {
            if (ExoPlayerLog.logEnable) ExoPlayerLog.d("setBufferDurationsMs failed , minBufferMs=$minBufferMs and maxBufferMs = $maxBufferMs cannot be less than reBufferForPlaybackMS = $reBufferForPlaybackMS")
            return
        }
        exoLoadControl?.setBufferDurationsMs(
            minBufferMs,
            maxBufferMs,
            bufferForPlaybackMS,
            reBufferForPlaybackMS
        )
    }

    override fun setDataSource(path: String) {
        // Replaces all earlier sources with exactly one.
        videoPathList.clear()
        videoPathList.add(ExoDataSource(path, false))
    }

    override fun setDisplay(sh: SurfaceHolder?) {
        simpleExoPlayer?.setVideoSurfaceHolder(sh)
    }

    override fun setLogEnable(enable: Boolean) {
        // Level 0 lets ExoPlayer's Log emit every level, while Integer.MAX_VALUE is above every
        // level, so nothing is logged.
        val logLevel = if (enable) {
            0
        } else {
            Integer.MAX_VALUE
        }
        Log.setLogLevel(logLevel)
        ExoPlayerLog.logEnable = enable
    }

    override fun setLooping(looping: Boolean) {
        loopPlay = looping
        // REPEAT_MODE_ALL makes a multi-item playlist wrap from its last item to its first, and
        // makes a single item repeat.
        simpleExoPlayer?.repeatMode = if (looping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
    }

    override fun setPlaybackRate(playbackRate: Float) {
        // Rates at or below zero are ignored, and pitch is kept at 1.0.
        if (playbackRate <= 0) {
            return
        }
        simpleExoPlayer?.setPlaybackParameters(PlaybackParameters(playbackRate, 1.0f))
    }

    override fun setRepeatMediaIndex(repeatMediaIndex: Int) {
        // If the pinned index is already current, this switches to REPEAT_MODE_ONE at once.
        // Otherwise onPositionDiscontinuity switches when playback advances into that item.
        // Nothing here restores the earlier mode.
        repeatMediaItemIndex = repeatMediaIndex
        if (simpleExoPlayer?.repeatMode != Player.REPEAT_MODE_ONE && simpleExoPlayer?.currentMediaItemIndex == repeatMediaItemIndex) {
            simpleExoPlayer?.setRepeatMode(Player.REPEAT_MODE_ONE)
        }
    }

    override fun setSurface(surface: Surface?) {
        simpleExoPlayer?.setVideoSurface(surface)
    }

    override fun setVolume(gain: Float) {
        simpleExoPlayer?.setVolume(gain)
    }

    override fun stop() {
        if (ExoPlayerLog.logEnable) ExoPlayerLog.d("stop")
        // Ignored in PS_READY and PS_CLOSING. Otherwise the state becomes PS_CLOSING before the
        // player stops.
        if (state == PS_READY || state == PS_CLOSING) {
            ExoPlayerLog.d("stop failed state = $state")
            return
        }
        notifyPlayerStateChanged(PS_CLOSING)
        simpleExoPlayer?.stop()
    }

    override fun unregisterListener(listener: Listener) {
        this.listener = null
    }

    // this method is deprecated --> onCues(CueGroup cueGroup)
    @Deprecated("Deprecated in Java")
    override fun onCues(cues: MutableList<Cue>) {
    }

    /**
     * Each discontinuity runs three independent checks: a seek reports onSeekComplete, an auto
     * transition into the pinned index sets REPEAT_MODE_ONE, and checkIsLoop counts restarts. For
     * example, with three items under REPEAT_MODE_ALL, an auto transition from index 2 to 0 gives
     * loopCount 1. The pin check runs first, so the auto transition that enters the pinned item
     * already sees REPEAT_MODE_ONE and is also counted as a loop.
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            ExoPlayerLog.d("onPositionDiscontinuity DISCONTINUITY_REASON_SEEK ${oldPosition.positionMs} ${newPosition.positionMs}")
            onSeekProcessed()
        }
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && (simpleExoPlayer?.repeatMode != Player.REPEAT_MODE_ONE) && (newPosition.mediaItemIndex == repeatMediaItemIndex)) {
            simpleExoPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        }

        ExoPlayerLog.d("onPositionDiscontinuity $reason ${newPosition.mediaItemIndex}")

        if (checkIsLoop(reason, oldPosition, newPosition)) {
            ExoPlayerLog.d("onPositionDiscontinuity loop $reason")
            ++loopCount
            listener?.onLoopRestart(loopCount)
        }
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
    }

    // this method is deprecated --> onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, @Player.DiscontinuityReason int reason);
    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {
    }

    // this method is deprecated --> onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason);
    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    ) {

    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
    }

    companion object {
        private const val TAG = "MTExoPlayerInternal"
    }
}
