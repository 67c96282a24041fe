/*
 * Zero-argument callback that dismisses the task delete dialog: each call writes false into the
 * showTaskDeleteDialog state of the screen's state holder, whatever that state held before.
 */
package com.lormeren.video.business.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideDeleteDialogAction implements Function0 {
    public final MultiTaskScreen screen;

    public HideDeleteDialogAction(MultiTaskScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        MultiTaskScreen.Companion companion = MultiTaskScreen.Companion;
        this.screen.getStateHolder().getShowTaskDeleteDialog().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
