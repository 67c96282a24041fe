package com.lormeren.video.business.ralmevel;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Applies the chosen enhance trim, or asks for a subscription first.
 */
public final class RalmeVelEnhanceTrimAction implements Function0 {
    public final RalmeVelEditScreen screen;

    public RalmeVelEnhanceTrimAction(RalmeVelEditScreen ralmeVelEditScreen) {
        this.screen = ralmeVelEditScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        RalmeVelEditScreen.Companion companion = RalmeVelEditScreen.INSTANCE;
        RalmeVelEditScreen editScreen = this.screen;
        // Trimming outside the free range asks non-subscribers to subscribe first
        if (editScreen.getEditStateHolder().isEnhanceTrimOutOfRange()
                && !(Boolean) ((SubscriptionStateHolder) editScreen.subscriptionStateHolder$delegate.getValue()).isSubscriber().getValue()) {
            // Playback pauses before the dialog shows. No trim range is applied in this branch.
            editScreen.getEditStateHolder().pause();
            editScreen.getEditStateHolder().getShowEnhanceSubscriptionDialog().setValue(Boolean.TRUE);
        } else {
            RalmeVelEditUiState uiState = (RalmeVelEditUiState) editScreen.getViewModel().getUiState().getValue();
            long trimStart = ((Number) editScreen.getEditStateHolder().getEnhanceTrimStart().getValue()).longValue();
            long trimEnd = ((Number) editScreen.getEditStateHolder().getEnhanceTrimEnd().getValue()).longValue();
            // Turns trim values into offsets in the trim range. For example, offset 2000 with trim
            // 500..3500 gives 2500..5500.
            long rangeStart = uiState.getTrimOffset() + trimStart;
            long rangeEnd = uiState.getTrimOffset() + trimEnd;
            editScreen.getViewModel().updateTrimRange(rangeStart, rangeEnd);
            // Adds the clip offset on top. With offset 1000, 2500..5500 becomes 3500..6500 on the
            // clip.
            editScreen.getEditStateHolder().trimCurrentClip(uiState.getClipOffset() + rangeStart, uiState.getClipOffset() + rangeEnd);
            // The UI state is read again so that the clip below reflects both updates above.
            RalmeVelEditUiState updatedState = (RalmeVelEditUiState) editScreen.getViewModel().getUiState().getValue();
            // Nothing starts if selectedIndex is outside the clip list.
            ClipItem clip = (ClipItem) CollectionsKt.getOrNull(updatedState.clips, updatedState.selectedIndex);
            if (clip != null) {
                MediaItem.VideoItem media = clip.media;
                long clipStart = clip.trimStart;
                long clipEnd = clip.trimEnd;
                // An empty or inverted range, or a session already running, starts nothing.
                if (clipEnd > clipStart && !(Boolean) editScreen.getEditStateHolder().isEnhanceTrimming().getValue()) {
                    // The session begins before the job is launched and stored. The job runs in
                    // the screen's lifecycleScope, which is cancelled when that lifecycle is
                    // destroyed.
                    editScreen.getEditStateHolder().beginEnhanceTrimSession$app_googleplayRelease();
                    editScreen.getEditStateHolder().setEnhanceTrimJob$app_googleplayRelease(kotlinx.coroutines.g_2.c(LifecycleOwnerKt.getLifecycleScope(editScreen),
                            kotlinx.coroutines.Dispatchers.getIO(), null,
                            new RalmeVelEditScreen$startEnhanceTrim$1(media, editScreen, clipStart, clipEnd, null), 2));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
