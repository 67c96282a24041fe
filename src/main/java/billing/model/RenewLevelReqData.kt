package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the key google_order_Id case-sensitively, including its capital I.
 */
data class RenewLevelReqData(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("google_order_Id")
    val googleOrderId: String,
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("trace_id")
    val traceId: String,
) {
    override fun toString(): String =
        "RenewLevelReqData(app_id=$appId, google_order_Id=$googleOrderId, product_id=$productId, trace_id=$traceId)"
}
