/*
 * Ignores a Boolean callback value after checking that it is non-null.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleNoOpHandler implements Function1<Boolean, Unit> {
    @Override
    public final Unit invoke(Boolean enabled) {
        // getClass() throws NullPointerException for null and otherwise has no effect.
        enabled.getClass();
        return Unit.INSTANCE;
    }
}
