/*
 * Composable top bar for the body-tune screen, built with TopBarWithResIds from the body-tune
 * title, reset and back string resources. It pairs an icon-button slot with a text-button slot and
 * receives onBack and onApply, in that order, as its click handlers.
 */
package com.lormeren.video.business.bodytune;

import androidx.compose.runtime.Composer;

import com.lormeren.video.R;
import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BodyTuneTopBar implements Function2 {
    public final Function0<Unit> onBack;
    public final Function0<Unit> onApply;

    public BodyTuneTopBar(Function0<Unit> function0, Function0<Unit> function02) {
        this.onBack = function0;
        this.onApply = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final Composer composer = (Composer) obj;
        // Drawn unless the low two bits equal 2 and composer.getSkipping() returns true, in which case
        // composer.skipToGroupEnd() runs instead.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            // Only the string resources, the two handlers and the two content types are set.
            // Zeros, nulls and false fill the other optional parameters, and the trailing integers
            // are forwarded as given.
            TopBarKt.TopBarWithResIds(null, R.string.editor_option_selection_body_tune, R.string.reset, R.string.back, 0L, 0L, null, this.onBack, this.onApply, TopBarContentType.ICON_BUTTON, TopBarContentType.TEXT_BUTTON, 0L, 0L, 0L, 0L, 0L, 0.0f, false, false, false, false, null, false, 0L, null, false, 0L, 0.0f, composer, 805306368, 6, 0, 536868977);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
