/*
 * Holds one banner read from JSON with Gson. SerializedName maps keys such as id and cover_pic
 * onto these properties.
 */
package com.renvozo.library.mtsubxml.api

import com.google.gson.annotations.SerializedName

data class VipSubBanner(
    @SerializedName("id")
    val bannerId: Long,
    /** @see VipSubBanner.isVipType */
    @SerializedName("type")
    val type: Int,
    @SerializedName("cover_pic")
    val coverUri: String,
    @SerializedName("video")
    val videoUri: String?,
    @SerializedName("scheme")
    val scheme: String?,

    @SerializedName("pageCover")
    val pageCover: String? = null,
    @SerializedName("tab_button_text")
    val tab_button_text: String? = null,
    @SerializedName("banner_title")
    val banner_title: String = "",
    @SerializedName("front_picture_url")
    val front_picture_url: String? = null,
) {
    /**
     * This is true only when type equals 2; any other value gives false.
     */
    val isVipType: Boolean
        get() = 2 == type

}
