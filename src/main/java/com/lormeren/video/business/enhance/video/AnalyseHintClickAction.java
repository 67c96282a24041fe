/*
 * Handles a click on the analyse hint. It records the click on the screen's enhance state holder,
 * pauses playback, and then opens the membership page if the screen still has an activity. The
 * last string passed to the page depends on whether the current enhance type is AI_REPAIR.
 */
package com.lormeren.video.business.enhance.video;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.subscription.EnhanceKeysKt;
import com.lormeren.video.business.subscription.MtsubEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnalyseHintClickAction implements Function0 {
    public final VideoEnhanceScreen screen;

    public AnalyseHintClickAction(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override
    public final Object invoke() {
        VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
        VideoEnhanceScreen videoEnhanceScreen = this.screen;
        videoEnhanceScreen.getEnhanceStateHolder().analyseHintClick();
        // The click is recorded and playback is paused before the activity check, so both happen
        // even when no page can be opened.
        videoEnhanceScreen.getEnhanceStateHolder().pause();
        final boolean isAiRepair = videoEnhanceScreen.getEnhanceStateHolder().getEnhanceType() == EnhanceType.AI_REPAIR;
        FragmentActivity _activity = videoEnhanceScreen.getActivity();
        // When getActivity yields null, the member page is skipped and Unit is still returned.
        if (_activity != null) {
            MtsubEntry.showMemberPage(_activity, videoEnhanceScreen.getNavController(), 0, EnhanceKeysKt.enhanceModelCode(videoEnhanceScreen.getEnhanceStateHolder().getEnhanceType(), videoEnhanceScreen.isAiRepairPro()), isAiRepair ? "101" : "100", null);
        }
        return Unit.INSTANCE;
    }
}
