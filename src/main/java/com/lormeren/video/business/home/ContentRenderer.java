/*
 * Invoked with a Composer and an int, it ignores the int and draws ResSourceLostDialog from the
 * stored flag and callback, returning Unit.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds enabled and content so ResSourceLostDialog can be called again later with the same arguments.
 */
public final class ContentRenderer implements Function2 {
    public final boolean enabled;
    public final Function0 content;

    public ContentRenderer(boolean enabled, Function0 content, int changedFlags) {
        this.enabled = enabled;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The fixed constant 1 is what goes through updateChangedFlags on every invoke.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // The stored callback is passed as is and is not called here; ResSourceLostDialog decides
        // when to run it.
        AirVidMainScreenViewKt.ResSourceLostDialog(this.enabled, this.content, composer, changedBits);
        return Unit.INSTANCE;
    }
}
