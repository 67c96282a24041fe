package com.lormeren.video.business.onboarding

import androidx.compose.foundation.lazy.LazyListScope

class OnboardingRowContent(
    @JvmField
    val itemCount: Int,
    @JvmField
    val selectedIndex: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Every indicator receives the same selectedIndex, with its own index. An itemCount of 0
        // draws nothing.
        scope.items(itemCount) { PagerIndicatorItem(it, selectedIndex) }
    }
}
