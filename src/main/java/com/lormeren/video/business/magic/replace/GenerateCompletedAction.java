/*
 * Returns a fixed progress log message each time it is invoked.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.jvm.functions.Function0;

public final class GenerateCompletedAction implements Function0<Object> {
    public GenerateCompletedAction() {
    }

    @Override
    public final Object invoke() {
        // The text is constant and does not depend on any state.
        return "magic background in PROGRESSING";
    }
}
