/*
 * Reacts to a tap on a feature by sending analytics through HomeScreenStateHolder, then passing
 * the feature's id to onFeatureSelected.
 */
package com.lormeren.video.business.home

import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.data.repository.FeatureRepository

internal class FeatureClickHandler(
    private val stateHolder: HomeScreenStateHolder,
    private val onFeatureSelected: (String) -> Unit,
) : (FeatureRepository.Feature) -> Unit {
    override fun invoke(feature: FeatureRepository.Feature) {
        stateHolder.analyzeFuncClick(feature.analytic)
        // The icon-click event is sent only when FeatureNameMapper returns a non-null name. The
        // onFeatureSelected call below runs either way.
        FeatureNameMapper.mapFeatureName(feature.featureid)?.let {
            stateHolder.trackDayuHomeIconClick("function_icon", it)
        }
        onFeatureSelected(feature.featureid)
    }
}
