/*
 * Composes a single themed text label from a string resource. It uses a fixed font size, the
 * theme's text color and the TextAlign entry at index 4, and passes them positionally to
 * TextComposables.AdaptiveText. A shared INSTANCE is used because the lambda captures nothing.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.ui.res.StringResources_androidKt;

import app.theme.ThemeColorAccessors;
import theme.ThemeColorsKt;
import app.ui.textfield.TextComposables;
import androidx.compose.runtime.Composer;
import ui.DpUnits;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelContentComposable implements Function2<Composer, Integer, Unit> {
    public static final LabelContentComposable INSTANCE = new LabelContentComposable();

    public LabelContentComposable() {}

    @Override
    public final Unit invoke(Composer composer, Integer bits) {
        // When the changed mask reports no new input and the composer allows skipping, the earlier
        // output is kept and nothing is read or emitted.
        if ((bits & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        // Resolving the resource through the composer ties the text to the current composition's
        // resources.
        String text = StringResources_androidKt.stringResource(2131886261, composer, 0);
        long sp = DpUnits.toSp(14.0f, 4294967296L);
        // The color is read from the theme on every composition, so a theme change recolors the
        // label.
        long c = ThemeColorsKt.themeColors(composer, 0).getTextColor();
        // The value depends on the order of TextAlign.Companion.values(). Changing the index
        // changes the alignment silently.
        androidx.compose.ui.text.style.TextAlign family = androidx.compose.ui.text.style.TextAlign.Companion.values().get(4); // TextAlign.Start (value 5)
        long sp2 = DpUnits.toDp(20);
        // Arguments are positional, and the trailing integers belong to those positions. Adding,
        // removing or moving an argument means those integers must be updated to match.
        TextComposables.AdaptiveText(
            text,
            null,
            c,
            0.0f,
            sp,
            null,
            null,
            null,
            0L,
            null,
            family,
            sp2,
            2,
            false,
            0,
            0,
            null,
            null,
            false,
            0L,
            composer,
            24576,
            432,
            0,
            1041386
        );

        return Unit.INSTANCE;
    }
}
