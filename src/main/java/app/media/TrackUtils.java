/*
 * Helpers for media-engine tracks: building speed-shift parameters from start and end speeds,
 * checking special-ID arrays before a single bind, testing whether a track or timeline still has a
 * non-zero native handle, formatting a track for logs, and clamping a long.
 */
package app.media;

import android.text.TextUtils;

import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants;
import com.renvozo.library.mtmediakit.model.MTCurveSpeedRangeModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import app.analytics.Logger2;

public final class TrackUtils
{
    /**
     * Speeds equal after three-decimal rounding give type 0, otherwise 1; the range ends are
     * stored both as startPos/endPos and as x0/x1, paired with the speeds as y0/y1. For example
     * (0, 1000, 1f, 2f, 0) gives type 1 with points (0, 1) and (1000, 2).
     */
    public static MTITrack.ShiftEffectParameter createShiftEffectParameter(final long startPos, final long endPos, final float startSpeed, final float endSpeed, final int audioScaleMode) {
        final boolean equals = FloatUtils.floatsApproxEqual(startSpeed, endSpeed);

        // Type 1 when the speed changes across the range, otherwise 0.
        int shiftEffectType;
        if (!equals) {
            shiftEffectType = 1;
        } else {
            shiftEffectType = 0;
        }
        final MTITrack.ShiftEffectParameter shiftEffectParameter = new MTITrack.ShiftEffectParameter();
        shiftEffectParameter.unitOfDecelerate = 0.125f;
        shiftEffectParameter.type = shiftEffectType;
        shiftEffectParameter.audioScaleMode = audioScaleMode;
        shiftEffectParameter.startPos = startPos;
        shiftEffectParameter.x0 = startPos;
        shiftEffectParameter.endPos = endPos;
        shiftEffectParameter.x1 = endPos;
        shiftEffectParameter.y0 = startSpeed;
        shiftEffectParameter.y1 = endSpeed;
        return shiftEffectParameter;
    }

    /**
     * Builds one parameter per model in the same order, each with audio scale mode 0; an empty
     * array gives an empty result.
     */
    public static MTITrack.ShiftEffectParameter[] createShiftParameters(MTCurveSpeedRangeModel[] speedRangeModels) {
        MTITrack.ShiftEffectParameter[] parameters = new MTITrack.ShiftEffectParameter[speedRangeModels.length];
        for (int i = 0; i < speedRangeModels.length; i++) {
            MTCurveSpeedRangeModel rangeModel = speedRangeModels[i];
            parameters[i] = createShiftEffectParameter(
                    rangeModel.getStartTime(),
                    rangeModel.getEndTime(),
                    rangeModel.getStartSpeed(),
                    rangeModel.getEndSpeed(), 0);
        }
        return parameters;
    }

    /**
     * Beyond the default-array and empty-ID checks, at most one ID is allowed; an empty array
     * passes both checks and returns true.
     */
    public static boolean isBindableSingle(final String[] array) {
        if (!isValidIdArray(array)) {
            Logger2.log("MTMVUtils", "bind single fail, DEFAULT_MULTI_SPECIAL_ID");
            return false;
        }
        if (array.length > 1) {
            Logger2.e("MTMVUtils", "bind single fail, size > 1");
            return false;
        }
        return true;
    }

    public static boolean isNonEmpty(final String s) {
        // TextUtils.isEmpty already covers null and zero length; the != test compares references
        // only.
        return s != "" && !TextUtils.isEmpty((CharSequence)s);
    }

    public static boolean isValidIdArray(final String[] array) {
        // The default constant is matched by reference, so a different array holding the same IDs
        // falls through to the per-element check.
        if (array == MTMediaSpecialIdConstants.DEFAULT_MULTI_SPECIAL_ID) {
            return false;
        }
        for (String s : array) {
            if (!isNonEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTrackValid(final MTITrack mtiTrack) {
        return mtiTrack != null && MTITrack.getCPtr(mtiTrack) != 0L;
    }

    public static boolean isTimeLineValid(final MTMVTimeLine mtmvTimeLine) {
        // A timeline counts as usable only if it is non-null, not marked released and its native
        // handle is non-zero.
        return mtmvTimeLine != null && !mtmvTimeLine.isNativeReleased() && mtmvTimeLine.getNativeTimeLine() != 0L;
    }

    public static String describeTrack(final MTITrack mtiTrack) {
        if (isTrackValid(mtiTrack)) {
            // A valid track prints as its handle in hex and its track ID, so handle 6715 with ID 3
            // gives " 0x1a3b,3".
            return " 0x" + Long.toHexString(MTITrack.getCPtr(mtiTrack)) + "," + mtiTrack.getTrackID();
        }
        return " not valid:" + MTITrack.getCPtr(mtiTrack);
    }

    /**
     * Out-of-range values snap to the nearer bound: (15, 0, 10) gives 10 and (-3, 0, 10) gives 0;
     * if min exceeds max, a value below min returns min because that test runs first.
     */
    public static long clampLong(final long value, final long min, final long max) {
        if (value < min || value > max) {
            if (value < min) {
                return min;
            }
            if (value > max) {
                return max;
            }
        }
        return value;
    }
}
