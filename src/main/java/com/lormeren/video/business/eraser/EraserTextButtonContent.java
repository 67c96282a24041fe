/*
 * Renders a ModeLabel composable with a stored text, enabled flag and click handler.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EraserTextButtonContent implements Function2 {
    public final String label;
    public final boolean enabled;
    public final Function0 onClick;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The forwarded mask is always 1, only bit 0, whatever mask the caller gave; the Integer
        // argument is only type-checked.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        EraserVideoScreenViewKt.ModeLabel(this.label, this.enabled, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }

    /**
     * The changed argument is accepted but not stored.
     */
    public EraserTextButtonContent(String str, boolean enabled, Function0 function0, int changed) {
        this.label = str;
        this.enabled = enabled;
        this.onClick = function0;
    }
}
