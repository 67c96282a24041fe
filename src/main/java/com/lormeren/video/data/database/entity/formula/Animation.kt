/*
 * Value holder describing one animation by id, asset, config path and timing values, with a mapped
 * id lookup.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.lormeren.video.utils.replaceVC2BV

@Keep
data class Animation(
    val animationId: String?,
    val assetId: String?,
    val configPath: String?,
    val duration: Int,
    val isPreset: Boolean,
    val maxDuration: Int,
    val start: Int,
    val type: Int
) {
    /**
     * Returns animationId passed through replaceVC2BV, or null when animationId is null.
     */
    fun getMId(): String? {
        return animationId?.replaceVC2BV()
    }
}
