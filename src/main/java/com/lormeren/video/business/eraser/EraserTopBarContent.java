/*
 * A composable top-bar lambda for the erase screen. It reads the theme background and makes a
 * single TopBarWithResIds call with an icon-button content type and a text-button content type.
 * onBack and onAction are passed, in that order, as the bar's two actions. Like EraserTitleText,
 * it returns without drawing when Compose can skip the group.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;

import com.lormeren.video.R;
import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import app.corner.CornerSizes;
import app.corner.HomeConstantHolder;
import app.theme.ThemeColorAccessors;
import theme.ThemeColorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import ui.DpUnits;

public final class EraserTopBarContent implements Function2 {
    public final Function0<Unit> onBack;
    public final Function0<Unit> onAction;

    public EraserTopBarContent(Function0<Unit> onBack, Function0<Unit> onAction) {
        this.onBack = onBack;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Same early return as EraserTitleText: flag & 3 equal to 2 plus composer.getSkipping() leads to
        // composer.skipToGroupEnd() and nothing drawn.
        if ((((Number) changedArg).intValue() & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // The background is read from the current theme on every composition, so a theme change
        // recolors the bar on the next pass.
        long backgroundColor = ThemeColorsKt.themeColors(composer, 0).getBackground();
        TopBarContentType leftType = TopBarContentType.ICON_BUTTON;
        TopBarContentType rightType = TopBarContentType.TEXT_BUTTON;
        long white = androidx.compose.ui.graphics.I0_2.c(4294967295L);
        long black = androidx.compose.ui.graphics.I0_2.c(4278190080L);
        long paddingHorizontal = DpUnits.of(13);
        HomeConstantHolder buttonShape = CornerSizes.roundedCorners(999);
        // A long positional call, so every argument must stay in its slot. The integers after
        // composer are Compose's change and default masks for this parameter list, so they must be
        // updated whenever arguments are added, removed or reordered.
        TopBarKt.TopBarWithResIds(null, R.string.free_ai_title_erase_object, 2131887277, R.string.back, 0L, 0L, null, onBack, onAction, leftType, rightType, 0L, paddingHorizontal, 0L, black, backgroundColor, 0f, false, false, false, false, null, true, white, buttonShape, false, 0L, 0.0f, composer, 805306368, 24966, 27648, 478095473);
        return Unit.INSTANCE;
    }
}
