/*
 * Boolean callback that writes its argument into the primary flag state of the screen's PeSegment
 * state holder. It looks the holder up through the screen on every call instead of caching it.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PeSegmentFlagSetterB implements Function1 {
    public final MagicBackgroundScreen screen;

    public PeSegmentFlagSetterB(MagicBackgroundScreen magicBackgroundScreen) {
        this.screen = magicBackgroundScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        MagicBackgroundScreen.ScreenKey companion = MagicBackgroundScreen.key;
        // MutableStateFlow ignores a value equal to the current one, so writing the same Boolean
        // twice does not notify collectors again.
        MutableStateFlow flagState = this.screen.getStateHolder().getPeSegmentStateHolder().getPrimaryFlagState();
        // A null expected state makes this an unconditional write
        flagState.setValue(value);
        return Unit.INSTANCE;
    }
}
