/*
 * Holds everything an OnboardingNextBarContainer call needs, including the pager state and the
 * coroutine scope that page moves can run in, and repeats that call when invoked with a Composer.
 */
package com.lormeren.video.business.onboarding;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingNextBarRenderer implements Function2 {
    public final int currentPage;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final int pageCount;
    public final PagerState pagerState;
    public final CoroutineScope scope;

    public OnboardingNextBarRenderer(androidx.compose.ui.Modifier modifier, int pageCount, int currentPage, PagerState pagerState, CoroutineScope scope, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.pagerState = pagerState;
        this.scope = scope;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The flags given to the container are computed by updateChangedFlags from a fixed value.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(196609);
        // pageCount and currentPage are both int, so their order here must match the container's
        // parameters by hand; a swap would compile and show the wrong page position.
        OnboardingScreenViewKt.OnboardingNextBarContainer(this.modifier, this.pageCount, this.currentPage, this.pagerState, this.scope, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
