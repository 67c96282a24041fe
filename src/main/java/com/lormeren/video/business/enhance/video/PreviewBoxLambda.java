/*
 * Composes an empty Box whose modifier is sized 300 by 300 through ComposeJvm.height and
 * LayoutJvm.width. All work is skipped when the low two bits of the Integer are 2 and the composer
 * is skipping.
 */
package com.lormeren.video.business.enhance.video;

import app.compose.layout.LayoutJvm;
import com.lormeren.video.composable.ComposeJvm;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewBoxLambda implements Function2 {
    /**
     * A single shared instance, since the class has no fields.
     */
    public static final PreviewBoxLambda INSTANCE = new PreviewBoxLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Example: an Integer of 6 gives 6 & 3 = 2, so the Box is skipped on a skipping composer.
        // An Integer of 1 gives 1, so the Box is always composed.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Both SizeKt calls receive 300.0f, starting from Modifier.Companion. Change both
            // together.
            Modifier modifier = LayoutJvm.width(ComposeJvm.height(Modifier.Companion, 300.0f), 300.0f);
            BoxKt.Box(modifier, composer, 6);
        }
        return Unit.INSTANCE;
    }
}
