/*
 * Kept data class describing one music clip in a formula, with timing, volume, mute and identity
 * fields, plus a derived id.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.lormeren.video.utils.replaceVC2BV

@Keep
data class Music(
    val assetId: String?,
    val configPath: String?,
    val cutStartTime: Int,//起始裁剪时间
    val duration: Int,
    var effectID: Int?,
    val isMuted: Boolean,
    val isPreset: Boolean,
    val musicId: String?,
    val name: String?,
    val originalDuration: Int,
    val singer: String?,
    val start: Int,
    val themeId: String?,
    val volume: Int,
) {
    /**
     * Recomputed on each read: null when musicId is null, otherwise musicId passed through
     * replaceVC2BV.
     */
    val mId: String?
        get() {
            return if (musicId != null) {
                musicId.replaceVC2BV()
            } else null
        }
}
