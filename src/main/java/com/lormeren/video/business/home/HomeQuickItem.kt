/*
 * Pairs a quick-entry id with its feature, which may be null.
 */
package com.lormeren.video.business.home

import com.lormeren.video.data.repository.FeatureRepository

data class HomeQuickItem(@JvmField val id: String, @JvmField val feature: FeatureRepository.Feature?)
