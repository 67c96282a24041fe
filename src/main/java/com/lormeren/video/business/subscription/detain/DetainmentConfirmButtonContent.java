/*
 * Compose content lambda for the detainment screen's top bar. It reads the shared showButton state
 * and renders TopBarWithResIds, giving a title resource only while that state is true. It passes
 * onConfirm among the bar's callbacks and uses the theme's text color.
 */
package com.lormeren.video.business.subscription.detain;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import theme.ThemeColorsKt;

import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import ui.DpUnits;

public final class DetainmentConfirmButtonContent implements Function2 {
    public final MutableState<Boolean> $showButton;
    public final Function0<Unit> $onConfirm;

    public DetainmentConfirmButtonContent(Function0<Unit> onConfirm, MutableState<Boolean> showButton) {
        this.$onConfirm = onConfirm;
        this.$showButton = showButton;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // This is the usual Compose skip: when the changed bits show nothing relevant changed and
        // the composer allows skipping, the earlier output is kept.
        if ((((Number) changed).intValue() & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Reading showButton here subscribes this lambda to the state, so it recomposes when
            // the value flips. While the value is false, the resource argument is null.
            Integer titleRes = this.$showButton.getValue().booleanValue() ? Integer.valueOf(2131887292) : null;
            TopBarKt.TopBarWithResIds(null, null, null, titleRes, 0L, 0L, null, null, this.$onConfirm, null, null, 0L, DpUnits.dp(24), 0L, ThemeColorsKt.themeColors((Composer) composer, 0).getTextColor(), 0L, 0.0f, false, false, false, false, null, false, 0L, null, false, 0L, 0.0f, (Composer) composer, 0, 384, 0, 536850167);
        }
        return Unit.INSTANCE;
    }
}
