/*
 * Runs one of two no-argument actions chosen by kind. Kind 0 pops the back stack of an
 * EnhanceGuideScreen target, and any other kind returns the result of SaveStateHolder.playMessage
 * for a SaveStateHolder target.
 */
package com.lormeren.video.business.enhance.guide;

import com.lormeren.video.business.save.SaveStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GuideNavigationAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * The argument order is target then kind, and the target's type must match the cast used for
     * that kind.
     */
    public GuideNavigationAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((EnhanceGuideScreen) this.target).getNavController().popBackStack();
                return Unit.INSTANCE;
            default:
                return SaveStateHolder.playMessage((SaveStateHolder) this.target);
        }
    }
}
