/*
 * Stores every argument of the enhance selector sheet so that the sheet can be drawn again later
 * as composable content. invoke casts p1 to the Composer and passes the six stored values
 * unchanged, together with flags built from changedFlags.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards all captured values to the enhance selector sheet.
 */
public final class EnhanceSelectorFullComposable implements Function2 {
    public final Function0 onBack;
    public final Function1 onSelectType;
    public final Function1 onChangeValue;
    public final boolean isEnabled;
    public final int mask;
    public final boolean isVisible;
    /**
     * Changed flags given at construction; invoke uses these rather than p2.
     */
    public final int changedFlags;

    public EnhanceSelectorFullComposable(Function0 onBack, Function1 onSelectType, Function1 onChangeValue, boolean isEnabled, int mask, boolean isVisible, int changedFlags) {
        this.onBack = onBack;
        this.onSelectType = onSelectType;
        this.onChangeValue = onChangeValue;
        this.isEnabled = isEnabled;
        this.mask = mask;
        this.isVisible = isVisible;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // ORing with 1 sets the lowest bit before the flags are updated; for example, a stored 6
        // becomes 7, and a stored 7 stays 7.
        EnhanceSelectorViewKt.EnhanceSelectorSheet(this.onBack, this.onSelectType, this.onChangeValue, this.isEnabled, this.mask, this.isVisible, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
