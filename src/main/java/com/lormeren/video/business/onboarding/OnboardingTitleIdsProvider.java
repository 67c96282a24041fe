/*
 * Builds a new mutable list of three fixed integer ids on each call, so a caller can change its
 * copy without affecting later calls.
 */
package com.lormeren.video.business.onboarding;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class OnboardingTitleIdsProvider implements Function0<List<Integer>> {
    @Override
    public final List<Integer> invoke() {
        OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
        return CollectionsKt.arrayListOf(2131886668, 2131886674, 2131886667);
    }
}
