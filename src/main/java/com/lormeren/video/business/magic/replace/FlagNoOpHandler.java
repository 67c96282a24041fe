/*
 * Accepts a Boolean and does nothing with it, except rejecting null.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlagNoOpHandler implements Function1<Boolean, Unit> {
    @Override
    public final Unit invoke(Boolean visible) {
        // getClass() throws NullPointerException for null and is otherwise a no-op.
        visible.getClass();
        return Unit.INSTANCE;
    }
}
