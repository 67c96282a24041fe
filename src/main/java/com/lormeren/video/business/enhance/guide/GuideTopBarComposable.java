/*
 * Draws the guide's top bar, with a title and a back icon button, and lets that drawing be
 * skipped. When the low two bits of p2 are 2 and the composer may skip, the group is skipped and
 * nothing is drawn. Otherwise the theme text colour, sizes and weight are prepared and passed to
 * TopBarKt.TopBarWithResIds, with onBack as the click action.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.text.font.FontWeight;

import com.lormeren.video.composable.TopBarKt;
import com.lormeren.video.composable.TopBarContentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import theme.ThemeColorsKt;

import ui.DpUnits;

/**
 * Top bar of the guide with a title and an icon button that invokes onBack.
 * Skips composition when the composer allows it.
 */
public final class GuideTopBarComposable implements Function2 {
    public final Function0<Unit> onBack;

    public GuideTopBarComposable(Function0<Unit> onBack) {
        this.onBack = onBack;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) != 2 || !composer.getSkipping()) {
            // The theme text colour is read twice here, and the two reads go to two separate
            // arguments of the top bar.
            long colorD = ThemeColorsKt.themeColors(composer, 0).getTextColor();
            // The sizes 17 and 24 are converted with DpUnits.sp before they are passed on.
            long sizeTop = DpUnits.sp(17);
            FontWeight font = FontWeight.Companion.getSemiBold();
            TopBarContentType iconButton = TopBarContentType.ICON_BUTTON;
            long colorD2 = ThemeColorsKt.themeColors(composer, 0).getTextColor();
            long iconSize = DpUnits.sp(24);
            long barColor = F0_2.h;
            // The guide's black colour fills a slot near the end of the argument list that the
            // close bar leaves as 0L.
            long guideColor = EnhanceGuideComposablesKt.getColorBlack();
            TopBarKt.TopBarWithResIds(null, 2131886731, 2131887277, null, colorD, sizeTop, font, this.onBack, null, iconButton, null, iconSize, 0L, colorD2, 0L, barColor, 0.0f, false, false, false, false, null, false, 0L, null, false, guideColor, 0.0f, composer, 807075840, 196656, 12582912, 402609417);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
