/*
 * Supplies the fixed text "StartEvent" on every invoke, with no state.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class OnResumeDefaultProvider implements Function0 {

    @Override
    public final Object invoke() {
        return "StartEvent";
    }
}
