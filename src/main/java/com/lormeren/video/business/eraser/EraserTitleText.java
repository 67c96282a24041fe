/*
 * A composable content lambda that renders one StyledStringResText call in the theme font family.
 * It picks either a caller-supplied color or a fixed default color, and it returns early when
 * Compose reports that the group can be skipped.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import subscription.compose.StyledTextKt;

import app.theme.ThemeProvider;

import ui.DpUnits;

public final class EraserTitleText implements Function2 {
    public final int fontSize;
    public final boolean useCustomColor;
    public final long customColor;

    /**
     * The argument order is customColor, fontSize, useCustomColor, which differs from the field
     * order, so callers must pass the long first.
     */
    public EraserTitleText(long customColor, int fontSize, boolean useCustomColor) {
        this.fontSize = fontSize;
        this.useCustomColor = useCustomColor;
        this.customColor = customColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of the flag equal 2 (e.g. 6 & 3 = 2) and composer.getSkipping() holds,
        // composer.skipToGroupEnd() runs and nothing is drawn.
        if ((((Number) changedArg).intValue() & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // When useCustomColor is false, customColor is ignored entirely and the fixed ARGB
        // constant is used instead.
        long textColor = useCustomColor ? customColor : androidx.compose.ui.graphics.ColorKt.Color(0xFF767980);
        long color = textColor;
        // fontSize is passed as the first argument unchanged; the color chosen above is the only
        // value that varies between the two cases.
        StyledTextKt.StyledStringResText(fontSize, null, color, 0.0f, DpUnits.of(24), ThemeProvider.fontFamily, composer, 221184, 10);
        return Unit.INSTANCE;
    }
}
