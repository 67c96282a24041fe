/*
 * Draws a top bar with text colours taken from the theme and gives it a RalmeVelDismissAction
 * built from the keyboard controller, focus manager, focus flag and onDismiss callback. That
 * action is kept in the composition's remembered slot and rebuilt only when one of those four
 * inputs changes. As a result, the bar gets the same callback instance across recompositions that
 * change nothing.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.theme.ThemeColorAccessors;
import theme.ThemeColorsKt;
import ui.DpUnits;

public final class ClipToolbarContent implements Function2 {
    public final /* synthetic */ SoftwareKeyboardController keyboardController;
    public final /* synthetic */ FocusManager focusManager;
    public final /* synthetic */ MutableState<Boolean> isFocusedState;
    public final /* synthetic */ Function0<Unit> onDismiss;

    public /* synthetic */ ClipToolbarContent(MutableState mutableState, FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController, Function0 function0) {
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.isFocusedState = mutableState;
        this.onDismiss = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = ((Number) obj2).intValue();
        // The body is skipped only when the low two bits of the changed flags equal 2 and the
        // composer reports skipping. For flags 6 with skipping on, 6 & 3 is 2 and skipToGroupEnd
        // runs; flags 0 always draw the bar.
        if ((changedFlags & 3) != 2 || !composer.getSkipping()) {
            long color = ThemeColorsKt.themeColors(composer, 0).getTextColor();
            long textSize = DpUnits.unit(17);
            long secondColor = ThemeColorsKt.themeColors(composer, 0).getTextColor();
            long secondTextSize = DpUnits.unit(24);
            long fixedColor = androidx.compose.ui.graphics.F0_2.h;
            composer.startReplaceableGroup(850017788);
            boolean changed = composer.changed(this.keyboardController);
            FocusManager focusManager = this.focusManager;

            // The non-short-circuit | makes every changed call run, so each input's slot is
            // recorded even when an earlier input already reported a change.
            boolean changed2 = changed
                    | composer.changedInstance(focusManager)
                    | composer.changed(this.isFocusedState)
                    | composer.changed(this.onDismiss);

            Object remembered = composer.rememberedValue();

            // An empty slot means nothing has been remembered yet, so the action is created then
            // even if no input reports a change.
            if (changed2 || remembered == Composer.Companion.getEmpty()) {
                Function0 func = this.onDismiss;
                SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
                remembered = new RalmeVelDismissAction(this.isFocusedState, focusManager, softwareKeyboardController, func);
                composer.updateRememberedValue(remembered);
            }
            // The group must close before the bar is drawn, to pair with startReplaceableGroup
            // above.
            composer.endReplaceableGroup();
            TopBarKt.TopBarWithResIds(
                    null, Integer.valueOf(2131886108), Integer.valueOf(2131887277), null, color, textSize, null, (Function0) remembered, null, null, null, secondTextSize, 0L,
                    secondColor, 0L, fixedColor, 0.0f, false, false, false, false, null, false, 0L, null, false, 0L, 0.0f, composer, 196608, 196656, 0, 536827721);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
