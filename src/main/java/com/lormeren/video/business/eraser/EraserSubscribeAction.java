/*
 * Zero-argument callback with two unrelated behaviors chosen by kind. Kind 0 opens the
 * function-limit page for an EraserScreen, choosing the source code from the loading state, and
 * returns Unit; any other kind returns DuffleApi's default configuration for a MakeupRepository
 * target.
 */
package com.lormeren.video.business.eraser;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.subscription.MtsubEntry;
import com.lormeren.video.data.datasource.api.duffle.DuffleApi;
import com.lormeren.video.data.repository.makeup.MakeupRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserSubscribeAction implements Function0 {
    public final int kind;
    public final Object target;

    public EraserSubscribeAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EraserScreen screen = (EraserScreen) this.target;
                EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
                int intValue = ((Number) screen.getStateHolder().getEliminateStateHolder().getLoadingState().getValue()).intValue();
                // Loading state 1 maps to source code 102001 and every other value to 102002, both
                // in group 102.
                boolean z = intValue == 1;
                FragmentActivity activity = screen.getActivity();
                // With no attached activity nothing is shown, and invoke still returns Unit.
                if (activity != null) {
                    MtsubEntry.showFunctionLimitPageDefaults(activity, screen.getNavController(), 0, z ? "102001" : "102002", "102", null);
                }
                return Unit.INSTANCE;
            default:
                ((MakeupRepository) this.target).duffleApi.getClass();
                return DuffleApi.defaultConfig();
        }
    }
}
