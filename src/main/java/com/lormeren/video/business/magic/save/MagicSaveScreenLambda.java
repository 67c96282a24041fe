/*
 * Captures every argument of one MagicSaveScreenContent call, including its changed and default
 * bitmasks, so the Compose runtime can later call invoke with a Composer and rerun that same call.
 */
package com.lormeren.video.business.magic.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.subscription.SubAnalyticsSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that recomposes MagicSaveScreenContent with its captured arguments.
 */
public final class MagicSaveScreenLambda implements Function2 {
    /**
     * Arguments are stored as given, in the order they are later passed back to
     * MagicSaveScreenContent; the last two ints are the original call's changed and default masks.
     */
    public MagicSaveScreenLambda(Function0 onBackClick, Function0 onRetryClick, Function0 onDismissClick, Function0 onShareClick, Function0 onSaveClick, List items, SubAnalyticsSource analyticsSource, int selectedIndex, long sourceId, Function1 onItemClick, boolean isPro, int changed, int defaults) {
        this.onBackClick = onBackClick;
        this.onRetryClick = onRetryClick;
        this.onDismissClick = onDismissClick;
        this.onShareClick = onShareClick;
        this.onSaveClick = onSaveClick;
        this.items = items;
        this.analyticsSource = analyticsSource;
        this.selectedIndex = selectedIndex;
        this.sourceId = sourceId;
        this.onItemClick = onItemClick;
        this.isPro = isPro;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The stored changed mask gets its lowest bit set (for example 0 becomes 1), and both
        // masks pass through updateChangedFlags before the call is replayed with the new Composer.
        MagicSaveScreenViewKt.MagicSaveScreenContent(this.onBackClick, this.onRetryClick, this.onDismissClick, this.onShareClick, this.onSaveClick, this.items, this.analyticsSource, this.selectedIndex, this.sourceId, this.onItemClick, this.isPro, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$default), 0);
        return Unit.INSTANCE;
    }

    public final Function0 onBackClick;
    public final Function0 onRetryClick;
    public final Function0 onDismissClick;
    public final Function0 onShareClick;
    public final Function0 onSaveClick;
    public final List items;
    public final SubAnalyticsSource analyticsSource;
    public final int selectedIndex;
    public final long sourceId;
    public final Function1 onItemClick;
    public final boolean isPro;
    /**
     * Bitmask from the original call, replayed on every restart together with the default mask
     * below.
     */
    public final int $$changed;
    public final int $$default;
}
