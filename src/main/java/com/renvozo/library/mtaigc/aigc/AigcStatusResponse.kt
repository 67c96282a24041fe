package com.renvozo.library.mtaigc.aigc

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The state of a cloud task as the submit and status calls return it: [status] 10 is success, a
 * status below 10 is still queued or running, any other is a final failure.
 */
class AigcStatusResponse {
    var status: Int = 0
    var progress: Float = 0f

    /** Seconds the server expects the task still needs; zero or less when it gives none. */
    @SerializedName("forecast_time")
    var forecastTime: Int = 0

    var result: Result? = null

    /** The whole body the response was parsed from; set by ResponseBean.parse, never serialized. */
    @Transient
    var serverResponse: String? = null

    fun isProcessing(): Boolean = status < 10

    class Result {
        var id: String = ""
        var urls: MutableList<String>? = null
        var parameters: Map<String, JsonElement>? = null

        @SerializedName("media_info_list")
        var resultMediaInfoList: List<AigcResultMediaInfo>? = null
    }

    companion object {
        /** A stored response (the serverResponse or toJson of an earlier one) read back. */
        @JvmStatic
        fun fromJson(json: String): AigcStatusResponse =
            Gson().fromJson(json, AigcStatusResponse::class.java)

        /** A still-running response for a task known only by its id, to resume polling it. */
        @JvmStatic
        fun fromTaskId(taskId: String): AigcStatusResponse = AigcStatusResponse().apply {
            result = Result().apply { id = taskId }
        }
    }
}
