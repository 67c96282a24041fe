/*
 * Does nothing and returns Unit. NO_OP is a shared instance, so callers need not allocate one.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0<Unit> {
    public static final EmptyUnitAction NO_OP = new EmptyUnitAction();

    public EmptyUnitAction() {
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
