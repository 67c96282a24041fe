/*
 * Picks one of two actions by selector and casts target to match. A wrong type for the selector
 * throws ClassCastException.
 */
package com.lormeren.video.business.home;

public final class OtherTaskOrRecommendAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Object target;

    public OtherTaskOrRecommendAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            // Selector 0 returns the other-status prefix followed by the task's string form.
            case 0:
                return "onTaskStatusBtnClick-other:" + (HomeProjectItemData) target;
            // Any other selector hides the recommend dialog on a MakeupScreen's subscription
            // holder and returns Unit.
            default:
                com.lormeren.video.business.makeup.MakeupScreen screen =
                        (com.lormeren.video.business.makeup.MakeupScreen) target;
                screen.getSubscriptionHolder()
                        .setRecommendDialogVisibility(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
