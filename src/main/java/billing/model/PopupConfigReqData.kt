/*
 * Request body for popup config, where popup_key defaults to retain unless another key is given.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class PopupConfigReqData (
    @SerializedName("app_id")
    val app_id: String,
    @SerializedName("entrance_biz_code")
    val entrance_biz_code: String,
    @SerializedName("popup_key")
    val popup_key: String = "retain",
    @SerializedName("trace_id")
    val trace_id: String
) {
    /**
     * Body vars, left out of equals, hashCode and copy; set them after construction and Gson still
     * serializes them.
     */
    @SerializedName("business_flag")
    var businessFlag: String = ""

    @SerializedName("product_id")
    var productId: String = ""
}
