/*
 * Stores the pages, the page-change and finish callbacks and the title ids, then replays an
 * OnboardingIndicator call with them whenever it is invoked with a Composer.
 */
package com.lormeren.video.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OnboardingIndicatorRenderer implements Function2 {
    public final List pages;
    public final Function1 onPageChanged;
    public final Function0 onFinish;
    public final List titleIds;

    public OnboardingIndicatorRenderer(List pages, Function1 onPageChanged, Function0 onFinish, List titleIds, int changed) {
        this.pages = pages;
        this.onPageChanged = onPageChanged;
        this.onFinish = onFinish;
        this.titleIds = titleIds;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The changed flags passed on come from updateChangedFlags applied to a fixed value.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(3121);
        // The raw List fields give no element type checks, so pages and titleIds could be swapped
        // without any error at this call.
        OnboardingScreenViewKt.OnboardingIndicator(this.pages, this.onPageChanged, this.onFinish, this.titleIds, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
