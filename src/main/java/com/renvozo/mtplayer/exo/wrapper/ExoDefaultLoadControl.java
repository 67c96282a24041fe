package com.renvozo.mtplayer.exo.wrapper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Util;

/**
 * The player's load control: keeps between minBuffer and maxBuffer of media buffered (and under a
 * byte budget by track type), and starts playback once bufferForPlayback is buffered (after a
 * stall, reBufferForPlayback). Unlike ExoPlayer's own, the durations can be changed while it is in
 * use with setBufferDurationsMs.
 */
public class ExoDefaultLoadControl implements LoadControl {
    private static final long MIN_BUFFER_FLOOR_US = 500_000;

    private final DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
    private final boolean prioritizeTimeOverSizeThresholds;
    private volatile long minBufferUs;
    private volatile long maxBufferUs;
    private volatile long bufferForPlaybackUs;
    private volatile long bufferForPlaybackAfterRebufferUs;
    private int targetBufferBytes = DefaultLoadControl.DEFAULT_MIN_BUFFER_SIZE;
    private boolean isLoading;

    ExoDefaultLoadControl(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs,
                          boolean prioritizeTimeOverSizeThresholds) {
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
    }

    /** New buffer durations; they apply to the next loading and start decisions. */
    public void setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.minBufferUs = Util.msToUs(minBufferMs);
        this.maxBufferUs = Util.msToUs(maxBufferMs);
        this.bufferForPlaybackUs = Util.msToUs(bufferForPlaybackMs);
        this.bufferForPlaybackAfterRebufferUs = Util.msToUs(bufferForPlaybackAfterRebufferMs);
    }

    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        int bytes = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections[i] != null) {
                bytes += bufferSizeFor(renderers[i].getTrackType());
            }
        }
        targetBufferBytes = Math.max(DefaultLoadControl.DEFAULT_MIN_BUFFER_SIZE, bytes);
        allocator.setTargetBufferSize(targetBufferBytes);
    }

    private static int bufferSizeFor(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return DefaultLoadControl.DEFAULT_TEXT_BUFFER_SIZE;
            case C.TRACK_TYPE_METADATA:
                return DefaultLoadControl.DEFAULT_METADATA_BUFFER_SIZE;
            case C.TRACK_TYPE_CAMERA_MOTION:
                return DefaultLoadControl.DEFAULT_CAMERA_MOTION_BUFFER_SIZE;
            case C.TRACK_TYPE_IMAGE:
                return DefaultLoadControl.DEFAULT_IMAGE_BUFFER_SIZE;
            case C.TRACK_TYPE_NONE:
                return 0;
            default:
                return DefaultLoadControl.DEFAULT_MUXED_BUFFER_SIZE;
        }
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    private void reset(boolean resetAllocator) {
        targetBufferBytes = DefaultLoadControl.DEFAULT_MIN_BUFFER_SIZE;
        isLoading = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        return 0;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferBytes;
        long maxUs = maxBufferUs;
        long minUs = minBufferUs;
        // Faster playback drains the buffer faster, so it needs more media buffered.
        if (playbackSpeed > 1) {
            minUs = Math.min(Util.getMediaDurationForPlayoutDuration(minUs, playbackSpeed), maxUs);
        }
        minUs = Math.max(minUs, MIN_BUFFER_FLOOR_US);
        if (bufferedDurationUs < minUs) {
            isLoading = prioritizeTimeOverSizeThresholds || !targetBufferSizeReached;
        } else if (bufferedDurationUs >= maxUs || targetBufferSizeReached) {
            isLoading = false;
        }
        return isLoading;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        long playoutUs = Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
        long neededUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        if (targetLiveOffsetUs != C.TIME_UNSET) {
            neededUs = Math.min(targetLiveOffsetUs / 2, neededUs);
        }
        return neededUs <= 0
                || playoutUs >= neededUs
                || (!prioritizeTimeOverSizeThresholds && allocator.getTotalBytesAllocated() >= targetBufferBytes);
    }

    public static final class Builder {
        private int minBufferMs = DefaultLoadControl.DEFAULT_MIN_BUFFER_MS;
        private int maxBufferMs = DefaultLoadControl.DEFAULT_MAX_BUFFER_MS;
        private int bufferForPlaybackMs = DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS;
        private int bufferForPlaybackAfterRebufferMs = DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS;
        private boolean prioritizeTimeOverSizeThresholds = DefaultLoadControl.DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS;

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
            this.minBufferMs = minBufferMs;
            this.maxBufferMs = maxBufferMs;
            this.bufferForPlaybackMs = bufferForPlaybackMs;
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        public Builder setPrioritizeTimeOverSizeThresholds(boolean prioritize) {
            this.prioritizeTimeOverSizeThresholds = prioritize;
            return this;
        }

        public ExoDefaultLoadControl build() {
            return new ExoDefaultLoadControl(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs,
                    prioritizeTimeOverSizeThresholds);
        }
    }
}
