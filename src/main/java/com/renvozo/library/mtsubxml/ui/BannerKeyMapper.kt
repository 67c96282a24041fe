/*
 * Builds a string key for a banner by joining its id, type, cover URI and three optional media
 * fields with colons; a null optional field becomes an empty segment.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.VipSubBanner

class BannerKeyMapper : (VipSubBanner) -> String {
    override operator fun invoke(it: VipSubBanner): String {
        return listOf(
            it.bannerId,
            it.type,
            it.coverUri,
            it.videoUri ?: "",
            it.pageCover ?: "",
            it.front_picture_url ?: ""
        ).joinToString(":")
    }
}
