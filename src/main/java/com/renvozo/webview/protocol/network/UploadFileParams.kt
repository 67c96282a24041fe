/*
 * Request fields for starting and aborting uploads, filled by Gson from the JSON keys named in
 * @SerializedName; a key absent from the JSON keeps its initial value, such as type video,
 * extension mp4 and method POST.
 */
package com.renvozo.webview.protocol.network

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

class UploadFileParams : UnProguard {
    @SerializedName("taskId")
    var taskId = ""

    @SerializedName("appKey")
    var appKey = ""

    @SerializedName("type")
    var type = "video"

    @SerializedName("extension")
    var extension = "mp4"

    @SerializedName("filePath")
    var filePath = ""

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("method")
    var method = "POST"

    @SerializedName("header")
    var header: HashMap<String, String>? = null

    @SerializedName("formData")
    var formData: HashMap<String, String>? = null

    @SerializedName("timeout")
    var timeout: Long = 0

    @SerializedName("timeInterval")
    val timeInterval: Int = 200 // 上传进度回调时间

    /**
     * Merge key for UploadManager is the plain concatenation of appKey, filePath, type and
     * extension, so appKey a, filePath /v.mp4 and the defaults give a/v.mp4videomp4.
     */
    val key: String
        get() = appKey + filePath + type + extension
}
