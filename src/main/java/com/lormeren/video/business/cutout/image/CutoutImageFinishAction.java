/*
 * Does nothing when invoked and always returns Unit.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CutoutImageFinishAction implements Function0<Unit> {

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
