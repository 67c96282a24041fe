/*
 * Accepts an Integer and a Float, unboxes both, discards them and returns Unit.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EraserFloatChangeAction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj).intValue();
        ((Float) obj2).floatValue();
        // A null or wrongly typed argument throws before this return is reached.
        return Unit.INSTANCE;
    }
}
