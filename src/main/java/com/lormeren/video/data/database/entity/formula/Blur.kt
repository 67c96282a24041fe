/*
 * Holds blur settings and derives a cache file path from the url.
 */
package com.lormeren.video.data.database.entity.formula

import android.net.Uri
import androidx.annotation.Keep
import com.lormeren.video.utils.PathUtils

@Keep
data class Blur(
    val url: String?,
    val type: Int,
    val assetRelativePath: String?,
) {
    /**
     * Null when url is null; otherwise it names the file by the URL's last path segment and is
     * recomputed on each access.
     */
    val path: String? get() = url?.let {
        PathUtils.getCommonCachePath("blur", Uri.parse(url).lastPathSegment)
    }
}
