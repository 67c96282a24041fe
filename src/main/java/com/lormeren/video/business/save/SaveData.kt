/*
 * Holds the type, target URI, width, height, duration and optional cover of saved media;
 * withSaveUri returns a copy that points at another URI.
 */
package com.lormeren.video.business.save

import android.net.Uri
import com.lormeren.video.mediakit.MediaType

/**
 * 保存图片、视频时，相关路径、大小
 */
data class SaveData(
    val type: MediaType,
    val saveUri: Uri,
    val width: Int,
    val height: Int,
    val duration: Long = 0L,
    var coverUri: Uri? = null
){
    fun withSaveUri(uri: Uri): SaveData = copy(saveUri = uri)
}
