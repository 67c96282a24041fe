/*
 * Pops the top entry off the screen's navigation back stack each time it is called and returns
 * Unit; the result of popBackStack is not checked.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateBackAction implements Function0<Unit> {
    public NavigateBackAction(MagicSaveScreen magicSaveScreen) {
        this.screen = magicSaveScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.screen.getNavController().popBackStack();
        return Unit.INSTANCE;
    }

    public final MagicSaveScreen screen;
}
