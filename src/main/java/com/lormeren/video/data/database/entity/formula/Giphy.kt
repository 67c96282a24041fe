/*
 * Holds one giphy layer's position, timing, animations and source URL, and maps that URL to a file
 * name under the shared giphy cache folder.
 */
package com.lormeren.video.data.database.entity.formula

import android.net.Uri
import androidx.annotation.Keep
import com.lormeren.video.utils.PathUtils

@Keep
data class Giphy(
    val centerX: Float,
    val centerY: Float,
    val configPath: String?,
    val duration: Int,
    val end: Int,
    val giphySize: List<Int>?,
    val id: String?,
    val isPreset: Boolean,
    val layerIndex: Int,

    val openingAnimation: Animation?,
    val endingAnimation: Animation?,
    val loopingAnimation: Animation?,
    val groupAnimation: Animation?,

    val originalDuration: Int,
    val rotate: Float,
    val scale: Float,
    val start: Int,
    val thumbImage: String?,
    val url: String?,
    val flip: Boolean
) {

    /**
     * Gives null when url is null; otherwise a URL ending in /abc.gif yields cache entry abc.gif
     * under "giphy".
     */
    fun getPath(): String? {
        return url?.let {
            PathUtils.getCommonCachePath("giphy", Uri.parse(it).lastPathSegment)
        }
    }
}
