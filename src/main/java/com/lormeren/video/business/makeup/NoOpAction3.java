/*
 * A no-argument callback that performs no work and only returns Unit.INSTANCE each time it runs.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction3 implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
