/*
 * Confirms an enhance trim on the edit screen. It either holds it behind the subscription dialog,
 * or turns the trim handles into absolute ranges, applies them to the edit and studio state, and
 * launches an EnhanceTrimTask for the current clip.
 */
package com.lormeren.video.business.ralmevel;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class RalmeVelEnhanceTrimAction implements Function0 {
    public final RalmeVelEditScreen screen;

    public RalmeVelEnhanceTrimAction(RalmeVelEditScreen ralmeVelEditScreen) {
        this.screen = ralmeVelEditScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        RalmeVelEditScreen.Companion companion = RalmeVelEditScreen.Companion;
        RalmeVelEditScreen editScreen = this.screen;
        // Trimming outside the free range asks non-subscribers to subscribe first
        if (editScreen.getStudioStateHolder().isEnhanceTrimOutOfRange()
                && !(Boolean) editScreen.getSubscriptionStateHolder().isSubscriber().getValue()) {
            // Playback pauses before the dialog flag goes true, and the trim is not applied in
            // this branch.
            editScreen.getStudioStateHolder().pause();
            editScreen.getStudioStateHolder().getShowEnhanceSubscriptionDialog().setValue(Boolean.TRUE);
        } else {
            RalmeVelEditUiState uiState = (RalmeVelEditUiState) editScreen.getEditStateHolder().getUiState().getValue();
            long trimStart = ((Number) editScreen.getStudioStateHolder().getEnhanceTrimStart().getValue()).longValue();
            long trimEnd = ((Number) editScreen.getStudioStateHolder().getEnhanceTrimEnd().getValue()).longValue();
            // Enhance trim values are offsets from the edit's trim start: with trimStartMs 2000,
            // trimStart 500 and trimEnd 3500, the range becomes 2500 to 5500.
            long rangeStart = uiState.getTrimStartMs() + trimStart;
            long rangeEnd = uiState.getTrimStartMs() + trimEnd;
            editScreen.getEditStateHolder().updateTrimRange(rangeStart, rangeEnd);
            // The studio clip trim adds the segment start on top, so with segmentStartMs 10000 the
            // example trims 12500 to 15500.
            editScreen.getStudioStateHolder().trimCurrentClip(uiState.getSegmentStartMs() + rangeStart, uiState.getSegmentStartMs() + rangeEnd);
            // The UI state is read again after both updates instead of reusing uiState, so the
            // clip lookup sees the state as it stands after them.
            RalmeVelEditUiState updatedState = (RalmeVelEditUiState) editScreen.getEditStateHolder().getUiState().getValue();
            // Nothing starts if the current segment is outside the segment list; its trim is in
            // source time.
            VideoSegment clip = CollectionsKt.getOrNull(updatedState.getSegments(), updatedState.getCurrentSegmentIndex());
            if (clip != null) {
                MediaItem.VideoItem media = clip.getSource();
                long clipStart = clip.getTrimStartMs();
                long clipEnd = clip.getTrimEndMs();
                // An empty or inverted clip trim, or an enhance trim that is already running,
                // launches nothing.
                if (clipEnd > clipStart && !(Boolean) editScreen.getStudioStateHolder().isEnhanceTrimming().getValue()) {
                    new EnhanceTrimTask(media, editScreen, clipStart, clipEnd).launch();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
