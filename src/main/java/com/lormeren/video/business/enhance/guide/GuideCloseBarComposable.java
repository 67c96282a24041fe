/*
 * Draws a top bar whose only content is an icon button that calls onClose, and lets that drawing
 * be skipped. invoke reads the low two bits of p2 and skips to the end of the group when they
 * equal 2 and the composer reports that it may skip; in every other case it draws the bar.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;

import com.lormeren.video.composable.TopBarKt;
import com.lormeren.video.composable.TopBarContentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import theme.ThemeColorsKt;

/**
 * Top bar with only an icon button that invokes onClose.
 * Skips composition when the composer allows it.
 */
public final class GuideCloseBarComposable implements Function2 {
    public final Function0<Unit> onClose;

    public GuideCloseBarComposable(Function0<Unit> onClose) {
        this.onClose = onClose;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // For example, a p2 of 2 with skipping allowed skips, while a p2 of 0 or 3 always draws.
        if ((((Number) p2).intValue() & 3) != 2 || !composer.getSkipping()) {
            long linesCount = F0_2.h;
            TopBarContentType iconButton = TopBarContentType.ICON_BUTTON;
            // The icon tint is read from the theme each time the bar is drawn.
            long colorD = ThemeColorsKt.themeColors(composer, 0).getTextColor();
            TopBarKt.TopBarWithResIds(null, null, 2131887277, null, 0L, 0L, null, this.onClose, null, iconButton, null, 0L, 0L, colorD, 0L, linesCount, 0.0f, false, false, false, false, null, false, 0L, null, false, 0L, 0.0f, composer, 805306368, 196608, 0, 536829307);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
