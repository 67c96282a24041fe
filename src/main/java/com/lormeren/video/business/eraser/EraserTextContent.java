/*
 * Renders one RemoveTabItem with a stored label, index, enabled flag, color, modifier and click
 * handler. It forwards the stored changed mask with bit 0 set.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EraserTextContent implements Function2 {
    public final String label;
    public final int index;
    public final boolean enabled;
    /**
     * The color as a long, passed straight through to RemoveTabItem without conversion.
     */
    public final long color;
    public final androidx.compose.ui.Modifier modifier;
    public final Function0 onClick;
    public final int changed;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A mask of 6 is forwarded as 7. The incoming Integer is ignored apart from the type
        // check, which throws on null.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        EraserVideoScreenViewKt.RemoveTabItem(this.label, this.index, this.enabled, this.color, this.modifier, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }

    /**
     * Stores every argument, including the changed mask that invoke later adjusts.
     */
    public EraserTextContent(String str, int index, boolean enabled, long color, androidx.compose.ui.Modifier modifier, Function0 function0, int changed) {
        this.label = str;
        this.index = index;
        this.enabled = enabled;
        this.color = color;
        this.modifier = modifier;
        this.onClick = function0;
        this.changed = changed;
    }
}
