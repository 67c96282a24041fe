/*
 * Binds one FacialArea to a one-argument callback, so a plain no-argument call later invokes the
 * callback with that stored area and returns Unit.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FaceTuneAreaAction implements Function0 {
    public final FacialArea area;
    public final Function1 callback;

    public FaceTuneAreaAction(Function1 callback, FacialArea area) {
        this.callback = callback;
        this.area = area;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.area);
        return Unit.INSTANCE;
    }
}
