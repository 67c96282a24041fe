/*
 * Runs an action chosen by kind: kind 0 closes the share-to-export dialog and opens the recommend
 * dialog on the screen's subscription state holder, and any other kind passes true to a callback
 * and logs a "videoedit_func_click" event using an eraser parameter builder.
 */
package com.lormeren.video.business.cutout.image;

import app.analytics2.AnalyticsKt;

import appcontext.AppContextHolder;

import com.lormeren.video.business.eraser.EraserMiscFunction;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShareDialogAction implements Function0 {
    
    public final int kind;

    public final Object target;

    public ShareDialogAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                final CutoutImageScreen screen = (CutoutImageScreen) target;
                // The share dialog is hidden before the recommend dialog is shown;
                // HideRecommendAction closes the recommend dialog later.
                screen.getSubscriptionStateHolder().setShareToExportDialogVisibility(false);
                screen.getSubscriptionStateHolder().setRecommendDialogVisibility(true);
                return Unit.INSTANCE;
            default:
                final Function1 callback = (Function1) target;
                // This follows the pattern of ConfirmClickAction: the callback runs first, then
                // the event is logged.
                callback.invoke(true);
                AppContextHolder contextHolder = AppContextHolder.INSTANCE;
                AnalyticsKt.getAnalytics().logEvent("videoedit_func_click", (Function1) new EraserMiscFunction(1));
                return Unit.INSTANCE;
        }
    }
}
