/*
 * Ties one option to a selection callback, so a click handler that takes no arguments can report
 * which option was chosen.
 */
package com.lormeren.video.business.enhance.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Invokes the selection callback with the captured AiRepairGuideOption.
 */
public final class AiRepairGuideSelectAction implements Function0 {
    public final Function1 onSelect;
    public final AiRepairGuideOption option;

    public AiRepairGuideSelectAction(Function1 onSelect, AiRepairGuideOption option) {
        this.onSelect = onSelect;
        this.option = option;
    }

    @Override
    public Object invoke() {
        // The callback's return value is dropped, and Unit is returned instead.
        this.onSelect.invoke(this.option);
        return Unit.INSTANCE;
    }
}
