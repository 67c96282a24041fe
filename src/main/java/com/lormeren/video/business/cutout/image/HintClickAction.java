/*
 * Runs an action chosen by kind: kind 0 records a hint click on the cutout screen's state holder
 * and then opens the member page, and any other kind invokes a wrapped Function0 and returns Unit.
 */
package com.lormeren.video.business.cutout.image;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.subscription.MtsubEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HintClickAction implements Function0 {

    public final int kind;

    public final Object target;

    public HintClickAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CutoutImageScreen screen = (CutoutImageScreen) target;
                screen.getStateHolder().analyseHintClick();
                final FragmentActivity activity = screen.getActivity();
                // getActivity is null when the fragment is not attached, so the member page is
                // skipped then, though the click has already been recorded.
                if (activity != null) {
                    MtsubEntry.showMemberPage(activity, screen.getNavController(), null, null, null, null);
                }
                return Unit.INSTANCE;
            default:
                // The wrapped function's return value is discarded.
                Function0 function0 = (Function0) target;
                function0.invoke();
                return Unit.INSTANCE;
        }
    }
}
