/*
 * Holds one sticker's placement, timing, animation and pack data, with position, rotation, scale
 * and layer mutable while identity and timing stay fixed after construction.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.lormeren.video.utils.replaceVC2BV
import com.renvozo.library.mtmediakit.ar.effect.model.StickerEffect

@Keep
data class Sticker(
    val assetId: String? = null,
    var centerX: Float = 0f,

    var centerY: Float = 0f,
    val configPath: String? = null,
    val duration: Int = 0,
    var effectID: Int? = null,
    val end: Int = 0,
    val id: String? = null,
    var isPreset: Boolean = false,
    var layerIndex: Int = 0,
    val openingAnimation: Animation? = null,
    val endingAnimation: Animation? = null,
    val loopingAnimation: Animation? = null,
    val groupAnimation: Animation? = null,
    val packId: String? = null,
    var rotate: Float = 0f,
    var scale: Float = 1.0f,
    val start: Int = 0,
    val stickerType: Int = 0,
    val flip: Boolean = false,
    val fontSize: MutableList<Int> = mutableListOf()
) {
    @Transient
    var lastEffectId: Int? = null

    @Transient
    var stickerInfoEntity: StickerPackTagEntity.StickerInfoEntity? = null

    /**
     * Recomputed on every read from id through replaceVC2BV; null when id is null.
     */
    val mId get() = id?.replaceVC2BV()

    // Assigning an effect only clears the stored effect id; reading always yields null.
    var effect: StickerEffect?
        get() = null
        set(value) {
            effectID = null
        }

}
