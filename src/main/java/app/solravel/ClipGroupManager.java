package app.solravel;

import app.aldatro.AldaTro;
import app.aldatro.MTEditHelper;
import app.analytics.Logger2;

import com.renvozo.library.mtmediakit.constants.MTMediaClipSpeedMode;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;

/**
 * The editor's handler for the playback speed of the clips in its groups: it pushes a clip's
 * stored speed (constant, or a curve of speed points) onto the clip's track.
 */
public final class ClipGroupManager extends BaseEditor {

    public ClipGroupManager(AldaTro editor) {
        super(editor);
    }

    /**
     * Applies the speed of the single clip at [mediaClipIndex, singleClipIndex] to its track.
     * A constant speed sets the track's speed; a curve turns each pair of neighbouring points
     * into one speed segment over the clip's length. Clips without a speed are left alone.
     */
    public void changeSpeed(int mediaClipIndex, int singleClipIndex) {
        if (isDestroyed()) {
            Logger2.error("MTAldaTro", "cannot changeSpeed, is destroy");
            return;
        }
        if (!MTEditHelper.checkGroupTrack(clipList, groupList, mediaClipIndex, singleClipIndex)) {
            Logger2.error("MTAldaTro", "cannot changeSpeed, data is not valid");
            return;
        }
        MTSingleMediaClip clip = MTEditHelper.getSingleClipAt(clipList, mediaClipIndex, singleClipIndex);
        if (!(clip instanceof MTSpeedMediaClip)) {
            return;
        }
        MTSpeedMediaClip speedClip = (MTSpeedMediaClip) clip;
        MTITrack track = MTEditHelper.retainTrack(groupList.get(mediaClipIndex), singleClipIndex);
        track.clearSpeedEffect();
        MTMediaClipSpeedMode mode = speedClip.getSpeedMode();
        float[] times = speedClip.getCurveSpeedTimes();
        float[] values = speedClip.getCurveSpeedValues();
        if (mode == MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_CURVE && times != null && values != null
                && times.length >= 2 && times.length == values.length) {
            track.setSpeed(1f);
            long length = speedClip.getEndTime() - speedClip.getStartTime();
            for (int i = 0; i + 1 < times.length; i++) {
                MTITrack.ShiftEffectParameter segment = new MTITrack.ShiftEffectParameter();
                segment.audioScaleMode = speedClip.getAudioTimescaleMode();
                segment.x0 = (long) (times[i] * length);
                segment.x1 = (long) (times[i + 1] * length);
                segment.startPos = segment.x0;
                segment.endPos = segment.x1;
                segment.y0 = values[i];
                segment.y1 = values[i + 1];
                track.addSpeedEffect(segment);
            }
        } else if (mode == MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_STANDARD) {
            track.setSpeed(speedClip.getStandardSpeedValue());
        } else {
            track.setSpeed(speedClip.getSpeed());
        }
        track.release();
        Logger2.info("MTAldaTro", "changeSpeed, " + mediaClipIndex + "," + singleClipIndex + ", mode:" + mode);
    }
}
