/*
 * Value holder for a background: color, texture, blur and placement settings, with a mapped
 * texture id. It also carries runtime-only effect fields that JVM serialization skips and data
 * class equality ignores.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.lormeren.video.utils.replaceVC2BV
import com.renvozo.library.mtmediakit.ar.effect.model.BgEffect

@Keep
data class Background(
    val assetId: String?,
    val color: String?,
    val configPath: String?,
    var effectID: Int?,
    val gaussianBlurLevel: Int,
    val isPreset: Boolean,
    val placementIndex: Int,
    val textureId: String?,
    val type: Int,
    val blur: Blur?
) {
    /**
     * Returns textureId passed through replaceVC2BV, or null when textureId is null.
     */
    fun getMId(): String? {
        return textureId?.replaceVC2BV()
    }

    @Transient
    private var effect_: BgEffect? = null

    // The effect is never kept: reads give null and writes are ignored.
    var effect: BgEffect?
        get() = null
        set(value) {}

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    @Transient
    var lastEffectId: Int? = null
}
