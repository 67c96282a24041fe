/*
 * Groups three nullable cover fields: a URI, a path and previewFrameUs.
 */
package com.lormeren.video.business.autoretouch

import android.net.Uri

data class CoverData(
    val coverUri: Uri?,
    val coverPath: String?,
    val previewFrameUs: Long?
)
