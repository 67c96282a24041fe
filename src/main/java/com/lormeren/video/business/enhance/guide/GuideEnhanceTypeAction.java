/*
 * Turns a GuideOption into a click action that takes no arguments and reports only the option's
 * enhance type.
 */
package com.lormeren.video.business.enhance.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Invokes the selection callback with the enhance type of the captured GuideOption.
 */
public final class GuideEnhanceTypeAction implements Function0<Unit> {
    public final Function1 onSelect;
    public final GuideOption option;

    public GuideEnhanceTypeAction(Function1 onSelect, GuideOption option) {
        this.onSelect = onSelect;
        this.option = option;
    }

    @Override
    public Unit invoke() {
        // The type is read each time the action runs, not when it is built.
        EnhanceType enhanceType = this.option.getEnhanceType();
        this.onSelect.invoke(enhanceType);
        return Unit.INSTANCE;
    }
}
