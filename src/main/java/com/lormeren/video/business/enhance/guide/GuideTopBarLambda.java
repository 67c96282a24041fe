/*
 * Draws the guide screen's top bar through TopBarKt.TopBarWithResIds, passing a theme color, two
 * resource ids, an icon-button leading slot and the captured onBack callback. When the low two
 * bits of the Integer equal 2 and the composer is skipping, nothing is drawn.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.text.font.FontWeight;

import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import theme.ThemeColorsKt;
import ui.DpUnits;

public final class GuideTopBarLambda implements Function2 {
    public final Function0<Unit> onBack;

    public GuideTopBarLambda(Function0<Unit> function0) {
        this.onBack = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The theme color is read from the composer on every pass that is not skipped, so it
            // follows theme changes.
            long surface = ThemeColorsKt.themeColors(composer, 0).getThemeColor();
            long titleFontSize = DpUnits.dp(17);
            FontWeight fontWeight = FontWeight.Companion.getSemiBold();
            TopBarContentType leadingType = TopBarContentType.ICON_BUTTON;
            long dividerColor = EnhanceGuideComposables.getDividerColor();
            // The local names do not describe the values. tintColor holds DpUnits.dp(24) and
            // bottomShadowHeight holds getOnPrimaryColor(), so match each value to its argument
            // slot by position.
            long tintColor = DpUnits.dp(24);
            long transparent = F0_2.h;
            long bottomShadowHeight = EnhanceGuideComposables.getOnPrimaryColor();
            // The arguments are positional, and many are null, zero or false. The four trailing
            // ints are passed as fixed literals.
            TopBarKt.TopBarWithResIds(null, 2131886262, 2131887277, null, surface, titleFontSize, fontWeight, this.onBack, null, leadingType, null, tintColor, 0L, dividerColor, 0L, transparent, 0.0f, false, false, false, false, null, false, 0L, null, false, bottomShadowHeight, 0.0f, composer, 807075840, 199728, 12582912, 402609417);
        }
        return Unit.INSTANCE;
    }
}
