/*
 * Carries the settings for one effect as a single value. Because it implements EnhanceCallback, it
 * can be passed wherever EnhanceApi takes a callback.
 */
package com.lormeren.video.data.datasource.api.enhance

import androidx.annotation.Keep
import com.lormeren.video.business.whacky.WhackyPlaySceneType
import com.google.gson.annotations.Expose

/**
 * Keep stops the shrinker from renaming these fields, and Expose marks each for Gson. By default
 * sceneTypes holds only the Picture gateway value and the video limit is 15 seconds.
 */
@Keep
data class WhackyPlayEnhanceParams(
    @Expose val materialAigcParamsJson: String,
    @Expose val effectName: String? = null,
    @Expose val effectId: Long = 0L,
    @Expose val creditCost: Int = 0,
    @Expose val sceneTypes: List<String> = listOf(WhackyPlaySceneType.Picture.gatewayValue),
    @Expose val videoDurationLimitSec: Int = 15,
    @Expose val materialCenterId: Long = 0L,
    @Expose val categoryId: String? = null,
    @Expose val coverImageUrl: String? = null,
    @Expose val previewVideo: WhackyPlayPreviewVideoSnapshot? = null,
    @Expose val imagePaths: List<String> = emptyList(),
) : EnhanceCallback
