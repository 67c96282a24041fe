package com.lormeren.video.business.ralmevel

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Video.Media

/** The phone's videos (these ids, each this long), as MediaStore serves them to the album. */
internal class Gallery(private val ids: Set<Long>, private val durationMs: Long) : ContentProvider() {
    override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
        MatrixCursor(columns).apply {
            for (id in ids.filter { "$it" == args?.get(0) }) addRow(columns!!.map {
                mapOf(Media._ID to id, Media.DATA to "/sdcard/$id.mp4", Media.DISPLAY_NAME to "$id.mp4",
                    Media.MIME_TYPE to "video/mp4", Media.DURATION to durationMs)[it] ?: 1
            })
        }
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0
}
