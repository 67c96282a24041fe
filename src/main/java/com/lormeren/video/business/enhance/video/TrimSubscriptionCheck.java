/*
 * Runs when the user asks to trim on the enhance screen. If the selected range is longer than the
 * trim limit, playback pauses and the user sees either the membership page when not subscribed or
 * a toast naming the limit when subscribed. Otherwise trimming starts. The subscription flag is
 * read from a Compose State at call time.
 */
package com.lormeren.video.business.enhance.video;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.R;
import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.subscription.EnhanceKeysKt;
import com.lormeren.video.business.subscription.MtsubEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrimSubscriptionCheck implements Function0 {
    public final VideoEnhanceScreen screen;
    /**
     * Used only as the number shown in the toast; the length check uses the trim params' own limit
     * in milliseconds.
     */
    public final int limit;
    public final androidx.compose.runtime.State subscribedState;

    public TrimSubscriptionCheck(VideoEnhanceScreen videoEnhanceScreen, int limit, androidx.compose.runtime.State subscribedState) {
        this.screen = videoEnhanceScreen;
        this.limit = limit;
        this.subscribedState = subscribedState;
    }

    @Override
    public final Object invoke() {
        VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
        VideoEnhanceScreen videoEnhanceScreen = this.screen;
        // Example: start 0 ms, end 65000 ms and limit 60000 ms give 65000 > 60000, so the
        // over-limit branch runs. A range of exactly 60000 ms starts trimming.
        VideoEnhanceStateHolder.TrimParams trimParams = videoEnhanceScreen.getEnhanceStateHolder().getTrimParams();
        // Selected range longer than the allowed trim length.
        if (((Number) trimParams.getTrimEndMs().getValue()).longValue() - ((Number) trimParams.getTrimStartMs().getValue()).longValue() > trimParams.getTrimLimitMs()) {
            // Playback is paused in both over-limit outcomes, before any page or toast is shown.
            videoEnhanceScreen.getEnhanceStateHolder().pause();
            if (!((Boolean) this.subscribedState.getValue()).booleanValue()) {
                final boolean isAiRepair = videoEnhanceScreen.getEnhanceStateHolder().getEnhanceType() == EnhanceType.AI_REPAIR;
                FragmentActivity _activity = videoEnhanceScreen.getActivity();
                // With no activity, nothing is shown, but playback stays paused and trimming does
                // not start.
                if (_activity != null) {
                    MtsubEntry.showMemberPage(_activity, videoEnhanceScreen.getNavController(), 0, EnhanceKeysKt.enhanceModelCode(videoEnhanceScreen.getEnhanceStateHolder().getEnhanceType(), videoEnhanceScreen.isAiRepairPro()), isAiRepair ? "101" : "100", null);
                }
            } else {
                // A subscribed user over the limit still cannot trim. The limit is formatted into
                // the string resource, and the 0 passed to makeText is the short toast duration.
                Toast.makeText(videoEnhanceScreen.requireContext(), videoEnhanceScreen.getString(R.string.dialog_caution_func_video_trim_month_plan, Integer.valueOf(this.limit)), 0).show();
            }
        } else {
            // Reached only when the range fits within the limit, whatever the subscription state.
            videoEnhanceScreen.getEnhanceStateHolder().startTrimming();
        }
        return Unit.INSTANCE;
    }
}
