/*
 * Forwards a compare on/off flag from a Boolean callback argument to the FaceTuneScreen state
 * holder's compare method and returns Unit.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceTuneCompareListener implements Function1 {
    public final FaceTuneScreen screen;

    public FaceTuneCompareListener(FaceTuneScreen faceTuneScreen) {
        this.screen = faceTuneScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Boolean argument throws here, before compare is reached.
        boolean compare = ((Boolean) obj).booleanValue();
        FaceTuneScreen.Companion faceTuneScreenCompanion = FaceTuneScreen.Companion;
        this.screen.getStateHolder().compare(compare);
        return Unit.INSTANCE;
    }
}
