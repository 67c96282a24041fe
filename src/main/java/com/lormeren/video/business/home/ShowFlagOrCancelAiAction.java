package com.lormeren.video.business.home;

public final class ShowFlagOrCancelAiAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Object target;

    /**
     * Selector 0 expects a MutableState target and sets it to TRUE. Any other selector expects a
     * MagicSaveScreen and cancels its AI loading. A wrong type throws on invoke.
     */
    public ShowFlagOrCancelAiAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0:
                androidx.compose.runtime.MutableState state = (androidx.compose.runtime.MutableState) target;
                state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            default:
                com.lormeren.video.business.magic.save.MagicSaveScreen screen =
                        (com.lormeren.video.business.magic.save.MagicSaveScreen) target;
                com.lormeren.video.business.magic.save.MagicSaveScreen.MagicSaveRoute route =
                        com.lormeren.video.business.magic.save.MagicSaveScreen.ROUTE;
                screen.getStateHolder().cancelAiLoading();
                return kotlin.Unit.INSTANCE;
        }
    }
}
