/*
 * Single-argument callback that accepts a Boolean and does nothing with it; a null or non-Boolean
 * argument throws.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanIgnorer implements Function1<Object, Unit> {
    public static final BooleanIgnorer instance = new BooleanIgnorer();

    @Override
    public final Unit invoke(Object obj) {
        ((Boolean) obj).getClass();
        return Unit.INSTANCE;
    }
}
