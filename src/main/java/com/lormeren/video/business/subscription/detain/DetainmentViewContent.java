/*
 * Restart lambda that SubscriptionDetainmentView registers with its ScopeUpdateScope. It lets
 * Compose recompose that function alone, using the same reason, reason list and callbacks as on
 * the last run.
 */
package com.lormeren.video.business.subscription.detain;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Reruns SubscriptionDetainmentView with the captured arguments. The constructor's changed value
 * is not kept; RecomposeScopeImplKt.updateChangedFlags(7) is passed instead.
 */
public final class DetainmentViewContent implements Function2 {
    public final Reason $reason;
    public final List $reasons;
    public final Function1 $onReasonSelected;
    public final Function0 $onDismiss;
    public final Function1 $onSubmit;

    /**
     * All fields are final and captured once, so a restart always uses the values from the
     * composition that created this instance.
     */
    public DetainmentViewContent(Reason reason, List reasons, Function1 onReasonSelected, Function0 onDismiss, Function1 onSubmit, int changed) {
        this.$reason = reason;
        this.$reasons = reasons;
        this.$onReasonSelected = onReasonSelected;
        this.$onDismiss = onDismiss;
        this.$onSubmit = onSubmit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(7);
        SubscriptionDetainmentViewKt.SubscriptionDetainmentView(this.$reason, this.$reasons, this.$onReasonSelected, this.$onDismiss, this.$onSubmit, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
