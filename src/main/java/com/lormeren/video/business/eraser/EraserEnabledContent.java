/*
 * Renders a ModeTitle composable with a stored icon, enabled flag and click handler.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EraserEnabledContent implements Function2 {
    public final int icon;
    public final boolean enabled;
    public final Function0 onClick;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The mask passed is always 1, only bit 0, whatever mask the caller gave; the Integer
        // argument is just type-checked.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        EraserComposeKt.ModeTitle(this.icon, this.enabled, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }

    /**
     * The changed parameter is not kept; only icon, enabled and the click handler are stored.
     */
    public EraserEnabledContent(boolean enabled, Function0 function0, int icon, int changed) {
        this.icon = icon;
        this.enabled = enabled;
        this.onClick = function0;
    }
}
