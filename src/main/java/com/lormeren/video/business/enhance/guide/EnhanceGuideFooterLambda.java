/*
 * Draws GuideActionButton from EnhanceGuideComposablesKt with the captured onBack callback on the
 * Composer passed in. The Integer argument is unboxed but not used, the flags are always
 * updateChangedFlags(1), and the constructor's int is dropped.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EnhanceGuideFooterLambda implements Function2 {
    public final Function0 onBack;

    public EnhanceGuideFooterLambda(Function0 function0, int i) {
        this.onBack = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        EnhanceGuideComposablesKt.GuideActionButton(this.onBack, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
