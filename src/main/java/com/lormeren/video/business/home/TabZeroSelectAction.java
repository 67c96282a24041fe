/*
 * Wraps an index callback as a no-argument function that always selects index 0, boxed as an
 * Integer, and returns Unit whatever the callback returns.
 */
package com.lormeren.video.business.home;

public final class TabZeroSelectAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1<Integer, kotlin.Unit> onIndexSelected;

    public TabZeroSelectAction(kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> function1) {
        this.onIndexSelected = (kotlin.jvm.functions.Function1<Integer, kotlin.Unit>) function1;
    }

    @Override
    public Object invoke() {
        this.onIndexSelected.invoke(Integer.valueOf(0));
        return kotlin.Unit.INSTANCE;
    }
}
