package app.solravel;

import app.aldatro.AldaTro;

import com.renvozo.media.mtmvcore.MTDetectionTrack;
import com.renvozo.media.mtmvcore.MTITrack;

/**
 * The editor's handler for shared detection tracks and the track waiting to be released when the
 * timeline is rebuilt. Effects that bind to the canvas share canvasDetect (bound dynamically) or
 * detect (static); each is created once, on first use, and added to the timeline by its user.
 */
public final class EditHistory extends BaseEditor {
    /** -100000 means no z order has been set for the static detection track. */
    public int detectZOrder = -100000;
    public MTDetectionTrack canvasDetect;
    public MTDetectionTrack detect;
    /** A track released on the next timeline setup. */
    public MTITrack pendingTrack;

    public EditHistory(AldaTro editor) {
        super(editor);
    }

    /** A new detection track; callers bind it and add it to the timeline. */
    public MTDetectionTrack createDetection() {
        return MTDetectionTrack.create();
    }

    /** The shared detection tracks belong to the timeline once added, so they are only dropped. */
    @Override
    public void release() {
        canvasDetect = null;
        detect = null;
    }
}
