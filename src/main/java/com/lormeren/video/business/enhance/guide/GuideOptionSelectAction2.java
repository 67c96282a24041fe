/*
 * When invoked, passes the AiRepairGuideOption currently held in a Compose State to a selection
 * callback.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class GuideOptionSelectAction2 implements Function0<Unit> {
    public final Function1 onSelect;
    public final State selectedOption;

    public GuideOptionSelectAction2(Function1 function1, State selectedOption) {
        this.onSelect = function1;
        this.selectedOption = selectedOption;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // The value is read when invoke runs, not at construction, so the callback gets the option
        // selected at the moment of the click.
        AiRepairGuideOption value = (AiRepairGuideOption) this.selectedOption.getValue();
        this.onSelect.invoke(value);
        return Unit.INSTANCE;
    }
}
