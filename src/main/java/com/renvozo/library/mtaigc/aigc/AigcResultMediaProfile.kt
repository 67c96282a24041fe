package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName

/**
 * The media_profiles of one produced media: what the server tells of the file. [size] is
 * media_data_size, which MediaProfilesDeserializer reads itself.
 */
data class AigcResultMediaProfile(
    @SerializedName("media_data_type")
    val mediaDataType: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val duration: Double? = null,
    @SerializedName("frame_rate")
    val frameRate: Double? = null,
    @SerializedName("data_rate")
    val bitRate: Long? = null,
    val format: String? = null,
    @Transient
    var size: Double? = null,
)
