package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 权益校验请求数据
 */
internal data class PermissionCheckReqData(
    @SerializedName("product_id")
    val product_id: String,
    @SerializedName("buyer_type")
    val buyer_type: Int,
    @SerializedName("buyer_id")
    val buyer_id: String
)
