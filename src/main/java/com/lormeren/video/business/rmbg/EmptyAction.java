/*
 * Returns Unit and has no effect, for use as an empty callback.
 */
package com.lormeren.video.business.rmbg;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
