/*
 * When invoked, hands the effect stored as the first element of effectPair to onEffectSelected and
 * ignores the Boolean half.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EffectSelectedCallback implements Function0 {
    public final Function1<RetouchEffect, Unit> onEffectSelected;
    public final Pair<RetouchEffect, Boolean> effectPair;

    public EffectSelectedCallback(Function1<? super RetouchEffect, Unit> onEffectSelected, Pair<? extends RetouchEffect, Boolean> effectPair) {
        this.onEffectSelected = (Function1<RetouchEffect, Unit>) onEffectSelected;
        this.effectPair = (Pair<RetouchEffect, Boolean>) effectPair;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1<RetouchEffect, Unit> function1 = this.onEffectSelected;
        // A missing callback makes the call do nothing. The effect comes from the immutable pair
        // captured at construction and may be null.
        if (function1 != null) {
            function1.invoke(this.effectPair.getFirst());
        }
        return Unit.INSTANCE;
    }
}
