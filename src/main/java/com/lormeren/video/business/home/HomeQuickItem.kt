package com.lormeren.video.business.home

import com.lormeren.video.data.repository.FeatureRepository

/**
 * feature may be null, so callers must handle items that carry only an id.
 */
internal data class HomeQuickItem(val id: String, val feature: FeatureRepository.Feature?)
