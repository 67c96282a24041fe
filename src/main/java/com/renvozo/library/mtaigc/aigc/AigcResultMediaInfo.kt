package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName

/** One produced media of a finished task: [mediaData] is its URL. */
class AigcResultMediaInfo {
    @SerializedName("media_data")
    var mediaData: String? = null

    @SerializedName("media_profiles")
    var mediaProfiles: AigcResultMediaProfile? = null
}
