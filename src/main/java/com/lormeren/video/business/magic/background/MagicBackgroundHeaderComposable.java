/*
 * Replays an ImageButton call with the stored icon resource id and click handler whenever the
 * composer invokes it. It passes a fixed changed mask and ignores the second argument.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundHeaderComposable implements Function2 {
    /**
     * The resource id is passed through as given, with no lookup here.
     */
    public final int iconResId;
    public final Function0 onClick;

    public MagicBackgroundHeaderComposable(int iconResId, Function0 onClick, int i) {
        this.iconResId = iconResId;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        MagicBackgroundScreenViewKt.ImageButton(this.iconResId, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
