/*
 * A two-argument callback that stores a float into the magic background state holder. Index 0
 * writes the value to the edit mode opacity flow, and any other index writes it to the feather
 * flow. In both cases the same value is then also written to the segment state holder's flow.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EditModeFloatUpdater implements Function2 {
    public final MagicBackgroundScreen screen;

    public EditModeFloatUpdater(MagicBackgroundScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object indexArg, Object valueArg) {
        int index = ((Number) indexArg).intValue();
        Float f = (Float) valueArg;
        // These getClass calls throw NullPointerException on a null value or flow before the write
        // that follows, so a null value changes no flow.
        f.getClass();
        MagicBackgroundScreen screen = this.screen;
        // For example, invoke(0, 0.5f) sets opacity and the segment flow to 0.5, while invoke(1,
        // 0.5f) sets feather instead of opacity.
        if (index == 0) {
            MagicBackgroundScreen.ScreenKey key = MagicBackgroundScreen.key;
            MutableStateFlow startFlow = screen.getStateHolder().getEditModeData().getOpacity();
            startFlow.getClass();
            startFlow.setValue(f);
        } else {
            MagicBackgroundScreen.ScreenKey key2 = MagicBackgroundScreen.key;
            MutableStateFlow endFlow = screen.getStateHolder().getEditModeData().getFeather();
            endFlow.getClass();
            endFlow.setValue(f);
        }
        MutableStateFlow segmentFlow = screen.getStateHolder().getPeSegmentStateHolder().getFlow();
        segmentFlow.getClass();
        segmentFlow.setValue(f);
        return Unit.INSTANCE;
    }
}
