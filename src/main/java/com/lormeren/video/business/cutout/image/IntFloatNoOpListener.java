/*
 * Ignores both the Integer and the Float it receives and always returns Unit.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntFloatNoOpListener implements Function2<Integer, Float, Unit> {

    @Override
    public Unit invoke(Integer integer, Float float1) {
        return Unit.INSTANCE;
    }
}
