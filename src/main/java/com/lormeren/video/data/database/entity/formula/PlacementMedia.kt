/*
 * Turns one placement media entry of a formula into a picture-in-picture layer. The constructor
 * fields hold the stored layout, timing and effect settings, and the transient fields hold runtime
 * objects that buildEffect fills in. buildEffect picks a clip for the attached media: a video
 * clip, a photo clip, or a placeholder photo when there is no media or it has no usable size. It
 * then fits that clip into the placement's size, wraps it in a pip bound to the given placeholder
 * effect, and stores the clip and the pip back on this instance. buildEffect also clears media and
 * updates isDefaultMedia, so both reflect the clip that was actually built.
 */
package com.lormeren.video.data.database.entity.formula

import android.content.Context
import androidx.annotation.Keep
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitTouchEvent
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtmediakit.ar.effect.model.PlaceHolderCompositeEffect
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.model.timeline.MTPipModel
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import app.galvolor.GalvoLor

@Keep
data class PlacementMedia(
    val alpha: Double = 1.0,
    val angle: Float = 0f,
    val animationEffectID: Int = 0,
    val animationType: Int = 0,
    val antiShakeMode: Int = 0,
    val assetRelativePath: String? = null,
    val beauty: Beauty? = null,
    val beautyBody: BeautyBody? = null,
    val cameraPosition: Int = 0,
    var centerX: Float? = null,
    var centerY: Float? = null,
    val duration: Int = 0,
    val effectID: Int = 0,
    val endTime: Int = 0,
    val facialReshape: FacialReshape? = null,
    val filter: Filter? = null,
    val fadeInFilter: Filter? = null,
    val fadeOutFilter: Filter? = null,
    val filterAdjust: Adjust? = null,
    val firstFramePath: String? = null,
    val flip: Int = 0,
    val imageUsedBackgrounds: List<ImageUsedBackground>? = null,
    val isFeatureTemplateMedia: Boolean = false,
    val isUsedEnhance: Boolean = false,
    val isUsedRemoveWatermark: Boolean = false,
    val isUsedThreeDimensional: Boolean = false,
    val layer: Layer? = null,
    val localIdentifier: String? = null,
    val makeup: Makeup? = null,
    val origin: Int = 0,
    val originalDuration: Int = 0,
    val originalImagePath: String? = null,
    var scaleX: Float? = null,
    var scaleY: Float? = null,
    val source: Int = 2,
    val speed: Float = 1f,
    val startPosition: Int = 0,
    val startTime: Int = 0,
    val type: Int = 0,
    val volume: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f,
    val isReversed: Boolean = false,
    var rotate: Float? = null,
    var isDefaultMedia: Boolean = true,
) {

    // The transient fields are marked as JVM transient fields, so field-based serializers skip
    // them.
    @Transient
    var media: MediaItem? = null

    @Transient
    var mediaPropertyInfo: MediaPropertyInfo? = null

    @Transient
    var galvoLor: GalvoLor? = null

    @Transient
    var speedMediaClip: MTSpeedMediaClip? = null

    // This is used whenever no usable media exists, and it flags the entry as default media so
    // callers can tell the placeholder was chosen.
    private fun buildDefaultSpeedMediaClip(): MTSpeedMediaClip {
        isDefaultMedia = true
        return MTPhotoClip().apply {
            path = PathUtils.getWorkPlaceholderPath(false)
        }
    }

    suspend fun buildEffect(
        context: Context,
        placement: Placement,
        placeHolderEffect: PlaceHolderCompositeEffect,
    ): GalvoLor {
        // This starts as false, and both placeholder paths set it back to true.
        isDefaultMedia = false
        val placementDuration = placement.duration.toLong()
        // Size used for the placeholder clip when no readable media is set
        var mediaWidth = 813
        var mediaHeight = 1454
        // Photo and placeholder clips keep the placement duration, and only videos take their file
        // duration.
        var mediaDuration = placementDuration

        // A missing media item, or one whose reported width or height is not positive, falls back
        // to the placeholder.
        val speedMediaClip = media?.let { item ->
            val mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(context, item)
            if (mediaPropertyInfo.realWidth <= 0 || mediaPropertyInfo.realHeight <= 0) {
                // Media is cleared so that later readers do not see media that was never used.
                media = null
                return@let buildDefaultSpeedMediaClip()
            } else {
                this.mediaPropertyInfo = mediaPropertyInfo
                mediaWidth = mediaPropertyInfo.realWidth

                mediaHeight = mediaPropertyInfo.realHeight
                if (item is MediaItem.VideoItem) {
                    mediaDuration = mediaPropertyInfo.duration
                    return@let MTVideoClip().apply {
                        oriMusic = MusicValue(0f)
                        path = item.path
                    }
                } else {
                    return@let MTPhotoClip().apply {
                        path = item.path
                    }
                }
            }
        } ?: run {
            media = null
            this.buildDefaultSpeedMediaClip()
        }

        val matrixBox = MatrixBox()
        MatrixUtils.generateCenterCropMatrix(
            placement.width.toInt(),
            placement.height.toInt(),
            mediaWidth,
            mediaHeight,
            matrixBox.matrix
        )
        // This is called before matrixBox.scaleX and scaleY are read below, which fill the clip's
        // scale.
        matrixBox.updateMatrixFloat()

        // The clip is reset to no rotation, no flip and speed 1, and plays from 0 to the placement
        // duration. For example, with a placement duration of 3000, a photo gets endTime 3000 and
        // fileDuration 3000, while an 8000-long video keeps fileDuration 8000 but still ends at
        // 3000.
        speedMediaClip.apply {
            scaleX = matrixBox.scaleX
            scaleY = matrixBox.scaleY
            width = mediaWidth
            height = mediaHeight
            fileRotation = RotateType.ROTATE_0.rawValue
            mvRotation = RotateType.ROTATE_0.rawValue
            horizontalFlipped = false
            verticalFlipped = false
            this.startTime = 0
            this.endTime = placementDuration
            fileDuration = mediaDuration
            this.speed = 1f
        }

        this.speedMediaClip = speedMediaClip
        val pip = GalvoLor.createPip(speedMediaClip, 0)
        // The stored rotate and scaleX are applied on top of the fitted matrix; scaleX is used for
        // both axes, and scaleY is not read here.
        rotate?.let {
            pip.applyRotation(it)
        }
        scaleX?.let {
            pip.setScale(it, it)
        }

        // This ties the pip to the placeholder effect through its specialId.
        pip.attrsConfig.configBindPlaceHolder(placeHolderEffect.specialId)
        // The PIP touch event is a default, and it is replaced by the clip's own touchEventFlag
        // when the pip is valid.
        pip.setTouchEvent(MediaKitTouchEvent.PIP.text)
        if (pip.isValid) {
            val pipModel = pip.model as MTPipModel
            val mtSingleMediaClip = pipModel.clip

            pip.setTouchEvent(mtSingleMediaClip.touchEventFlag)
            val adsorbFlags = mtSingleMediaClip.trackAdsorbFlags
            // The adsorb flags are written to both the track and the model so the two stay the
            // same.
            if (pip.isValid) {
                pip.track.trackAdsorbFlags = adsorbFlags
                pipModel.trackAdsorbFlags = adsorbFlags
            }
        }
        galvoLor = pip
        return pip
    }
}
