/*
 * Runs one of two actions, chosen by the variant code given at construction. The untyped target is
 * cast to the type that variant expects.
 */
package com.lormeren.video.business.magic.background;

import com.lormeren.video.business.rmbg.RemoveBgStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AiLoadingCancelAction implements Function0 {
    /**
     * Variant 0 cancels AI loading on a MagicBackgroundScreen target. Any other value exports a
     * picture from a RemoveBgStateHolder target. A target of the wrong type fails with
     * ClassCastException at invoke time.
     */
    public final int variant;
    public final Object target;

    public AiLoadingCancelAction(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0:
                MagicBackgroundScreen.ScreenKey companion = MagicBackgroundScreen.key;
                ((MagicBackgroundScreen) obj).getStateHolder().cancelAiLoading();
                return Unit.INSTANCE;
            default:
                return RemoveBgStateHolder.exportPictureWithHolder((RemoveBgStateHolder) obj);
        }
    }
}
