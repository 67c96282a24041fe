/*
 * Ignores a Boolean callback value after checking that it is non-null.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchNoOpHandler implements Function1<Boolean, Unit> {
    @Override
    public final Unit invoke(Boolean isOn) {
        // getClass() throws NullPointerException for null and otherwise has no effect.
        isOn.getClass();
        return Unit.INSTANCE;
    }
}
