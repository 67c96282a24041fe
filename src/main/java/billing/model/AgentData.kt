package billing.model

import com.google.gson.annotations.SerializedName
import okhttp3.Headers

/**
 * Agent返回的数据
 */
internal data class AgentData(
    @SerializedName("data")
    val data: Any,
    @SerializedName("statusCode")
    val statusCode: Number,
    @SerializedName("header")
    val header: Headers?
)
