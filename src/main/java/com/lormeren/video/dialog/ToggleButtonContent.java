/*
 * Composable body that draws ImpressionDialogKt.ShowTrackedConfirmDialog with a captured checked
 * flag and two callbacks.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleButtonContent implements Function2<Object, Object, Unit> {
    public final int $changed;
    public final int $default;
    public final boolean $checked;
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onLongClick;

    /**
     * The constructor takes the masks first and checked last, but the call passes checked first,
     * then onClick and onLongClick, then the masks.
     */
    public ToggleButtonContent(int changed, int defaultFlags, Function0<Unit> onClick, Function0<Unit> onLongClick, boolean checked) {
        this.$checked = checked;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The change mask has its low bit set, so 6 becomes 7, before updateChangedFlags.
        ImpressionDialogKt.ShowTrackedConfirmDialog(this.$checked, this.$onClick, this.$onLongClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
