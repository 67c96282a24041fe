/*
 * Holds one hot-pick entry: its display data plus effect and material ids, cost and generation
 * parameters.
 */
package com.lormeren.video.business.home

import com.lormeren.video.R
import com.lormeren.video.business.whacky.WhackyPlaySceneType

/**
 * The defaults give a single-image Picture item costing 0 credits with a 15-second video limit.
 * coverUrl and videoFile must be passed but may be null.
 */
data class HotPickItem(
    val id: String,
    val title: String,
    val categoryId: String? = null,
    val placeholderDrawableRes: Int = R.drawable.main_content_failure,
    val coverUrl: String?,
    val badge: HotPickBadge,
    val effectId: Long,
    val materialId: Long,
    val creditCost: Int = 0,
    val sceneTypes: Set<WhackyPlaySceneType> = setOf(WhackyPlaySceneType.Picture),
    val videoDurationLimitSec: Int = 15,
    val aigcParamsJson: String,
    val videoFile: MaterialCenterVideoFile?,
    val imageCount: Int = 1,
    val isLoadFailurePlaceholder: Boolean = false
)
