/*
 * Takes a handle index and a float progress, stores the value as the left or right progress of the
 * cutout state holder, and also passes it on to the segment level flow.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ProgressUpdater implements Function2 {

    public final CutoutImageScreen screen;
    
    public ProgressUpdater(final CutoutImageScreen cutoutImageScreen) {
        this.screen = cutoutImageScreen;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int n = (int) ((Integer)o);
        final float n2 = (float) ((Float)o2);
        // Index 0 is the left handle, any other index the right one
        if (n == 0) {
            screen.getStateHolder().getLeftProgress().setValue(n2);
        }
        else {
            screen.getStateHolder().getRightProgress().setValue(n2);
        }
        MutableStateFlow<Float> peSegmentStateHolder = screen.getStateHolder().getPeSegmentStateHolder().getLevelFlow();
        // The level flow holds the value of the handle that moved last. For example, (1, 0.4f)
        // sets the right progress and the level to 0.4.
        peSegmentStateHolder.setValue(n2);
        return Unit.INSTANCE;
    }
}
