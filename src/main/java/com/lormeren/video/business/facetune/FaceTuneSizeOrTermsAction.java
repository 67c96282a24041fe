/*
 * Handles two actions chosen by kind. Kind 0 returns the size of a List target as a boxed Integer.
 * Every other kind opens a fixed terms-of-service web page through an AppOpsScreen's nav
 * controller and returns Unit.
 */
package com.lormeren.video.business.facetune;

import app.compose.actions.AppOpsScreen;

import com.lormeren.video.business.web.WebNavigationKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneSizeOrTermsAction implements Function0 {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    public FaceTuneSizeOrTermsAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // An empty list gives 0. The size is read on each call, so later changes to the
                // list are reflected.
                return Integer.valueOf(((List) this.target).size());
            default:
                WebNavigationKt.navigateToWeb(((AppOpsScreen) this.target).getNavController(), "https://app.example/tools/legal/terms-of-service");
                return Unit.INSTANCE;
        }
    }
}
