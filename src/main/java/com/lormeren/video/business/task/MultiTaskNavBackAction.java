/*
 * Back callback for the multi-task screen: each call pops one entry off the screen's navigation
 * back stack through its NavController.
 */
package com.lormeren.video.business.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiTaskNavBackAction implements Function0 {
    public final MultiTaskScreen screen;

    public MultiTaskNavBackAction(MultiTaskScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        this.screen.getNavController().popBackStack();
        return Unit.INSTANCE;
    }
}
