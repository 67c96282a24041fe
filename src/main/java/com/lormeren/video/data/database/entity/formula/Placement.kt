/*
 * Holds one placeholder's layout, timing, animation and media data, with Gson field naming, and
 * turns it into a placeholder composite effect. buildEffect creates the effect over startPosition
 * and duration, sizes and colours it when it is valid, applies the scale, binds it to the given
 * composite clip, tags it and stores it in effect before returning it.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

import com.lormeren.video.mediakit.MediaKitTouchEvent
import com.lormeren.video.utils.replaceVC2BV
import com.google.gson.annotations.SerializedName
import com.renvozo.library.mtmediakit.ar.effect.model.PlaceHolderCompositeEffect
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange
import com.renvozo.library.mtmediakit.model.clip.MTCompositeClip
import com.nordadex.konnect.logger.Logger

import logging.LoggerProvider

@Keep
data class Placement(
    val angle: Float,
    val animationEffectID: Int,
    val assetId: String?,
    val backgroundColor: Int,
    val borderColor: String?,
    val borderEffectID: Int,
    @SerializedName("borderId")
    val _borderId: String?,
    val borderOpacity: Float,
    val centerX: Float,
    val centerY: Float,
    val configPath: String?,
    val duration: Int,
    val effectID: Int,
    val height: Double,
    val id: String?,
    val isPreset: Boolean,
    val layerIndex: Int,
    val featureTemplateMedia: PlacementMedia?,
    val openingAnimation: Animation?,
    val endingAnimation:Animation?,
    val loopingAnimation: Animation?,
    val groupAnimation: Animation?,
    val scaleX: Float,
    val scaleY: Float,
    val startPosition: Int,
    val width: Double,
    val medias: List<PlacementMedia> = ArrayList()
) {
    /**
     * Recomputed from the raw serialized value on every read; a null raw id stays null.
     */
    val borderId: String?
        get() = _borderId?.replaceVC2BV()

    /**
     * Transient so Gson skips it; buildEffect replaces it on each call.
     */
    @Transient
    var effect: PlaceHolderCompositeEffect? = null

    @Transient
    var lastEffectId: Int? = null

    fun buildEffect(compositeClip: MTCompositeClip, tag: String = ""): PlaceHolderCompositeEffect {
        // Int start and duration are widened to Long, in the same units as the stored data.
        val effect =
            PlaceHolderCompositeEffect.create(startPosition.toLong(), duration.toLong())
        // The logged sx and sy are read from the new track before setScale runs, so they show its
        // initial scale, not scaleX and scaleY.
        Logger.debug(LoggerProvider.getLogger(), "studio_tag", {
            "layer = $layerIndex, w = $width, h = $height, x = $centerX, y = $centerY, sx = ${effect.track.scaleX}, sy = ${effect.track.scaleY}, angle = ${angle}"
        })

        val finalWidth = width.toFloat()
        val finalHeight = height.toFloat()
        // Sizing is skipped for an invalid effect, but setScale below still runs.
        if (effect.isValid) {
            effect.track.setWidthAndHeight(finalWidth, finalHeight)
            effect.model.setWidth(finalWidth)
            effect.model.setHeight(finalHeight)
        }
        effect.setScale(scaleX, scaleY)

        if (effect.isValid) {
            // Opaque yellow clear color for the placeholder
            effect.track.setClearColor(0xffffff00.toInt())
            effect.model.setClearColor(0xffffff00.toInt())
        }

        val binder = effect.attrsConfig
        // The effect acts on the whole composite clip passed in.
        binder.configBindMediaClip(compositeClip).configActionRange(MTAREffectActionRange.RANGE_COMPOSITE)
        effect.setTouchEvent(MediaKitTouchEvent.PLACEHOLDER.text)
        effect.tag = tag

        // Only the latest effect is kept; an earlier one is dropped from this reference, not
        // released here.
        this.effect = effect
        return effect
    }
}
