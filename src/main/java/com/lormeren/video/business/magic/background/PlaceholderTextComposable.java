/*
 * Composable placeholder for a text field. It shows the field's current text, or a string resource
 * when that text is empty, as adaptive text in the theme's placeholder color.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.input.TextFieldValue;

import app.theme.ThemeColorAccessors;
import theme.ThemeColorsKt;
import app.ui.textfield.TextComposables;
import ui.DpUnits;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaceholderTextComposable implements Function2 {
    public final TextFieldValue textFieldValue;

    public PlaceholderTextComposable(TextFieldValue textFieldValue) {
        this.textFieldValue = textFieldValue;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When no inputs changed and the composer allows skipping, the previous output is reused.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            // The replaceable group wraps the conditional lookup, because stringResource is a
            // composable call made only on the empty branch.
            composer.startReplaceableGroup(1849202271);
            // Only the plain text of the annotated string is used, so any styling spans in the
            // value are not carried into the placeholder.
            String message = this.textFieldValue.getAnnotatedString().getText();
            // Empty input falls back to the placeholder string resource
            if (message.length() == 0) {
                message = StringResources_androidKt.stringResource(Integer.valueOf(2131886261), composer, 0);
            }
            composer.endReplaceableGroup();
            TextComposables.AdaptiveText(message, null, ThemeColorsKt.themeColors(composer, 0).getTextPlaceholder(), 0.0f, DpUnits.textUnit(14.0f, 4294967296L), null, null, null, 0L, null, androidx.compose.ui.text.style.TextAlign.Companion.values().get(4) /* TextAlign.Start (value 5) */, DpUnits.sp(20), 2, false, 0, 0, null, null, false, 0L, composer, 24576, 432, 0, 1041386);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
