/*
 * Turns each playback progress tick into events and handles what happens at the end of the
 * playable window. The window is the preview selection when it is valid, otherwise the whole
 * timeline from 0 to totalTimeMs. While progress lies inside the window and the player is playing,
 * onProgress posts a progress event, and for a clip-bound selection it also posts a clip-relative
 * time event. Once progress comes within 5 of the window end, it fires completion once, guarded by
 * completed, and then either pauses or seeks back to the start when looping. seekToStart does the
 * same restart for a position outside the window.
 */
package com.renvozo.library.mtmediakit.player.task;

import app.aldatro.AldaTroImpl;
import app.player.EventHelper;
import app.player.MediaKitPlayer;

import scope.DetectionNotifier;

import app.analytics.Logger2;

import task.PlaybackCompletionHandler;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;
import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.MTPreviewSelection;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PreviewProgressTask extends PlaybackCompletionHandler {

    /**
     * Makes completion fire once per pass: set true when the end branch runs, and cleared only by
     * a later tick inside the window while playing.
     */
    public AtomicBoolean completed = new AtomicBoolean(false);

    /**
     * Leaves completed untouched, so a pending completion state survives a reset.
     */
    @Override
    public final void onReset() {
        //no-op
    }

    public PreviewProgressTask(Object tag, AldaTroImpl aldaTro, MTMediaStatus status, String name) {
        super(tag, aldaTro, status, name);
    }

    /**
     * Example with selection 1000..5000: progress 3000 takes the in-window branch with relative
     * 2000 and duration 4000, while progress 4996 fails 4996+5<5000 and goes to the end branch.
     */
    @Override
    public final void onProgress(long progress, long totalTimeMs) {
        final AtomicBoolean completed = this.completed;
        final AldaTroImpl aldaTro = this.aldaTro;
        final MediaKitPlayer mediaKitPlayer = this.mediaKitPlayer;
        final CanvasSize mediaModel = aldaTro.mediaModel;

        long startPosition = 0;
        long endPosition = totalTimeMs;
        if (mediaModel.previewSelection.isValid()) {
            startPosition = mediaModel.previewSelection.getStartPosition();
            endPosition = mediaModel.previewSelection.getEndPosition();
        }

        //默认播放状态，回调进度
        if (progress >= startPosition && progress + 5 < endPosition) {
            // Offsets from the window start; with no valid selection, startPosition is 0 and these
            // equal progress and totalTimeMs.
            long relativePosition = progress - startPosition;
            long relativeDuration = endPosition - startPosition;
            // When paused, nothing is posted and completed is not reset, but the method still
            // returns without reaching the end branch.
            boolean isPlaying = mediaKitPlayer.isPlaying2();
            if (isPlaying) {
                MTPreviewSelection previewSelection = mediaModel.previewSelection;
                boolean selectionValid = previewSelection.isValid();
                EventHelper eventHelper = mediaKitPlayer.eventHelper;
                // The event object is created once and then mutated on each tick, so listeners
                // receive the same instance every time.
                if (eventHelper.progressEvent == null) {
                    eventHelper.progressEvent = eventHelper.new ProgressEvent();
                }
                EventHelper.ProgressEvent progressEvent = eventHelper.progressEvent;
                progressEvent.progress = progress;
                progressEvent.totalTime = totalTimeMs;
                // -1 tells listeners that no selection window applies.
                progressEvent.selectionProgress = selectionValid ? relativePosition : -1;
                progressEvent.selectionDuration = selectionValid ? relativeDuration : -1;
                DetectionNotifier.post(progressEvent);
                if (previewSelection.isValidPreviewSelectionByClip()) {
                    long clipId = previewSelection.getClipId();

                    // The wrapper's media clip index selects both the clip in aldaTro.clips and
                    // the matching group in getGroups().
                    MTClipWrap mtClipWrap = aldaTro.editorHelper.findClipWrapById(clipId, aldaTro.clips);

                    MTSingleMediaClip singleClip = aldaTro.editorHelper.getSingleClip(aldaTro.clips.get(mtClipWrap.getMediaClipIndex()), 0);
                    // Only the first weak track of the group is used, and it is released at the
                    // end of this branch.
                    MTITrack weakTrack = ((MTMVGroup) aldaTro.getGroups().get(mtClipWrap.getMediaClipIndex()))
                            .getWeakTracks()[0];
                    long currentPosition;
                    // For a speed clip, the timeline offset is mapped through the track to a
                    // source-file position and then made relative to the file start time;
                    // otherwise the timeline offset is used directly.
                    if (singleClip instanceof MTSpeedMediaClip) {
                        currentPosition = weakTrack.getFilePosition(relativePosition) - weakTrack.getFileStartTime();
                    } else {
                        currentPosition = relativePosition;
                    }
                    long duration = singleClip.getEndTime() - singleClip.getStartTime();
                    // Posts only for 0 < position <= clip duration, so a position of exactly 0
                    // sends no time event.
                    if (currentPosition > 0 && duration > 0 && currentPosition <= duration) {
                        if (eventHelper.timeChangeEvent == null) {
                            eventHelper.timeChangeEvent = eventHelper.new TimeChangeEvent();
                        }
                        EventHelper.TimeChangeEvent timeChangeEvent = eventHelper.timeChangeEvent;
                        timeChangeEvent.clipId = clipId;
                        timeChangeEvent.position = currentPosition;
                        timeChangeEvent.duration = duration;
                        DetectionNotifier.post(timeChangeEvent);
                    }
                    if (weakTrack != null) {
                        weakTrack.release();
                    }
                }
            }
            // Clearing here lets a later end-of-window tick fire completion again, for example
            // after a loop restart.
            if (isPlaying) {
                completed.set(false);
            }
            return;
        }

        //播放结束
        if (progress + 5 >= endPosition && !completed.get()) {
            // The flag is set first so that further ticks within 5 of the end do not repeat
            // completion.
            completed.set(true);
            boolean looping = mediaModel.looping;
            // Without looping, the player's progress task is deactivated before pausing, which
            // stops further ticks from being handled.
            if (!looping) {
                PlaybackCompletionHandler completionHandler = mediaKitPlayer.progressTask;
                if (completionHandler != null) {
                    completionHandler.setActive(false);
                }
                mediaKitPlayer.getPlayer().pause();
            }
            EventHelper eventHelper = mediaKitPlayer.eventHelper;
            if (eventHelper != null) {
                eventHelper.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete);
            }
            // The completion status is notified before the seek, so listeners see OnComplete even
            // when playback restarts.
            if (looping) {
                mediaKitPlayer.seekTo2(startPosition);
                mediaKitPlayer.getPlayer().start();
            }
        }
    }

    /**
     * Always notifies OnComplete. It seeks and starts only when looping and the clamped position
     * is before the start or within 5 of the end; for example, window 1000..5000 with position
     * 4997 gives 5002 >= 5000, so it seeks to 1000.
     */
    @Override
    public final void seekToStart() {
        final MediaKitPlayer mediaKitPlayer = this.mediaKitPlayer;
        EventHelper eventHelper = mediaKitPlayer.eventHelper;
        if (eventHelper != null) {
            eventHelper.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete);
        }

        SEEK_TO_START_CONDITION condition = SEEK_TO_START_CONDITION.ON_COMPLETE;
        long position = mediaKitPlayer.getClampedPosition();
        long startPosition = 0;
        long endPosition = mediaKitPlayer.getDuration2();
        final CanvasSize mediaModel = this.aldaTro.mediaModel;
        if (mediaModel.previewSelection.isValid()) {
            startPosition = mediaModel.previewSelection.getStartPosition();
            endPosition = mediaModel.previewSelection.getEndPosition();
        }
        boolean needSeek = position < startPosition || position + 5 >= endPosition;
        if (needSeek && mediaModel.looping) {
            mediaKitPlayer.seekTo2(startPosition);
            mediaKitPlayer.getPlayer().start();

            Logger2.info("PreviewProgressTask", "seekToStartPos, force seek to startPos:"
                    + startPosition + ", endPos:" + endPosition);
        }
    }

    public enum SEEK_TO_START_CONDITION {
        //播放结束
        ON_COMPLETE;
    }
}
