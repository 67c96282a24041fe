/*
 * Text item with placement, timing, layers and ids; effect never stores a value, and getMId
 * converts the id through replaceVC2BV.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.lormeren.video.utils.replaceVC2BV
import com.renvozo.library.mtmediakit.ar.effect.model.TextEffect

@Keep
data class Text(
    val assetId: String?,
    val categoryId: String?,
    var centerX: Float,
    var centerY: Float,
    val duration: Int,
    var effectID: Int? = null,
    val end: Int,
    val flip: Int,
    val id: String?,
    val isInitialized: Boolean,
    var isPreset: Boolean = false,
    var layerIndex: Int,
    var rotate: Float,
    var scale: Float,
    val start: Int,
    val textLayers: List<TextLayer>?,
    val themeId: String?,
    var addByUser:Boolean=false,
) {
    /**
     * Declared outside the constructor and marked JVM-transient, so equals, hashCode and copy
     * ignore it.
     */
    @Transient
    var lastEffectId: Int? = null;

    // effect 始终返回空，赋值时清空 effectID
    var effect: TextEffect?
        get() {
            return null
        }
        set(value) {
            effectID = null
        }


    /**
     * A null id gives null.
     */
    fun getMId(): String? {
        return id?.replaceVC2BV()
    }
}
