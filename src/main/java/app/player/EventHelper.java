/*
 * Collects the player's listeners and turns player, render and detection events into small
 * Runnables, each of which re-checks isReleased() when it runs and then calls every listener of
 * one list. Notifier objects are created lazily, kept in fields or in statusInfos, and reused: a
 * caller fills their fields and hands them to DetectionNotifier.dispatch. RenderTask, drawn from a
 * pool of 16, handles track events. It drops them when the player is gone or locked and throttles
 * them per opCode in preview. It then refreshes the matching effect or clip, and any linked
 * snapshot clips, and dispatches the matching notifier before putting itself back in the pool.
 */
package app.player;

import android.graphics.Bitmap;

import app.analytics.Logger2;
import app.aldatro.MTEditHelper;
import app.aldatro.AldaTroImpl;
import app.body.BodyDetectionListener;
import app.galvolor.BaseEffect;
import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;
import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSnapshotClip;
import com.renvozo.media.mtmvcore.MTBoundingPoint;
import com.renvozo.media.mtmvcore.MTITrack;
import media.listeners.FrameCaptureListener;
import media.listeners.MediaPlayerListener;
import media.listeners.TrackEventListener;
import scope.DetectionNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EventHelper {
    /**
     * The player that all notifiers read; a null or disposed player counts as released, and every
     * notifier then does nothing.
     */
    public MediaKitPlayer player;
    /**
     * Player listeners, called in registration order by most notifiers; addListener keeps this
     * list free of equal duplicates.
     */
    public ArrayList<MediaPlayerListener> listeners = new ArrayList<>();
    /**
     * RenderTask returns at once while this is null; in preview, its a(opCode) result is used as
     * the minimum gap between accepted events.
     */
    public CanvasSize mediaModel;
    /**
     * Track listeners, reached by TouchEventNotifier, ClipChangeNotifier and ClipErrorNotifier.
     */
    public ArrayList<TrackEventListener> clipListeners = new ArrayList<>();
    public AnimatorStartTask animatorTask;
    public LayoutTask layoutTask;
    /**
     * Holds up to 16 idle RenderTask objects; a task puts itself back at the end of run, and the
     * synchronized pool makes acquire and release safe across threads.
     */
    public androidx.core.util.Pools.SynchronizedPool<RenderTask> taskPool = new androidx.core.util.Pools.SynchronizedPool<>(16);
    /**
     * The last accepted wall-clock time in ms for each opCode, keyed by the boxed int, so
     * RenderTask can drop preview events that come too soon.
     */
    public HashMap<Object, Long> lastFrameTimes = new HashMap<>();
    public PlaybackUiTask playbackUiTask;
    public ActivityRecreateTask activityRecreateTask;
    public Runnable eventTask;
    public Runnable callbackTask;
    /**
     * Frame listeners, reached by FrameCaptureNotifier through onPreviewFrame and by
     * SnapshotNotifier through onFrameCaptured.
     */
    public ArrayList<FrameCaptureListener> snapshotListeners = new ArrayList<>();
    /**
     * These notifier instances are created on first use and then reused; each use overwrites their
     * fields before dispatch, so if dispatch runs them later, a newer event replaces an older
     * one's values.
     */
    public SnapshotNotifier snapshotNotifier;
    public ClipChangeNotifier clipChangeNotifier;
    public FrameCaptureNotifier frameCaptureNotifier;
    public TouchEventNotifier touchEventNotifier;
    public ClipErrorNotifier clipErrorNotifier;
    public ProgressNotifier progressNotifier;
    public TimeNotifier timeNotifier;
    public BufferNotifier bufferNotifier;
    public PlayerWarnNotifier playerWarnNotifier;
    public SaveErrorNotifier saveErrorNotifier;
    public ViewSizeNotifier viewSizeNotifier;
    public ZoomNotifier zoomNotifier;
    public PositionNotifier positionNotifier;
    public SaveErrorEvent saveErrorEvent;
    public ProgressEvent progressEvent;
    public TimeChangeEvent timeChangeEvent;
    public BufferProgressEvent bufferProgressEvent;
    public DecodeDelayRunnable decodeDelayRunnable;
    /** Hands the body parts the AR detection found to every player listener. */
    public final BodyDetectionListener bodyListener = bodyInfos -> {
        if (isReleased()) return;
        for (MediaPlayerListener listener : listeners) {
            listener.onBodyInfo(bodyInfos);
        }
    };
    public ArrayList<FrameCaptureListener> previewListeners = new ArrayList<>();
    public AldaTroImpl editor;
    /**
     * One PlayerStatusNotifier per status value, so a queued notifier for one status is never
     * overwritten by a later, different status.
     */
    public HashMap<MTMediaPlayerStatus, PlayerStatusNotifier> statusInfos = new HashMap<>();

    /**
     * Passes a position and a duration to every player listener's onSeekStart.
     */
    public final class BufferNotifier implements Runnable {
        public long position, duration;

        @Override
        public final void run() {
            if (isReleased()) return;
            for (MediaPlayerListener listener : listeners) {
                listener.onSeekStart(position, duration);
            }
        }
    }

    /**
     * Forwards the four range values unchanged to every player listener's onRangeUpdate.
     */
    public final class ProgressNotifier implements Runnable {
        public long rangeStart, rangeEnd, rangeCurrent, rangeTotal;

        @Override
        public final void run() {
            if (isReleased()) return;
            for (MediaPlayerListener listener : listeners) {
                // 进度范围变化
                listener.onRangeUpdate(rangeStart, rangeEnd, rangeCurrent, rangeTotal);
            }
        }
    }

    /**
     * Passes position and duration to onSeekComplete; BufferProgressEvent uses the same callback,
     * but only while saving.
     */
    public final class PositionNotifier implements Runnable {
        public long position, duration;

        @Override
        public final void run() {
            if (isReleased()) return;
            for (MediaPlayerListener listener : listeners) {
                listener.onSeekComplete(position, duration);
            }
        }
    }

    /**
     * Handles one track event described by clipId, mode, opCode, extra and track. The task is
     * pooled and keeps its last values, so every field must be set before run.
     */
    public final class RenderTask implements Runnable {

        public long clipId;
        public int mode;
        public int opCode;
        public int extra;
        public MTITrack track;

        @Override
        public final void run() {
            // First gate: nothing happens for a missing, released or disposed player.
            MediaKitPlayer player = EventHelper.this.player;
            if (player == null || player.isReleased() || EventHelper.this.player.isDisposed())
                return;
            MediaKitPlayer currentPlayer = EventHelper.this.player;
            // opCode 17 is handled even when the player does not accept touch events
            if (currentPlayer == null || currentPlayer.isReleased() || EventHelper.this.isReleased() || !EventHelper.this.player.unlocked) {
                // The check above already returned for a missing or gone player, so in effect this
                // drop applies when unlocked is false.
                if (opCode != 17) {
                    return;
                }
            }
            // Without the canvas model there is nothing to refresh against.
            if (mediaModel == null) return;
            AldaTroImpl editor2 = EventHelper.this.player.getEditor();
            // Throttling applies only in PREVIEW status; a zero from mediaModel.a(opCode) turns it
            // off for that opCode.
            if (EventHelper.this.player.mediaContext.status == MTMediaStatus.PREVIEW) {
                long interval = mediaModel.a(opCode);
                if (interval != 0L) {
                    long lastTime = 0L;
                    // 根据操作类型 设置下一次刷新时间
                    if (lastFrameTimes.containsKey(opCode)) {
                        lastTime = ((Long) lastFrameTimes.get(opCode)).longValue();
                    }
                    long time = System.currentTimeMillis();
                    // Example: with a gap of 100 ms and the last event accepted at 1000, an event
                    // at 1050 gives 50 < 100 and is dropped, while one at 1120 passes and stores
                    // 1120. With no entry the last time is 0, so the first event passes.
                    if (time - lastTime < interval) {
                        return;
                    }
                    lastFrameTimes.put(opCode, time);
                }
            }
            // Only mode 0 or opCode 6 do any work, and every other event goes straight back to the
            // pool; as a result, opCode 26 reaches the branches below only with mode 0.
            if (mode == 0 || opCode == 6) {
                boolean isEffect;
                boolean isClip;
                // -1 means no clip; both flags then stay false and the error branch below runs.
                if (clipId != -1L) {
                    // An id counts as an effect when the editor returns a valid BaseEffect for it;
                    // only otherwise are the clips scanned, so isEffect and isClip are never both
                    // true.
                    BaseEffect effect = (BaseEffect) editor2.getEffect(clipId);
                    isEffect = effect != null && effect.isValid();
                    if (!isEffect) {
                        long id = clipId;
                        boolean found = false;
                        List<MTMediaClip> clips;
                        // Scans every single clip of every media clip for the id; with no editor
                        // helper, or no clips, the id is not treated as a clip.
                        if (editor2.editorHelper != null && (clips = editor2.clips) != null && !clips.isEmpty()) {
                            for (MTMediaClip mediaClip : clips) {
                                List<MTSingleMediaClip> singleClips = mediaClip.getClips();
                                for (int index = 0; index < singleClips.size(); index++) {
                                    if (singleClips.get(index).getClipId() == id) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                        isClip = found;
                    } else {
                        isClip = false;
                    }
                    // The track of the matching effect or clip replaces the field; if neither
                    // matches, the field keeps whatever value it was given.
                    if (isEffect) {
                        track = effect.track;
                    }
                    if (isClip) {
                        track = editor2.getTrackById(clipId);
                    }
                } else {
                    isEffect = false;
                    isClip = false;
                }
                // A known id with a track gets applied; otherwise the event is reported as a clip
                // error, carrying opCode and extra.
                if (clipId != -1L && track != null) {
                    if (isEffect) {
                        // The effect is looked up again here; a null result skips the refresh but
                        // not the frame capture further down.
                        BaseEffect effect = (BaseEffect) editor2.getEffect(clipId);
                        if (effect != null) {
                            boolean apply = true;
                            // opCode 28 is applied only if the effect's track has bounding points;
                            // a null or empty point list skips it too.
                            if (opCode == 28) {
                                MTBoundingPoint[] pointInfo = effect.track.getBoundingPointMsg();
                                if (pointInfo != null && pointInfo.length != 0) {
                                    MTBoundingPoint point = pointInfo[0];
                                    float x = point.mTopLeft.x;
                                    // all corners on one x: the bounding box has no width
                                    if (x == point.mTopRight.x && x == point.mBottomLeft.x
                                            && x == point.mBottomRight.x) {
                                        apply = false;
                                    }
                                } else {
                                    apply = false;
                                }
                            }

                            if (apply) {
                                // 更新 clip
                                effect.onCanvasSizeChanged(editor2.mediaModel, track, opCode);
                                // Track listeners get the track's touch event flag, with opCode as
                                // the event type and extra passed through unchanged.
                                String touchEventFlag = track.getTouchEventFlag();
                                // The notifier comes from player.eventHelper, not from
                                // EventHelper.this.
                                EventHelper eventHelper = player.eventHelper;
                                if (eventHelper.touchEventNotifier == null) {
                                    eventHelper.touchEventNotifier = eventHelper.new TouchEventNotifier();
                                }
                                TouchEventNotifier notifier = eventHelper.touchEventNotifier;
                                notifier.id = clipId;
                                notifier.touchEventFlag = touchEventFlag;
                                notifier.eventType = opCode;
                                notifier.extra = extra;
                                DetectionNotifier.dispatch(notifier);
                            }
                        }
                        // The capture is ended whether or not a bitmap came back; a null or
                        // recycled bitmap is not sent, and a good one goes out through
                        // onPreviewFrame.
                        if (opCode == 26) {
                            Bitmap bitmap = track.captureCurrentFrame();
                            track.endFrameCapture();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                EventHelper eventHelper = player.eventHelper;
                                if (eventHelper.frameCaptureNotifier == null) {
                                    eventHelper.frameCaptureNotifier = eventHelper.new FrameCaptureNotifier();
                                }
                                FrameCaptureNotifier notifier = eventHelper.frameCaptureNotifier;
                                notifier.clipId = clipId;
                                notifier.bitmap = bitmap;
                                DetectionNotifier.dispatch(notifier);
                            }
                        }
                    }

                    if (isClip) {
                        MTSingleMediaClip clip = editor2.getClipById(clipId);
                        if (clip != null) {
                            // 更新clip, track
                            clip.refreshClipModel(editor2.mediaModel, track, new android.util.Pair<>(editor2.mediaModel.b, editor2.mediaModel.c));
                            // A snapshot clip copies its model into the clip it targets; any other
                            // clip copies its model into every snapshot clip that targets it.
                            if (clip.getType() == MTMediaClipType.TYPE_SNAPSHOT) {
                                MTSnapshotClip snapshotClip = (MTSnapshotClip) clip;
                                String targetClipSpecialId = snapshotClip.getTargetClipSpecialId();
                                MTSingleMediaClip targetClip = null;
                                // The target is refreshed and updated only when the editor reports
                                // the player as not ready and has a helper; otherwise targetClip
                                // stays null and nothing is copied.
                                if (!editor2.isPlayerReady() && editor2.editorHelper != null) {
                                    List<MTMediaClip> clips = editor2.clips;
                                    ArrayList groups = editor2.groups;
                                    CanvasSize model = editor2.mediaModel;
                                    // The wrap supplies the target's media-clip and single-clip
                                    // indexes, which refreshClip needs.
                                    MTClipWrap wrap = MTEditHelper.findClipWrapBySpecialId(targetClipSpecialId, clips);
                                    if (wrap != null) {
                                        MTSingleMediaClip defClip = wrap.getDefClip();
                                        if (defClip != null) {
                                            MTEditHelper.refreshClip(wrap.getMediaClipIndex(), wrap.getSingleClipIndex(), clips, groups, model);
                                            targetClip = defClip;
                                        }
                                    }
                                }

                                if (targetClip != null) {
                                    targetClip.refreshClipModelByModel(snapshotClip);
                                }
                            } else {
                                String specialId = clip.getSpecialId();
                                List snapshotClips = new ArrayList();
                                // Without an editor helper the list stays empty and no snapshot
                                // clip is touched.
                                if (editor2.editorHelper != null) {
                                    snapshotClips = MTEditHelper.findSnapshotClips(specialId, editor2.clips);
                                }

                                Iterator iterator = snapshotClips.iterator();

                                // Each entry found is cast to MTMediaClip, and its default clip to
                                // MTSnapshotClip.
                                while (iterator.hasNext()) {
                                    ((MTSnapshotClip) ((MTMediaClip) iterator.next()).getDefClip()).refreshClipModelByModel(clip);
                                }
                            }

                            // After either path, the clip change goes to track listeners as
                            // onSeek, with opCode as the change type and extra as the flag.
                            EventHelper eventHelper = player.eventHelper;
                            if (eventHelper.clipChangeNotifier == null) {
                                eventHelper.clipChangeNotifier = eventHelper.new ClipChangeNotifier();
                            }
                            ClipChangeNotifier notifier = eventHelper.clipChangeNotifier;
                            notifier.clipId = clipId;
                            notifier.changeType = opCode;
                            notifier.changeFlag = extra;
                            DetectionNotifier.dispatch(notifier);
                        }

                        // The same capture as for effects, but the bitmap goes to onFrameCaptured
                        // instead.
                        if (mode == 0 && opCode == 26) {
                            Bitmap bitmap = track.captureCurrentFrame();
                            track.endFrameCapture();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                EventHelper eventHelper = player.eventHelper;
                                if (eventHelper.snapshotNotifier == null) {
                                    eventHelper.snapshotNotifier = eventHelper.new SnapshotNotifier();
                                }
                                SnapshotNotifier notifier = eventHelper.snapshotNotifier;
                                notifier.clipId = clipId;
                                notifier.bitmap = bitmap;
                                DetectionNotifier.dispatch(notifier);
                            }
                        }
                    }
                } else {
                    // Reached for clipId -1 or when there is no track; track listeners get
                    // onSizeChanged with opCode and extra.
                    EventHelper eventHelper = player.eventHelper;
                    if (eventHelper.clipErrorNotifier == null) {
                        eventHelper.clipErrorNotifier = eventHelper.new ClipErrorNotifier();
                    }
                    ClipErrorNotifier notifier = eventHelper.clipErrorNotifier;
                    notifier.errorType = opCode;
                    notifier.errorCode = extra;
                    DetectionNotifier.dispatch(notifier);
                }
            }

            // Returns the task to the pool; the androidx pool drops it when 16 are already held,
            // and throws if this same instance is already in the pool.
            taskPool.release(this);
        }
    }

    /**
     * Sends a captured frame to every frame listener's onPreviewFrame; the bitmap is checked for
     * null and recycling again when this runs, not only when it is dispatched.
     */
    public final class FrameCaptureNotifier implements Runnable {

        public long clipId;
        public Bitmap bitmap;

        @Override
        public final void run() {
            if (!isReleased() && bitmap != null && !bitmap.isRecycled()) {
                for (FrameCaptureListener listener: snapshotListeners) {
                    listener.onPreviewFrame(clipId, bitmap);
                }
            }
        }
    }

    /**
     * Only logs: for each registered player listener, one warning is written when the status is
     * neither PREVIEW nor SAVE. In those two states nothing is logged, and no listener method is
     * called in either case.
     */
    public final class PlayerWarnNotifier implements Runnable {
        public int errorType, errorCode;

        @Override
        public final void run() {
            if (!isReleased()) {
                MTMediaStatus status = player.mediaContext.status;
                for (MediaPlayerListener listener : listeners) {
                    if (status != MTMediaStatus.PREVIEW && status != MTMediaStatus.SAVE) {
                        // 其他status 不匹配，无法触发事件
                        Logger2.warn("EventHelper", "onPlayerWarn, errorType:" + errorType + " errorCode:" + errorCode + ", status:" + status.name() + ", status error!!!");
                    }
                }
            }
        }
    }

    /**
     * Uses the same checks as FrameCaptureNotifier, but calls onFrameCaptured.
     */
    public final class SnapshotNotifier implements Runnable {

        public long clipId;
        public Bitmap bitmap;

        @Override
        public final void run() {
            if (!isReleased() && bitmap != null && !bitmap.isRecycled()) {
                for (FrameCaptureListener listener: snapshotListeners) {
                    listener.onFrameCaptured(clipId, bitmap);
                }
            }
        }
    }

    /**
     * Forwards width and height to onVideoSizeChanged only while the status is SAVE; in any other
     * status the loop has no effect.
     */
    public final class SaveErrorNotifier implements Runnable {
        public int width, height;

        @Override
        public final void run() {
            if (!isReleased()) {
                MTMediaStatus status = player.mediaContext.status;
                for (MediaPlayerListener listener : listeners) {
                    // 导出 resolution change
                    if (status == MTMediaStatus.SAVE) {
                        listener.onVideoSizeChanged(width, height);
                    }
                }
            }
        }
    }

    /**
     * status must not be null when this runs, since its name is logged; notifyPlayerStatus sets
     * it.
     */
    public final class PlayerStatusNotifier implements Runnable {
        public MTMediaPlayerStatus status;

        @Override
        public final void run() {
            if (!isReleased()) {
                Logger2.info("EventHelper", "notifyPlayerInfoStateChange:" + status.name());
                for (MediaPlayerListener listener : listeners) {
                    listener.onStatusChanged(status);
                }
            }
        }
    }

    /**
     * Forwards a volume value, and whether the user caused the change, to every player listener's
     * onVolumeChanged.
     */
    public final class ZoomNotifier implements Runnable {
        public float volume;
        public boolean fromUser;

        @Override
        public final void run() {
            if (!isReleased()) {

                for (MediaPlayerListener listener : listeners) {
                    listener.onVolumeChanged(volume, fromUser);
                }
            }
        }
    }

    /**
     * Passes position, duration and a timestamp to onProgress; TimeChangeEvent uses the same
     * callback with a clip id in the third place.
     */
    public final class TimeNotifier implements Runnable {
        public long position, duration, timestamp;

        @Override
        public final void run() {
            if (!isReleased()) {
                for (MediaPlayerListener listener : listeners) {
                    listener.onProgress(position, duration, timestamp);
                }
            }
        }
    }

    /**
     * Calls onTrackEvent on every track listener with the event type first, then the id, extra and
     * flag.
     */
    public final class TouchEventNotifier implements Runnable {
        public long id;
        public String touchEventFlag;
        public int eventType, extra;

        @Override
        public final void run() {
            if (!isReleased()) {
                for (TrackEventListener listener : clipListeners) {
                    listener.onTrackEvent(eventType, id, extra, touchEventFlag);
                }
            }

        }
    }

    /**
     * Calls onSeek on every track listener with the change type, the flag and the clip id, in that
     * order.
     */
    public final class ClipChangeNotifier implements Runnable {
        public long clipId;
        public int changeType, changeFlag;

        @Override
        public final void run() {
            if (!isReleased()) {
                for (TrackEventListener listener : clipListeners) {
                    listener.onSeek(changeType, changeFlag, clipId);
                }
            }
        }
    }

    /**
     * Logs the new size, then passes it to every player listener's onResolutionChanged.
     */
    public final class ViewSizeNotifier implements Runnable {
        public int width, height;

        @Override
        public final void run() {
            if (!isReleased()) {
                Logger2.info("EventHelper", "notifyViewSizeChange " + width + "," + height);
                for (MediaPlayerListener listener : listeners) {
                    // notifyViewSizeChange
                    listener.onResolutionChanged(width, height);
                }
            }

        }
    }

    /**
     * Reports a player error that breaks a save (the codes MediaKitPlayer.onPlayerError lists) to
     * every player listener, with no position and no message.
     */
    public final class SaveErrorEvent implements Runnable {
        public int what, extra;

        @Override
        public final void run() {
            if (isReleased()) return;
            for (MediaPlayerListener listener : listeners) {
                listener.onError(what, -1L, extra, null);
            }
        }
    }

    /**
     * Reports the save progress of the video editor, in hundredths of a second of the output, to
     * every player listener through onSeekComplete, where they read save progress; only while saving.
     */
    public final class BufferProgressEvent implements Runnable {
        public long progress, total;

        @Override
        public final void run() {
            if (isReleased()) return;
            if (player.mediaContext.status != MTMediaStatus.SAVE) return;
            for (MediaPlayerListener listener : listeners) {
                listener.onSeekComplete(progress, total);
            }
        }
    }

    /**
     * Reports the preview's play position against the timeline length, with the position and length
     * inside the preview selection (-1 without one), to every player listener as a range update.
     */
    public final class ProgressEvent implements Runnable {
        public long progress, totalTime, selectionProgress, selectionDuration;

        @Override
        public final void run() {
            if (isReleased()) return;
            for (MediaPlayerListener listener : listeners) {
                listener.onRangeUpdate(progress, totalTime, selectionProgress, selectionDuration);
            }
        }
    }

    /**
     * Reports the play position inside the previewed clip (clipId) against the clip's length to
     * every player listener as progress, the clip id in the last place.
     */
    public final class TimeChangeEvent implements Runnable {
        public long clipId, position, duration;

        @Override
        public final void run() {
            if (isReleased()) return;
            for (MediaPlayerListener listener : listeners) {
                listener.onProgress(position, duration, clipId);
            }
        }
    }

    /**
     * Passes the error type and code, which RenderTask fills from opCode and extra, to every track
     * listener's onSizeChanged.
     */
    public final class ClipErrorNotifier implements Runnable {

        public int errorType, errorCode;

        @Override
        public final void run() {
            if (!isReleased()) {
                for (TrackEventListener listener: clipListeners) {
                    listener.onSizeChanged(errorType, errorCode);
                }
            }
        }
    }

    /**
     * The decode delay MTMVPlayer reports (in seconds) and whether the player decodes in hardware
     * then. One instance is reused, so a copy still queued logs the latest values.
     */
    public final class DecodeDelayRunnable implements Runnable {
        public float decodeDelay;
        public boolean hardwareDecode;

        @Override
        public final void run() {
            if (!isReleased()) {
                Logger2.info("EventHelper", "decodeDelay:" + decodeDelay + ", hardwareDecode:" + hardwareDecode);
            }
        }
    }

    /**
     * True when there is no player or the player is disposed; every notifier checks this when it
     * runs, not when it is dispatched.
     */
    public final boolean isReleased() {
        MediaKitPlayer player = this.player;
        return player == null || player.isDisposed();
    }

    /**
     * Uses contains, so a listener equal to one already held is logged as an error and not added
     * again.
     */
    public final void addListener(MediaPlayerListener listener) {
        ArrayList<MediaPlayerListener> listeners = this.listeners;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        } else {
            Logger2.error("EventHelper", "exist listener:" + listener);
        }
    }

    /**
     * Reuses the notifier kept for this status, creating and storing it on first use, then
     * dispatches it.
     */
    public final void notifyPlayerStatus(MTMediaPlayerStatus status) {
        PlayerStatusNotifier notifier = (PlayerStatusNotifier) statusInfos.get(status);
        if (notifier == null) {
            notifier = new PlayerStatusNotifier();
            statusInfos.put(status, notifier);
        }

        notifier.status = status;
        DetectionNotifier.dispatch(notifier);
    }
}
