package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 获取所有配置
 */
data class GetConfigAllData(

    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("error_code")
    var error_code: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("data")
    var data: Data? = null,
) {
    // camelCase names of the JSON fields above, as the callers read them
    var errorCode: String
        get() = error_code
        set(value) {
            error_code = value
        }

    /**
     * Every field has a default, so a no-argument constructor exists and keys missing from the
     * JSON keep these defaults instead of null.
     */
    data class Data(

        @SerializedName("is_etag_not_change")
        var is_etag_not_change: Boolean = false,
        @SerializedName("configs")
        var configs: List<ServerConfigs> = listOf(),

        @SerializedName("etag")
        var etag: String = "",
    ) {
        // camelCase names of the JSON fields above, as the callers read them
        var isEtagNotChange: Boolean
            get() = is_etag_not_change
            set(value) {
                is_etag_not_change = value
            }

        data class ServerConfigs(
            @SerializedName("key")
            var key: String = "",
            @SerializedName("value")
            var value: String = "",
            @SerializedName("scene_biz_code")
            var scene_biz_code: String = "",
        ) {
            // camelCase names of the JSON fields above, as the callers read them
            var sceneBizCode: String
                get() = scene_biz_code
                set(value) {
                    scene_biz_code = value
                }
        }
    }
}
