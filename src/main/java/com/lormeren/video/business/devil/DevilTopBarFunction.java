/*
 * Compose content lambda for the devil screen's top bar. It reads a title from string resources
 * and the theme background colour during composition. It then draws an icon-button TopBar whose
 * back action is the captured onBackClick. When Compose reports unchanged input and is skipping,
 * nothing is drawn.
 */
package com.lormeren.video.business.devil;

import theme.ThemeColorsKt;

import androidx.compose.runtime.Composer;

import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import app.theme.ThemeColorAccessors;
import resources.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Top bar content of the devil screen. */
public final class DevilTopBarFunction implements Function2 {
    public final Function0<Unit> onBackClick;

    public DevilTopBarFunction(Function0<Unit> onBackClick) {
        this.onBackClick = onBackClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // A changed value of 2 in the low two bits plus a skipping composer means nothing changed,
        // so the group is skipped.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The lookup goes through the composer, so it happens during composition.
            String title = StringResources.getString(composer, 2131887277);
            TopBarContentType type = TopBarContentType.ICON_BUTTON;
            long color = ThemeColorsKt.themeColors(composer, 0).getBackground();
            // The fixed literal and the resource title fill two separate TopBar parameters. The
            // theme background colour is passed as a packed long.
            TopBarKt.TopBar(null, "\u5c0f\u6076\u9b54", title, null, 0L, 0L, null, onBackClick, null, type, null, 0L, 0L, 0L, 0L, color, 0.0F, false, false, false, false, false, null, false, 0L, null, false, 0L, 0.0F, composer, 805306416, 0, 0, 1073708409);
        }
        return Unit.INSTANCE;
    }
}
