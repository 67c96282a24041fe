/*
 * Packs two no-argument UI callbacks into one Function0 whose behavior is fixed at construction by
 * an integer, and invoke returns Unit on both paths.
 */
package com.lormeren.video.business.devil.language;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.makeup.MakeupScreen;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0 leaves the language screen; any other kind swaps the makeup export dialog for the recommend dialog. */
public final class LanguageActionFunction implements Function0<Unit> {
    /**
     * Selects the branch in invoke; only 0 is tested, so every other value takes the makeup
     * branch.
     */
    public final int kind;
    public final BasicScreen screen;

    public LanguageActionFunction(BasicScreen basicScreen, int n) {
        this.kind = n;
        this.screen = basicScreen;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                ((LanguageScreen) this.screen).getNavController().popBackStack();
                return Unit.INSTANCE;
            }
            default: {
                // The screen must be a MakeupScreen here, and a LanguageScreen for kind 0, or the
                // cast throws ClassCastException.
                MakeupScreen makeupScreen = (MakeupScreen) this.screen;
                makeupScreen.getSubscriptionHolder().setShareToExportDialogVisibility(false);
                makeupScreen.getSubscriptionHolder().setRecommendDialogVisibility(true);
                return Unit.INSTANCE;
            }
        }
    }
}
