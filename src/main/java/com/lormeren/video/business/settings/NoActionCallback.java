/*
 * Function0 that takes no action when invoked; its only effect is returning Unit.
 */
package com.lormeren.video.business.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoActionCallback implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
