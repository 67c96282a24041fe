/*
 * Compose content lambda for the debug environment screen's top bar. It reads the title string
 * resource and the theme background colour during composition. It then draws an icon-button TopBar
 * whose back action is the captured onBackClick. When Compose reports unchanged input and is
 * skipping, it skips the group instead.
 */
package com.lormeren.video.business.devil.debugenv;

import theme.ThemeColorsKt;

import androidx.compose.runtime.Composer;

import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import app.theme.ThemeColorAccessors;
import resources.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Top bar content of the debug environment screen. */
public final class DebugEnvTopBar implements Function2 {
    public final Function0<Unit> onBackClick;

    public DebugEnvTopBar(Function0<Unit> onBackClick) {
        this.onBackClick = onBackClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // A changed value of 2 in the low two bits plus a skipping composer means nothing changed,
        // so no redraw is needed.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Uses the same string resource id as the devil screen's top bar, so both bars show
            // the same title text.
            String title = StringResources.getString(composer, 2131887277);
            TopBarContentType type = TopBarContentType.ICON_BUTTON;
            long color = ThemeColorsKt.themeColors(composer, 0).getBackground();
            // The arguments match the devil screen's TopBar call except for the fixed literal, and
            // the back action is this lambda's own onBackClick.
            TopBarKt.TopBar(null, "\u6d4b\u8bd5\u73af\u5883\u5207\u6362", title, null, 0L, 0L, null, this.onBackClick, null, type, null, 0L, 0L, 0L, 0L, color, 0.0F, false, false, false, false, false, null, false, 0L, null, false, 0L, 0.0F, composer, 805306416, 0, 0, 1073708409);
        }
        return Unit.INSTANCE;
    }
}
