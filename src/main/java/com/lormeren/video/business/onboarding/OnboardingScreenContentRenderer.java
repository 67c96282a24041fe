/*
 * Captures the full argument set for OnboardingScreenContent, including the pager state, the
 * pages, the title ids and the page-change and finish callbacks. It redraws that content when
 * invoked with a Composer.
 */
package com.lormeren.video.business.onboarding;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OnboardingScreenContentRenderer implements Function2 {
    public final boolean enabled;
    public final float height;
    public final PagerState pagerState;
    public final long padding;
    public final List pages;
    public final Function1 onPageChanged;
    public final Function0 onFinish;
    public final long spacing;
    public final androidx.compose.ui.Modifier modifier;
    public final List titleIds;

    public OnboardingScreenContentRenderer(androidx.compose.ui.Modifier modifier, boolean enabled, float height, PagerState pagerState, long padding, List pages, long spacing, List titleIds, Function1 onPageChanged, Function0 onFinish, int changed) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.height = height;
        this.pagerState = pagerState;
        this.padding = padding;
        this.pages = pages;
        this.spacing = spacing;
        this.titleIds = titleIds;
        this.onPageChanged = onPageChanged;
        this.onFinish = onFinish;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // Changed flags for the content call are derived through updateChangedFlags from a fixed
        // value.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(806903809);
        // The order must match the constructor and OnboardingScreenContent exactly: padding and
        // spacing are both long, and pages and titleIds are both raw Lists, so a swap would not be
        // caught by type checks.
        OnboardingScreenViewKt.OnboardingScreenContent(this.modifier, this.enabled, this.height, this.pagerState, this.padding, this.pages, this.spacing, this.titleIds, this.onPageChanged, this.onFinish, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
