/*
 * Click handler for the eraser hint: it first records the hint click through the state holder,
 * then opens the member page with a source code chosen from the current loading state.
 */
package com.lormeren.video.business.eraser;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.subscription.MtsubEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserHintSubscribeAction implements Function0 {
    public final EraserScreen screen;

    public EraserHintSubscribeAction(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        EraserScreen eraserScreen = this.screen;
        eraserScreen.getStateHolder().analyseHintClick();
        int intValue = ((Number) eraserScreen.getStateHolder().getEliminateStateHolder().getLoadingState().getValue()).intValue();
        // Loading state 1 selects source code 102001 and every other value 102002; both use group
        // 102.
        boolean z = intValue == 1;
        FragmentActivity activity = eraserScreen.getActivity();
        // With no attached activity the page is skipped, but the hint click has already been
        // recorded.
        if (activity != null) {
            MtsubEntry.showMemberPage(activity, eraserScreen.getNavController(), 0, z ? "102001" : "102002", "102", null);
        }
        return Unit.INSTANCE;
    }
}
