/*
 * Zero-argument callback that swaps one subscription dialog for another. It hides the
 * share-to-export dialog and then shows the recommend dialog, both on the screen's subscription
 * state holder.
 */
package com.lormeren.video.business.task;

import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowRecommendDialogAction implements Function0 {
    public final MultiTaskScreen screen;

    public ShowRecommendDialogAction(MultiTaskScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        this.screen.getSubscriptionHolder().setShareToExportDialogVisibility(false);
        ((SubscriptionStateHolder) this.screen.getSubscriptionHolder())
                .setRecommendDialogVisibility(true);
        return Unit.INSTANCE;
    }
}
