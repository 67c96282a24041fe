/*
 * Chooses between two actions by selector and casts target each time. Selector 0 needs a
 * HomeTabViewModel and any other value needs a MagicSaveScreen; a mismatch throws
 * ClassCastException.
 */
package com.lormeren.video.business.home;

public final class ResetFlagOrCancelAiAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Object target;

    public ResetFlagOrCancelAiAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            // Selector 0 hides search on the view model and returns Unit.
            case 0:
                ((com.lormeren.video.business.home.HomeTabViewModel) target).setSearchVisible(false);
                return kotlin.Unit.INSTANCE;
            default:
                com.lormeren.video.business.magic.save.MagicSaveScreen screen =
                        (com.lormeren.video.business.magic.save.MagicSaveScreen) target;
                com.lormeren.video.business.magic.save.MagicSaveScreen.MagicSaveRoute route =
                        com.lormeren.video.business.magic.save.MagicSaveScreen.ROUTE;
                // This is the only effect for non-zero selectors, and the result is Unit either
                // way.
                screen.getStateHolder().cancelAiLoading();
                return kotlin.Unit.INSTANCE;
        }
    }
}
