/*
 * Picks one of two actions by kind: kind 0 replaces the share-to-export dialog with the recommend
 * dialog on the save screen, and any other kind resets the eliminate mode's current eraser.
 */
package com.lormeren.video.business.magic.save;

import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MagicSaveDialogAction implements Function0 {
    public MagicSaveDialogAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MagicSaveScreen magicSaveScreen = (MagicSaveScreen) this.target;
                // The export dialog is hidden before the recommend dialog is shown, so only the
                // recommend dialog is left flagged visible afterward.
                MagicSaveScreen.subscriptionStateOf(magicSaveScreen).setShareToExportDialogVisibility(false);
                MagicSaveScreen.subscriptionStateOf(magicSaveScreen).setRecommendDialogVisibility(true);
                return Unit.INSTANCE;
            default:
                ((PEEliminateMode) this.target).currentEraser.onReset();
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final Object target;
}
