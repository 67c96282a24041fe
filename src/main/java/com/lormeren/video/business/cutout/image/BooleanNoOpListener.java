/*
 * Accepts any Boolean, including null, ignores it, and returns Unit.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanNoOpListener implements Function1<Boolean, Unit> {

    @Override
    public Unit invoke(Boolean bool) {
        return Unit.INSTANCE;
    }
}
