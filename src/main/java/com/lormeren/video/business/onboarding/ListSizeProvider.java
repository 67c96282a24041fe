/*
 * Supplies the current number of composable options as a boxed Integer each time it is called.
 */
package com.lormeren.video.business.onboarding;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListSizeProvider implements Function0 {
    public final List<Function2<Composer, Integer, Unit>> options;

    public ListSizeProvider(List<? extends Function2<? super Composer, ? super Integer, Unit>> options) {
        this.options = (List<Function2<Composer, Integer, Unit>>) (List) options;
    }

    @Override
    public final Object invoke() {
        // The size is read at call time from the list held by the constructor, so later changes to
        // a mutable list passed in are reflected.
        return Integer.valueOf(this.options.size());
    }
}
