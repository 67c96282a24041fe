/*
 * Holds a media clip together with its speed clip and property info, compared and copied by all
 * three fields.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.mediakit.MediaPropertyInfo
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip

data class EraserVideoClipBundle(
    val mediaClip: MTMediaClip,
    val speedClip: MTSpeedMediaClip,
    val clipProperty: MediaPropertyInfo,
)
