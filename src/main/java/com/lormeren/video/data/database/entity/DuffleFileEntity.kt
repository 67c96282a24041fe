/*
 * Describes a file by id, URL and size, mapped to the same snake_case JSON keys under both Gson
 * and kotlinx serialization.
 */
package com.lormeren.video.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The url key already matches its property name, so it needs no SerialName.
 */
@Serializable
data class DuffleFileEntity(
    @Expose
    @SerializedName("m_id")
    @SerialName("m_id")
    val mId: String?,
    @Expose
    @SerializedName("url")
    val url: String?,
    @Expose
    @SerializedName("file_size")
    @SerialName("file_size")
    val fileSize: Long = 0L
)
