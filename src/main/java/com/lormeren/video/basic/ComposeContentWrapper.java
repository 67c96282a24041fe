/*
 * Adapts a composable content function into a Function2 that Compose can call with a composer and
 * change flags. It either skips the current group or calls the content with zero flags.
 */
package com.lormeren.video.basic;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentWrapper implements Function2 {
    public final Function2<Composer, Integer, Unit> content;


    public ComposeContentWrapper(Function2<? super Composer, ? super Integer, Unit> content) {
        this.content = (Function2<Composer, Integer, Unit>) content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // skip when nothing changed and the composer allows skipping
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Zero is passed as the changed flags on every call, whatever flags arrived here.
            Integer num = 0;
            this.content.invoke(composer, num);
        }
        return Unit.INSTANCE;
    }
}
