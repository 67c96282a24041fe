package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Builds the guide sheet for the selected EnhanceType, using three callbacks that are each stored
 * in the composer.
 */
public final class EnhanceGuideContent implements Function2 {
    public final EnhanceGuideScreen screen;

    public EnhanceGuideContent(EnhanceGuideScreen enhanceGuideScreen) {
        this.screen = enhanceGuideScreen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits equal 2 and composer.i() is true, composer.F() runs and the sheet
        // is not built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.i()) {
            composer.F();
        } else {
            EnhanceGuideScreen enhanceGuideScreen = this.screen;
            // selectedType is read through O0_2.b on each call, so the sheet gets the holder's
            // current value.
            EnhanceType selectedType = (EnhanceType) O0_2.b(((EnhanceGuideStateHolder) enhanceGuideScreen.stateHolder.getValue()).getSelectedType(), composer).getValue();
            // Each block opens with composer.v using its own integer key and closes with
            // composer.K. Keep every pair balanced and every key distinct when adding or removing
            // a block.
            composer.v(73668025);
            boolean changed = composer.y(enhanceGuideScreen);
            Object typeSelectedValue = composer.w();
            Object empty = Composer.a_2.a;
            // A new callback is created only when composer.y reports a changed screen or the
            // stored value equals Composer.a_2.a. Otherwise the stored one is reused.
            if (changed || typeSelectedValue == empty) {
                typeSelectedValue = new GuideActionLambda1(enhanceGuideScreen);
                composer.o(typeSelectedValue);
            }
            Function1 onTypeSelected = (Function1) typeSelectedValue;
            composer.K();
            composer.v(73670038);
            boolean changedInstance = composer.y(enhanceGuideScreen);
            Object backValue = composer.w();
            if (changedInstance || backValue == empty) {
                backValue = new GuideNavigationAction(enhanceGuideScreen, 0);
                composer.o(backValue);
            }
            Function0 onBack = (Function0) backValue;
            composer.K();
            composer.v(73673244);
            boolean changedInstance2 = composer.y(enhanceGuideScreen);
            Object valueChangeValue = composer.w();
            if (changedInstance2 || valueChangeValue == empty) {
                valueChangeValue = new GuideValueChangeAction(enhanceGuideScreen, 0);
                composer.o(valueChangeValue);
            }
            Function1 onValueChange = (Function1) valueChangeValue;
            composer.K();
            // Passes flags 0, unlike EnhanceTypeContentLambda, which passes r0_2.a(1).
            EnhanceGuideComposablesKt.EnhanceGuideSheet(selectedType, onTypeSelected, onBack, onValueChange, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
