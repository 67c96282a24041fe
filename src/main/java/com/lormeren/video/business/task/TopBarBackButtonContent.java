/*
 * Composable content lambda for a top bar with a back icon button. The generic invoke unboxes the
 * composer and the changed flags and hands them to the typed invoke. The typed invoke draws the
 * bar, wires onBackClick to it and paints it in the theme background colour.
 */
package com.lormeren.video.business.task;

import app.theme.ThemeColorAccessors;
import theme.ThemeColors;

import androidx.compose.runtime.Composer;

import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarBackButtonContent implements Function2 {
    public final Function0<Unit> onBackClick;

    public TopBarBackButtonContent(Function0<Unit> function0) {
        this.onBackClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The top bar is emitted unless (i & 3) equals 2 and composer.getSkipping() returns true. In that
        // case only composer.skipToGroupEnd() runs.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            // Most arguments are placeholders. The final integers are bitmasks that tell
            // TopBarWithResIds which arguments to replace with its defaults, so setting a
            // different argument also means updating those masks.
            TopBarKt.TopBarWithResIds(null, 2131886948, 2131887292, null, 0L, 0L, null, this.onBackClick, null, TopBarContentType.ICON_BUTTON, null, 0L, 0L, 0L, 0L, new ThemeColors(ThemeColorAccessors.getColors(composer)).getBackground(), 0.0f, false, false, false, false, null, false, 0L, null, false, 0L, 0.0f, composer, 805306368, 0, 0, 536837497);
        } else {
            composer.skipToGroupEnd();
        }
    }
}
