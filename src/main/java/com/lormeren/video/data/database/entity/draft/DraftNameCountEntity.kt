/*
 * Mutable record pairing a draft name with a count and last-modified timestamp.
 */
package com.lormeren.video.data.database.entity.draft

data class DraftNameCountEntity(
    var name: String,
    var count: Int = 0,
    var lastModifiedTime: Long = 0L
)
