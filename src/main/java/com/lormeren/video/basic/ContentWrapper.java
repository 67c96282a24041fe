/*
 * Wraps a composable content function so it can run as a plain two-argument Kotlin function. Each
 * call either skips to the end of the current group or runs the wrapped content.
 */
package com.lormeren.video.basic;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {

    public final Function2<Composer, Integer, Unit> content;

    public ContentWrapper(Function2<? super Composer, ? super Integer, Unit> content) {
        this.content = (Function2<Composer, Integer, Unit>) content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // skip when nothing changed and the composer allows skipping
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The incoming flags are not forwarded; the content gets 0 each time it runs.
            Integer num = 0;
            this.content.invoke(composer, num);
        }
        return Unit.INSTANCE;
    }
}
