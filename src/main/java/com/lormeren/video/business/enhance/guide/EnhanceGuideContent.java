/*
 * Draws the enhance guide sheet for an EnhanceGuideScreen. It reads the selected type from the
 * screen's state holder as Compose state, then builds or reuses three callbacks bound to the
 * screen and passes them with that type to EnhanceGuideSheet. Each callback sits in its own
 * replaceable group with its own key, so the three remembered slots stay apart. Keep each start
 * and end call paired and in this order, or a slot would read another callback's stored value.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EnhanceGuideContent implements Function2 {
    public final EnhanceGuideScreen screen;

    public EnhanceGuideContent(EnhanceGuideScreen enhanceGuideScreen) {
        this.screen = enhanceGuideScreen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Example: an Integer of 6 gives 6 & 3 = 2, so with a skipping composer no sheet is drawn
        // on this pass. An Integer of 0 or 1 always draws it.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            EnhanceGuideScreen enhanceGuideScreen = this.screen;
            // selectedType is read through collectAsState on each call, so the sheet gets the holder's
            // current value.
            EnhanceType selectedType = (EnhanceType) SnapshotStateKt.collectAsState(((EnhanceGuideStateHolder) enhanceGuideScreen.stateHolder.getValue()).getSelectedType(), null, composer, 0, 1).getValue();
            composer.startReplaceableGroup(73668025);
            boolean changed = composer.changedInstance(enhanceGuideScreen);
            Object typeSelectedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // A new callback is created only when composer.y reports a changed screen or the
            // stored value equals Composer.Companion.getEmpty(). Otherwise the stored one is reused.
            if (changed || typeSelectedValue == empty) {
                // The setter captures the screen, so it has to be rebuilt whenever the screen
                // instance differs.
                typeSelectedValue = new EnhanceGuideTypeSetter(enhanceGuideScreen);
                composer.updateRememberedValue(typeSelectedValue);
            }
            Function1 onTypeSelected = (Function1) typeSelectedValue;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(73670038);
            boolean changedInstance = composer.changedInstance(enhanceGuideScreen);
            Object backValue = composer.rememberedValue();
            if (changedInstance || backValue == empty) {
                // Kind 0 of GuideNavigationAction pops the screen's navigation back stack, which
                // makes this the sheet's back action.
                backValue = new GuideNavigationAction(enhanceGuideScreen, 0);
                composer.updateRememberedValue(backValue);
            }
            Function0 onBack = (Function0) backValue;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(73673244);
            boolean changedInstance2 = composer.changedInstance(enhanceGuideScreen);
            Object valueChangeValue = composer.rememberedValue();
            if (changedInstance2 || valueChangeValue == empty) {
                // Kind 0 of EnhanceGuideActionLambda is kept here and passed to the sheet as its
                // fourth argument.
                valueChangeValue = new EnhanceGuideActionLambda(enhanceGuideScreen, 0);
                composer.updateRememberedValue(valueChangeValue);
            }
            Function1 onValueChange = (Function1) valueChangeValue;
            composer.endReplaceableGroup();
            // Passes flags 0, unlike EnhanceTypeContentLambda, which passes RecomposeScopeImplKt.updateChangedFlags(1).
            EnhanceGuideComposablesKt.EnhanceGuideSheet(selectedType, onTypeSelected, onBack, onValueChange, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
