/*
 * Holds one album bucket's id, display name, size and thumbnail Uri.
 */
package com.lormeren.video.business.album

import android.net.Uri

data class BucketItem(
    val id: Long,
    val displayName: String,
    val size: Int,
    val thumbnailUri: Uri
)
