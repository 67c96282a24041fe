/*
 * Compose content lambda that draws the captured string as adaptive text at 14 sp with medium
 * weight. A null string is replaced by an empty one, so the text call always gets a value.
 */
package com.lormeren.video.business.devil;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.runtime.Composer;


import app.ui.textfield.TextComposables;
import ui.DpUnits;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Text content showing the captured string, or an empty one when it is null. */
public final class DevilTextFunction implements Function2 {
    public final String text;

    public DevilTextFunction(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Compose sets the low two bits of changed to 2 when the inputs are reported unchanged. If
        // the composer is also skipping, the whole group is skipped instead of drawn again.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Copied to a local so the null check and the use read the same value.
            String text = this.text;
            TextComposables.AdaptiveText(text == null ? "" : text, null, 0L, 0.0F, DpUnits.sp(14), null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, false, 0L, composer, 1597440, 0, 0, 1048494);
        }
        return Unit.INSTANCE;
    }
}
