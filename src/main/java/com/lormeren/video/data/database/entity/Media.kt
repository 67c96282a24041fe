/*
 * Serializable record of a media item's type, url, h and w, with an image check.
 */
package com.lormeren.video.data.database.entity

import kotlinx.serialization.Serializable

@Serializable
data class Media(
    val h: Int,
    val type: String,
    val url: String,
    val w: Int
) {
    fun isImg(): Boolean {
        // Exact, case-sensitive match, so "IMG" or "image" returns false.
        return type == "img"
    }
}
