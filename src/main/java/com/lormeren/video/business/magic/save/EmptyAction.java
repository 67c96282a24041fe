/*
 * A no-argument callback that does nothing and returns Unit each time it is called.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
