/*
 * Renders one pager page: it looks up that page's resource id and content by index and passes
 * them, together with the shared indicator and background settings, to OnboardingPageItem.
 */
package com.lormeren.video.business.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import com.lormeren.video.business.home.composeWith

@OptIn(ExperimentalFoundationApi::class)
class OnboardingPagerItem(
    @JvmField
    val showIndicators: Boolean,
    @JvmField
    val indicatorSpacing: Float,
    @JvmField
    val indicatorColor: Long,
    @JvmField
    val pageResIds: List<Int>,
    @JvmField
    val backgroundColor: Long,
    @JvmField
    val pageContents: List<Function2<Composer, Int, Unit>>,
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Both lists are indexed by page, so each needs at least as many entries as the pager has
        // pages, or get throws.
        val pageRes = pageResIds.get(page)
        val content = pageContents.get(page)

        composeWith(composer, 0) {
            // Colors are held as Long and rebuilt with toULong, which keeps the bits as they are;
            // each page content is invoked with a changed value of 0.
            com.lormeren.video.business.onboarding.OnboardingPageItem(showIndicators, indicatorSpacing, Color(indicatorColor.toULong()), pageRes, Color(backgroundColor.toULong())) { content(currentComposer, 0) }
        }
    }
}
