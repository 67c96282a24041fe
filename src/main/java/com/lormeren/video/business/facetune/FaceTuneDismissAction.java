/*
 * Runs one of two dismiss actions chosen by kind. Kind 0 invokes an optional Function0 held as the
 * target, and every other kind pops the back stack of an AppOpsScreen's nav controller.
 */
package com.lormeren.video.business.facetune;

import app.compose.actions.AppOpsScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneDismissAction implements Function0<Unit> {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    public FaceTuneDismissAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.target;
                // A null target under kind 0 is allowed and makes the call a no-op. Other kinds
                // need a non-null AppOpsScreen.
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            default:
                ((AppOpsScreen) this.target).getNavController().popBackStack();
                return Unit.INSTANCE;
        }
    }
}
