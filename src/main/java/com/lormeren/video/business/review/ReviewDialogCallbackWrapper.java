/*
 * Holds the arguments of one FeedbackDialog call so the composable can be run again with a new
 * Composer, as a recompose callback would.
 */
package com.lormeren.video.business.review;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReviewDialogCallbackWrapper implements Function2 {
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final boolean enabled;
    /**
     * Compose changed-flags from the original call; defaults is passed through unchanged as the
     * default-parameter mask.
     */
    public final int changed;
    public final int defaults;

    public ReviewDialogCallbackWrapper(int changed, int defaults, Function0 primaryAction, Function0 secondaryAction, boolean enabled) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        // The second argument's Integer is unboxed and dropped, so null throws; the stored flags
        // are what reach FeedbackDialog.
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        // Bit 0 of changed is always
        // set.
        GoogleReviewDialogViewKt.FeedbackDialog(this.primaryAction, this.secondaryAction, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
