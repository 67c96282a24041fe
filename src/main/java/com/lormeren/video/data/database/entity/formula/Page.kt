/*
 * Page holds one formula page's deserialized settings, and buildClip turns its duration and frame
 * size into a composite clip kept in the clip field. Set frameType before calling buildClip, since
 * the clip's width and height are read from it.
 */
package com.lormeren.video.data.database.entity.formula

import logging.LoggerProvider
import androidx.annotation.Keep
import com.lormeren.video.mediakit.RotateType
import com.renvozo.library.mtmediakit.model.clip.MTCompositeClip
import com.nordadex.konnect.logger.Logger

@Keep
data class Page(
    val assetId: String?,
    val background: Background?,
    val coverName: String?,
    val customStickers: List<CustomSticker>?,
    val duration: Int,
    val enableFunctionTemplate: Boolean,
    val giphys: List<Giphy>?,
    val graphics: List<Graphic>?,
    val hasPlayed: Boolean,
    val index: Int,
    val isPlacementTop: Boolean,
    val isPreset: Boolean,
    val logos: List<Logo>?,
    val music: Music?,
    val placement: List<Placement>?,
    val stickers: List<Sticker>?,
    val templateThemeId: String?,
    val texts: List<Text>?,
    val volume: Int
) {
    /**
     * Marked transient so JVM serialization skips it; it stays null until buildClip runs, and each
     * call replaces it.
     */
    @Transient
    var clip: MTCompositeClip? = null

    /**
     * Defaults to 9:16; changing it later does not resize an already built clip.
     */
    @Transient
    var frameType: FrameType = FrameType.F_9V16

    // Builds an unrotated, centered composite clip spanning the whole page duration.
    fun buildClip(): MTCompositeClip {
        Logger.debug(
            LoggerProvider.logger(),
            "studio_tag",
            { "pageDuration = $duration" }
        )
        this.clip = MTCompositeClip().apply {
            setWidth(frameType.width)
            setHeight(frameType.height)
            setFileRotation(RotateType.ROTATE_0.rawValue)
            setMVRotation(RotateType.ROTATE_0.rawValue)
            setHorizontalFlipped(false)
            setVerticalFlipped(false)
            setStartTime(0)
            // End time and file duration both equal duration, so a page of 5000 spans 0 to 5000.
            setEndTime(this@Page.duration.toLong())
            setFileDuration(this@Page.duration.toLong())
            setCenterX(0.5f)
            setCenterY(0.5f)
        }
        // The clip was assigned just above, so the non-null assertion does not fail here.
        return clip!!
    }
}
