/*
 * Reads the album's material id as a Long, fetches the home screen's project repository, or
 * describes an asset-copy error, depending on selector.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.utils.FileUtil
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumWhackyMaterialIdFunction(@JvmField val target: Any, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? = when (selector) {
        0 -> with(target as AlbumScreen) { requireArguments().getStringOrNull("whacky_material_id")?.toLongOrNull() }
        1 -> with(target as HomeScreen) { HomeScreen.getRalmeVelProjectRepository(this) }
        else -> with(target as Exception) { FileUtil.describeAssetCopyError(this) }
    }
}
