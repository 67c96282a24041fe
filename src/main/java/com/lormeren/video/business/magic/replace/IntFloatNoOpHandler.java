/*
 * Accepts an index and progress pair and ignores both, after checking that neither is null.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntFloatNoOpHandler implements Function2<Integer, Float, Unit> {
    @Override
    public final Unit invoke(Integer index, Float progress) {
        // The index is checked first, so a null index throws before the progress is looked at.
        index.getClass();
        progress.getClass();
        return Unit.INSTANCE;
    }
}
