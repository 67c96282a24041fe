package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.W_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import style.GuideStyle;

/**
 * Click action that reports the option held when the click happens, not the option held when this
 * object was built.
 */
public final class GuideOptionSelectAction2 implements Function0 {
    public final Function1 onSelect;
    public final W_2 selectedOption;

    public GuideOptionSelectAction2(Function1 function1, W_2 selectedOption) {
        this.onSelect = function1;
        this.selectedOption = selectedOption;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        GuideStyle style = EnhanceGuideComposables.guideStyle;
        // The cast throws ClassCastException if the state holds anything other than an
        // AiRepairGuideOption. A null value is passed on as it is.
        AiRepairGuideOption value = (AiRepairGuideOption) this.selectedOption.getValue();
        this.onSelect.invoke(value);
        return Unit.INSTANCE;
    }
}
