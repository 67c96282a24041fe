/*
 * Stateless composable body, shared through the single instance, that draws one string resource as
 * styled text at 13 dp in a fixed color, or skips when Compose allows.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import subscription.compose.StyledTextKt;
import ui.DpUnits;

public final class LabelContent implements Function2 {

    /**
     * One shared instance serves every caller because the class holds no state.
     */
    public static final LabelContent instance = new LabelContent();

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // skip when nothing changed and the composer allows skipping
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            StyledTextKt.StyledStringResText(2131888023, null, 0xFFBDC0C600000000L /* secondaryTextColor */, 0.0f, DpUnits.of(13), null, composer, 24960, 42);
        }
        return Unit.INSTANCE;
    }
}
