/*
 * Reads three Compose states on every call and returns, as a boxed Float, the point that the
 * fraction reaches between the start and target values.
 */
package com.lormeren.video.composable;

import kotlin.jvm.functions.Function0;

public final class InterpolatedFloatProvider implements Function0 {
    public final androidx.compose.runtime.MutableState targetValueState;
    public final androidx.compose.runtime.MutableState startValueState;
    public final androidx.compose.runtime.State fractionState;

    public InterpolatedFloatProvider(androidx.compose.runtime.MutableState targetValueState,
                                     androidx.compose.runtime.MutableState startValueState,
                                     androidx.compose.runtime.State fractionState) {
        this.targetValueState = targetValueState;
        this.startValueState = startValueState;
        this.fractionState = fractionState;
    }

    @Override
    public final Object invoke() {
        float targetValue = ((Number) targetValueState.getValue()).floatValue();
        float startValue = ((Number) startValueState.getValue()).floatValue();
        float delta = targetValue - startValue;
        // Example: start 10, target 20 and fraction 0.25 give 12.5; fraction is not clamped, so
        // 1.5 gives 25 and -0.5 gives 5.
        float fraction = ((Number) fractionState.getValue()).floatValue();
        // start + (target - start) * fraction
        return ((Number) startValueState.getValue()).floatValue() + (delta * fraction);
    }
}
