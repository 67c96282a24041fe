/*
 * Handles a quick-function click. It sets the analytics source, records the click and tracks the
 * mapped feature name. It then marks where the next album was opened from and passes the feature
 * id on. The Int argument is unused.
 */
package com.lormeren.video.business.home

import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.data.repository.FeatureRepository
import tracking.AnalyticsContext

class QuickFunctionClickHandler(
    private val stateHolder: HomeScreenStateHolder,
    private val onFeatureSelected: (String) -> Unit
) : Function2<Int, FeatureRepository.Feature, Unit> {
    override fun invoke(p1: Int, feature: FeatureRepository.Feature) {
        AnalyticsContext.source = "工具箱"
        stateHolder.analyzeFuncClick(feature.analytic)
        // Tracking is skipped when the mapper returns null for this id.
        FeatureNameMapper.mapFeatureName(feature.featureid)
            ?.let {
                stateHolder.trackDayuHomeQuickFunctionClick(it)
            }
        stateHolder.setNextAlbumDayuFrom("quick_entrance_function")
        // Called last, so every source value is already set when the callback runs.
        onFeatureSelected(feature.featureid)
    }
}
