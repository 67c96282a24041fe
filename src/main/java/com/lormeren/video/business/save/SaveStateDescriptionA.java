/*
 * Defers to SaveStateHolder.createTimer and returns its result when invoked.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class SaveStateDescriptionA implements Function0 {

    @Override
    public final Object invoke() {
        return SaveStateHolder.createTimer();
    }
}
