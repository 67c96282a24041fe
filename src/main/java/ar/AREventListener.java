/*
 * Receives engine AR events and turns each listed event type into a task handed to
 * DetectionNotifier.post, so the editor's work runs outside the engine callback. Calls arriving on
 * the main looper are ignored, as are event 1020 and any type not listed. The track id comes from
 * the delegate, or is -1 when there is none, and it travels with the posted task.
 */
package ar;

import android.os.Looper;

import app.player.LayoutTask;
import app.subscription.ReviewCloseButtonContent;

import com.renvozo.mvar.MTAREventDelegate;
import com.renvozo.mvar.OnWeakAREventListener;

import scope.DetectionNotifier;

public final class AREventListener implements OnWeakAREventListener {

    public final AREffectEditor editor;

    public AREventListener(AREffectEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onEvent(MTAREventDelegate delegate, int oriEventType, int eventType) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        long trackId = delegate != null ? delegate.getTrackID() : -1L;
        if (eventType == 1020) {
            return;
        } else if (eventType == 1024) {
            DetectionNotifier.post(new LayoutTask(editor, 2));
        } else if (eventType == 1021) {
            DetectionNotifier.post(new ReviewCloseButtonContent(editor, 1));
        } else if (eventType == 1022) {
            long trackID = trackId;
            DetectionNotifier.post(new TrackEventRunnable(editor, trackID));
        } else if (eventType == 1023) {
            AREffectEditor editor = this.editor;
            // A TrackRunnable comes from the editor's pool when one is free; otherwise a new one
            // is made. Both fields are set before posting, so a reused instance carries no old
            // values.
            AREffectEditor.TrackRunnable runnable = (AREffectEditor.TrackRunnable) editor.trackTaskPool.acquire();
            if (runnable == null) {
                runnable = editor.new TrackRunnable();
            }
            runnable.trackId = trackId;
            runnable.eventType = eventType;
            DetectionNotifier.post(runnable);
        } else if (eventType == 1004) {
            editor.findEffect(trackId);
        }
        else if (eventType == 1025) {
            DetectionNotifier.post(new ReviewCloseButtonContent(editor, 1));
        }
        else if (eventType == 1026) {
            long trackID = trackId;
            // Events 1026, 1027 and 1028 each build the same EffectIdleRunnable, whose run has an
            // empty body.
            DetectionNotifier.post(new EffectIdleRunnable(eventType, trackID, editor));
        }
        else if (eventType == 1027) {
            long trackID = trackId;
            DetectionNotifier.post(new EffectIdleRunnable(eventType, trackID, editor));
        }
        else if (eventType == 1028) {
            long trackID = trackId;
            DetectionNotifier.post(new EffectIdleRunnable(eventType, trackID, editor));
        }
        else if (eventType == 1034) {
            long trackID = trackId;
            DetectionNotifier.post(new EventDispatchRunnable(eventType, trackID, editor));
        }
    }
}
