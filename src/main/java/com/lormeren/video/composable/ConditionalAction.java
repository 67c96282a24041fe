/*
 * Runs one of two zero-argument actions chosen by kind, on the object held in target. The type of
 * target must match kind, or the cast in invoke throws.
 */
package com.lormeren.video.composable;

import app.analytics.Logger2;
import com.renvozo.library.mtsubxml.api.RequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {

    public final int kind;

    public final Object target;

    public ConditionalAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.State state = (androidx.compose.runtime.State) this.target;
                // True only at exactly 0.0 or 1.0; 0.5 gives false. The state is read once per
                // comparison.
                return Boolean.valueOf(((Number) state.getValue()).floatValue() == 0.0f || ((Number) state.getValue()).floatValue() == 1.0f);
            // Every other kind treats target as a RequestCallback. It logs a fixed message and then
            // reports the request start.
            default:
                RequestCallback requestCallback = (RequestCallback) this.target;
                Logger2.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestStart");
                requestCallback.onSubRequestStart();
                return Unit.INSTANCE;
        }
    }
}
