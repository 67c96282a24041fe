/*
 * Composes guideOptionItem again with the captured option, selection flag, modifier and click
 * callback on the Composer passed to invoke. The Integer argument is unboxed but not used. The
 * flags always come from RecomposeScopeImplKt.updateChangedFlags(1).
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AiRepairGuideLambda implements Function2 {
    public final AiRepairGuideOption option;
    public final boolean selected;
    public final Modifier modifier;
    public final Function0 onClick;

    /**
     * The trailing int parameter is accepted but not stored. Only the four guideOptionItem
     * arguments are kept.
     */
    public AiRepairGuideLambda(AiRepairGuideOption aiRepairGuideOption, boolean z, Modifier modifier, Function0 function0, int i) {
        this.option = aiRepairGuideOption;
        this.selected = z;
        this.modifier = modifier;
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        EnhanceGuideComposables.guideOptionItem(this.option, this.selected, this.modifier, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
