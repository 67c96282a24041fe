/*
 * Composable lambda that draws the AI repair header with the two captured callbacks; it takes a
 * Composer and a changed-flags integer, unwrapping the boxed integer through Number. The check on
 * the low two bits equal to 2 together with composer.getSkipping is the standard Compose skip
 * test, and when it passes the header call is skipped entirely.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VideoEnhanceSectionContent implements Function2 {
    public final Function0<Unit> $onAction;
    public final Function0<Unit> $onDismiss;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AiRepairScreenKt.AiRepairHeader(this.$onAction, this.$onDismiss, composer, 0);
        }
    }

    public VideoEnhanceSectionContent(Function0<Unit> function0, Function0<Unit> function02) {
        this.$onAction = function0;
        this.$onDismiss = function02;
    }
}
