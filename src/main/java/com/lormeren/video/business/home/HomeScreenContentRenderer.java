/*
 * Captures every HomeScreen argument together with two flag words so that, when invoked with a
 * Composer, it redraws HomeScreenKt2.HomeScreen from them and returns Unit. The int passed to
 * invoke is ignored; only the stored flags shape what HomeScreen receives.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContentRenderer implements Function2 {
    public final androidx.compose.foundation.layout.PaddingValues paddingValues;
    public final SubscriptionStateHolder subscriptionState;
    public final List list1;
    public final List list2;
    public final List list3;
    public final boolean enabled;
    public final Function0 onA;
    public final Function0 onB;
    public final Function1 onC;
    public final Function0 onD;
    public final Function0 onE;
    public final Function1 onF;
    public final Function1 onG;
    public final int changed;
    public final int changed1;

    public HomeScreenContentRenderer(androidx.compose.foundation.layout.PaddingValues paddingValues, SubscriptionStateHolder subscriptionState, List list1, List list2, List list3, boolean enabled, Function0 onA, Function0 onB, Function1 onC, Function0 onD, Function0 onE, Function1 onF, Function1 onG, int changed, int changed1) {
        this.paddingValues = paddingValues;
        this.subscriptionState = subscriptionState;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.enabled = enabled;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
        this.onD = onD;
        this.onE = onE;
        this.onF = onF;
        this.onG = onG;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The stored first flag word gets bit 0 set before updateChangedFlags, so a stored 6 is
        // passed on as 7 and a stored 7 stays 7.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Arguments follow the constructor order, and the second flag word goes through
        // updateChangedFlags without the extra bit, so the two words must not be swapped.
        HomeScreenKt2.HomeScreen(this.paddingValues, this.subscriptionState, this.list1, this.list2, this.list3, this.enabled, this.onA, this.onB, this.onC, this.onD, this.onE, this.onF, this.onG, composer, changedBits, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
