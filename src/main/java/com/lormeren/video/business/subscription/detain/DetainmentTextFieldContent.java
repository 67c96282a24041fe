/*
 * Compose content that shows the current text of a TextFieldValue state as adaptive, theme-colored
 * text. When the text is empty, it falls back to a string resource. The fallback lookup sits
 * inside its own replaceable group because it only runs on some compositions.
 */
package com.lormeren.video.business.subscription.detain;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.style.TextAlign;

import theme.ThemeColorsKt;

import app.ui.textfield.TextComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.DpUnits;

public final class DetainmentTextFieldContent implements Function2 {
    public final MutableState<TextFieldValue> $textState;

    public DetainmentTextFieldContent(MutableState<TextFieldValue> textState) {
        this.$textState = textState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        if ((((Number) changed).intValue() & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            ((Composer) composer).startReplaceableGroup(152539478);
            // Reading the state here ties this content to it, so it recomposes whenever the text
            // changes.
            String text = this.$textState.getValue().getText();
            // Only a text of length zero switches to the resource string. Whitespace-only text has
            // a length above zero and is shown as it is.
            if (text.length() == 0) {
                text = StringResources_androidKt.stringResource(2131886930, (Composer) composer, 0);
            }
            ((Composer) composer).endReplaceableGroup();
            TextComposables.AdaptiveText(text, null, ThemeColorsKt.themeColors((Composer) composer, 0).getTextColor(), 0.0f, DpUnits.textSize(14.0f, 4294967296L), null, null, null, 0L, null, TextAlign.Companion.values().get(4) /* TextAlign.Start (value 5) */, DpUnits.dp(20), 2, false, 0, 0, null, null, false, 0L, (Composer) composer, 24576, 432, 0, 1041386);
        }
        return Unit.INSTANCE;
    }
}
