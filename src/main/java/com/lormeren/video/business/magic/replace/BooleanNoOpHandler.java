/*
 * Ignores a Boolean callback value after checking that it is non-null.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanNoOpHandler implements Function1<Boolean, Unit> {
    @Override
    public final Unit invoke(Boolean value) {
        // Calling getClass() throws NullPointerException on a null argument and otherwise has no
        // effect.
        value.getClass();
        return Unit.INSTANCE;
    }
}
