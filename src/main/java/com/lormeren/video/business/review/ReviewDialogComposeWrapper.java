/*
 * Replays a ReviewDialogWindow call with a supplied Composer, using the dismiss callback, selected
 * index, select callback and enabled flag captured at construction.
 */
package com.lormeren.video.business.review;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReviewDialogComposeWrapper implements Function2 {
    public final Function0 onDismiss;
    public final int selectedIndex;
    public final Function1 onSelect;
    public final boolean enabled;
    public final int changed;
    /**
     * Default-parameter mask, handed to ReviewDialogWindow as is, while changed gets its lowest
     * bit forced on.
     */
    public final int defaults;

    public ReviewDialogComposeWrapper(Function0 onDismiss, int selectedIndex, Function1 onSelect, boolean enabled, int changed, int defaults) {
        this.onDismiss = onDismiss;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        // The Integer argument is read only by unboxing, which fails on null; the stored changed
        // value is used in its place.
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        GoogleReviewDialogViewKt.ReviewDialogWindow(this.onDismiss, this.selectedIndex, this.onSelect, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
