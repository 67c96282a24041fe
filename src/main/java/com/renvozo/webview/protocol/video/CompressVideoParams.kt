package com.renvozo.webview.protocol.video

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * Parameters of the page's compressVideo call: the local video to compress.
 */
class CompressVideoParams : UnProguard {
    @SerializedName("src")
    var src: String = ""
}
