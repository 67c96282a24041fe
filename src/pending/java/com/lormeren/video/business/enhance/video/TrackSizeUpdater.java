/*
 * Function1 switched by id. Id 0 forwards a packed track size to the screen's trim state holder.
 * Any other id appends save parameters to a face-tune analytics builder and returns the result.
 * The argument and target types must match the id.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.facetune.FaceTuneStateHolder;
import com.lormeren.video.business.trim.VideoTrimStateHolder;
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import geometry.PackedOffsetValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Shared lambda body; id selects the action.
public final class TrackSizeUpdater implements Function1 {
    public final int id;
    public final Object target;

    public TrackSizeUpdater(Object target, int id) {

        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.id) {
            case 0: {
                VideoEnhanceScreen videoEnhanceScreen = (VideoEnhanceScreen) this.target;
                // Only the wrapper's packed long is handed on, so the trim holder receives the raw
                // packed value.
                PackedOffsetValue size = (PackedOffsetValue) object;
                VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
                ((VideoTrimStateHolder) videoEnhanceScreen.trimStateHolderLazy.getValue()).updateTrackSize_ozmzZPI(size.packedValue);
                return Unit.INSTANCE;
            }
            default:
                // Returns whatever appendSaveParams returns, not Unit.
                return FaceTuneStateHolder.appendSaveParams((FaceTuneStateHolder) this.target, (AnalyticsEventBuilder) object);
        }
    }
}
