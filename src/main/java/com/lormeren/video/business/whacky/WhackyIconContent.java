/*
 * Stateless composable body, shared as a single instance, that shows a styled string resource text
 * with a 36 by 36 size modifier and fixed styling arguments.
 */
package com.lormeren.video.business.whacky;

import com.lormeren.video.composable.ComposeJvm;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.F0_2;

import com.lormeren.video.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import subscription.compose.StyledTextKt;

import ui.DpUnits;

public final class WhackyIconContent implements Function2 {
    public static final WhackyIconContent instance = new WhackyIconContent();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body runs unless the low two bits of the flags equal 2 and the composer is skipping.
        // The branches are ordered the other way round from the other lambdas here, but the
        // condition is the same.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            StyledTextKt.StyledStringResText(R.string.subs_pv_watermarkless_free_tip, ComposeJvm.size(Modifier.Companion, 36, 36), F0_2.e, 0, DpUnits.fromInt(33), null, composer, 25008, 40);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
