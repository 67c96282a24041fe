/*
 * Maps the JSON keys force, store_url, title, body and btn. Missing keys leave force at 0 and the
 * text fields null.
 */
package com.lormeren.video.data.repository

import com.google.gson.annotations.SerializedName

data class ForcedUpgradeConfig(
    @SerializedName("force") var force: Int = 0,
    @SerializedName("store_url") var storeUrl: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("body") var body: String? = null,
    @SerializedName("btn") var button: String? = null,
)
