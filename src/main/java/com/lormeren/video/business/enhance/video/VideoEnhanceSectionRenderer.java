/*
 * Restart lambda for the AI repair dialog: it stores every argument of one AiRepairDialog call,
 * and each invoke with a Composer replays that call with the same callbacks, items and flags.
 */
package com.lormeren.video.business.enhance.video;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoEnhanceSectionRenderer implements Function2 {
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final List items;
    public final Function1 onSelect;
    public final boolean enabled;
    public final Function0 onAction;
    public final int changed;
    public final int defaults;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The incoming flags value is not passed on; invoke(Composer, int) uses the stored changed
        // and defaults values instead.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public void invoke(Composer composer, int i) {
        // changed | 1 sets the force bit so the replayed call recomposes, and defaults is passed
        // unchanged so the same parameters stay defaulted.
        AiRepairScreenKt.AiRepairDialog(this.onDismiss, this.onConfirm, this.items, this.onSelect, this.enabled, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
    }

    public VideoEnhanceSectionRenderer(Function0 onDismiss, Function0 onConfirm, List items, Function1 onSelect, boolean enabled, Function0 onAction, int changed, int defaults) {
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.items = items;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.onAction = onAction;
        this.changed = changed;
        this.defaults = defaults;
    }
}
