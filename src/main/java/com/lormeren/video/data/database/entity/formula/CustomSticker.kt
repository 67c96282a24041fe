/*
 * Holds one sticker's placement, timing, animations and asset references, with a size and a local
 * cache path derived from the stored fields.
 */
package com.lormeren.video.data.database.entity.formula

import android.net.Uri
import android.util.SizeF

import androidx.annotation.Keep

import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtmediakit.ar.effect.model.StickerEffect

@Keep
data class CustomSticker(
    val assetRelativePath: String?,
    var centerX: Float,
    var centerY: Float,
    val configPath: String?,
    val duration: Int,
    val end: Int,
    val id: String?,
    val imageType: Int,
    val isPreset: Boolean,
    var layerIndex: Int,
    val openingAnimation: Animation?,
    val endingAnimation: Animation?,
    val loopingAnimation: Animation?,
    val groupAnimation: Animation?,
    var rotate: Float,
    var scale: Float,
    val size: List<Float>?,
    val start: Int,
    val thumbImage: String?,
    val url: String?,
    val flip: Boolean,
    var effectID: Int?,
) {
    // The effect is never kept; assigning one only clears effectID.
    @Transient
    var effect: StickerEffect? = null
        get() = null
        set(value) {
            field = null
            effectID = null
        }

    /**
     * Marked transient, so serializers that skip transient fields leave it out.
     */
    @Transient
    var lastEffectId: Int? = null

    fun formatSize(): SizeF? {
        // Only a two-element list becomes a size, so [120f, 80f] gives width 120 and height 80,
        // while null or any other length gives null.
        return size?.takeIf { it.size == 2 }?.let { it1 -> SizeF(it1[0], it1[1]) }
    }

    /**
     * Uses only the URL's last path segment, so URLs ending in the same file name share one path,
     * and a null URL gives null.
     */
    val path: String?
        get() = url?.let { PathUtils.getCommonCachePath("customSticker", Uri.parse(it).lastPathSegment) }
}
