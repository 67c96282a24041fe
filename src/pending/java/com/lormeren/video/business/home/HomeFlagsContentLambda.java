/*
 * Redraws ProjectItemRow for one HomeProjectItemData, using four stored booleans and three item
 * callbacks, each time Compose invokes it. All values are fixed at construction, so a change in
 * any flag or item needs a new instance.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class HomeFlagsContentLambda implements Function2 {
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final HomeProjectItemData item;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Function1 onThird;
    /**
     * flagA to flagD are positional and pass to ProjectItemRow in this same order. Swapping two
     * boolean arguments still compiles but changes which row state each one controls.
     */
    public HomeFlagsContentLambda(boolean bl2, boolean bl3, boolean bl4, boolean bl5, HomeProjectItemData homeProjectItemData, Function1 function1, Function1 function12, Function1 function13, int changed) {
        this.flagA = bl2;
        this.flagB = bl3;
        this.flagC = bl4;
        this.flagD = bl5;
        this.item = homeProjectItemData;
        this.onFirst = function1;
        this.onSecond = function12;
        this.onThird = function13;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // The fixed mask 1 forces the row to re-run instead of skipping on unchanged arguments.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)1);
        // The callbacks are untyped Function1, so the order onFirst, onSecond, onThird is the only
        // link to the row's handlers.
        HomeScreenKt.ProjectItemRow(this.flagA, this.flagB, this.flagC, this.flagD, this.item, this.onFirst, this.onSecond, this.onThird, composer, n2);
        return Unit.INSTANCE;
    }
}
