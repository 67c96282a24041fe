package com.renvozo.lib.videocache3.bean

/**
 * What is known of a cached video: the key it is stored under, its total length, its MIME type and
 * the name of its cache folder. Stored as JSON beside the cache.
 */
data class LastVideoInfoBean(
    val sourceUrlName: String,
    val length: Long,
    val mime: String?,
    val realUrlName: String
)
