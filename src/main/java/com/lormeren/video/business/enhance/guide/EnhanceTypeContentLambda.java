/*
 * Holds the four arguments of an EnhanceGuideSheet call, the selected EnhanceType and three
 * callbacks, so that the sheet can be drawn again later with whatever Composer invoke receives.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls EnhanceGuideSheet again with captured arguments. It always passes RecomposeScopeImplKt.updateChangedFlags(1), never the
 * flags of the original call.
 */
public final class EnhanceTypeContentLambda implements Function2 {
    public final EnhanceType type;
    public final Function1 onTypeSelected;
    public final Function0 onBack;
    public final Function1 onValueChange;

    /**
     * The trailing int is not kept. The four sheet arguments are stored as given, with no null
     * checks.
     */
    public EnhanceTypeContentLambda(EnhanceType type, Function1 onTypeSelected, Function0 onBack, Function1 onValueChange, int i) {
        this.type = type;
        this.onTypeSelected = onTypeSelected;
        this.onBack = onBack;
        this.onValueChange = onValueChange;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The stored type is passed as it is, so a redrawn sheet sees the type captured at
        // construction, not a value read again from state.
        EnhanceGuideComposablesKt.EnhanceGuideSheet(this.type, this.onTypeSelected, this.onBack, this.onValueChange, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
