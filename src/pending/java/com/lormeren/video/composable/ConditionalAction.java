package com.lormeren.video.composable;

import com.renvozo.library.mtsubxml.api.b_2;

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
                // True only when the value is exactly 0.0 or 1.0. Any value strictly between them
                // gives false.
                return Boolean.valueOf(((Number) state.getValue()).floatValue() == 0.0f || ((Number) state.getValue()).floatValue() == 1.0f);
            // Every other kind treats target as b_2. It logs a fixed message and then calls d().
            default:
                b_2 requestCallback = (b_2) this.target;
                N7.a_2.a("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestStart");
                requestCallback.d();
                return Unit.INSTANCE;
        }
    }
}
