/*
 * When invoked, reports the effect held in the first element of effectPair to the selection
 * callback. The Boolean second element is not read here.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EffectSelectedAction implements Function0 {
    public final Function1<RetouchEffect, Unit> onEffectSelected;
    public final Pair<RetouchEffect, Boolean> effectPair;

    public EffectSelectedAction(Function1<? super RetouchEffect, Unit> function1, Pair<? extends RetouchEffect, Boolean> pair) {
        this.onEffectSelected = (Function1<RetouchEffect, Unit>) function1;
        this.effectPair = (Pair<RetouchEffect, Boolean>) pair;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1<RetouchEffect, Unit> function1 = this.onEffectSelected;
        // A Kotlin Pair is immutable, so the effect reported is the one captured at construction.
        // A null first element is passed on as null.
        if (function1 != null) {
            function1.invoke(this.effectPair.getFirst());
        }
        return Unit.INSTANCE;
    }
}
