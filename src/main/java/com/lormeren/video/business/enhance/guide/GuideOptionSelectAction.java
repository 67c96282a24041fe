/*
 * Ties a whole GuideOption to a selection callback, so a click that takes no arguments reports the
 * chosen option.
 */
package com.lormeren.video.business.enhance.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Invokes the selection callback with the captured GuideOption.
 */
public final class GuideOptionSelectAction implements Function0 {
    public final Function1 onSelect;
    public final GuideOption option;

    public GuideOptionSelectAction(Function1 onSelect, GuideOption option) {
        this.onSelect = onSelect;
        this.option = option;
    }

    @Override
    public Object invoke() {
        // Whatever the callback returns is dropped, and Unit is always returned.
        this.onSelect.invoke(this.option);
        return Unit.INSTANCE;
    }
}
