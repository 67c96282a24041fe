/*
 * Back action for the web screen: each call pops the screen's navigation back stack once and
 * returns Unit, so it can serve directly as a click or back handler.
 */
package com.lormeren.video.business.web;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebBackAction implements Function0 {
    public final WebScreen screen;

    public WebBackAction(WebScreen webScreen) {
        this.screen = webScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        screen.getNavController().popBackStack();
        return Unit.INSTANCE;
    }
}
