/*
 * Draws the prompt text of a TextFieldValue, falling back to a string resource when that text is
 * empty. When Compose reports no change and the composer may skip, it does no work.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.input.TextFieldValue;

import com.lormeren.video.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.theme.ThemeColorAccessors;
import theme.ThemeColorsKt;

import ui.DpUnits;

import app.ui.textfield.TextComposables;

public final class PromptTextComposable implements Function2 {
    public final TextFieldValue value;

    public PromptTextComposable(TextFieldValue value) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // If the changed bits report nothing new and the composer allows skipping, the previous
        // output is kept; otherwise the text is composed again.
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextFieldValue textFieldValue = this.value;
            // The replaceable group wraps the conditional stringResource call, so the composer's
            // slot layout stays consistent whether or not the hint is looked up.
            composer.startReplaceableGroup(-1776854289);
            String text = textFieldValue.getText();
            // An empty prompt shows the hint text instead.
            if (text.length() == 0) {
                text = StringResources_androidKt.stringResource(Integer.valueOf(R.string.replace_prompt_tips_hint), composer, 0);
            }
            composer.endReplaceableGroup();
            long fontSize = DpUnits.pack(14.0f, 4294967296L);
            // The colour is always the theme's hint colour, whether the string is the user's
            // prompt or the fallback text.
            long color = ThemeColorsKt.themeColors(composer, 0).getHintText();
            long lineHeight = DpUnits.getSp(20);
            androidx.compose.ui.text.style.TextAlign textAlign = androidx.compose.ui.text.style.TextAlign.Companion.values().get(4); // TextAlign.Start (value 5)
            // The font size, colour, line height and alignment computed above are passed here, and
            // the other arguments are left at the wrapper's defaults.
            TextComposables.Text(text, null, color, 0.0f, fontSize, null, null, null, 0L, null, textAlign, lineHeight, 2, false, 0, 0, null, null, false, 0L, composer, 24576, 432, 0, 1041386);
        }
        return Unit.INSTANCE;
    }
}
