/*
 * Describes a preview video's address, name, size in pixels and bytes, length, checksum and
 * creation time.
 */
package com.lormeren.video.data.datasource.api.enhance

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

/**
 * Every property has a default, so the class can be built with no arguments.
 */
@Keep
data class WhackyPlayPreviewVideoSnapshot(
    @Expose val url: String = "",
    @Expose val name: String = "",
    @Expose val bgColor: String = "",
    @Expose val width: Int = 0,
    @Expose val height: Int = 0,
    @Expose val durationSec: Int = 0,
    @Expose val sizeBytes: Long = 0L,
    @Expose val md5: String = "",
    @Expose val createTimeUnix: Long = 0L,
)
