/*
 * Holds the metadata of one material-center video: its URL, name, background color, pixel size,
 * duration, byte size, MD5 and creation time.
 */
package com.lormeren.video.business.home

data class MaterialCenterVideoFile(
    val url: String,
    val name: String,
    val bgColor: String,
    val width: Int,
    val height: Int,
    val durationSec: Int,
    val sizeBytes: Long,
    val md5: String,
    val createTimeUnix: Long
)
