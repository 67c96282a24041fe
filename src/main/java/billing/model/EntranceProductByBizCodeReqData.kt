/*
 * Carries the request for entrance products looked up by app and entrance business code, written
 * to JSON by Gson under the annotated snake_case keys. The two constructor values are fixed, while
 * every other field is a mutable default that callers can change before serialization.
 */
package billing.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

class EntranceProductByBizCodeReqData(
    @SerializedName("app_id") val appId: Long,
    @SerializedName("entrance_biz_code") val entranceBizCode: String
) {
    @SerializedName("business_flag")
    var businessFlag = 0

    @SerializedName("platform")
    var platform = -1

    @SerializedName("vip_group")
    var vipGroup = ""

    @SerializedName("countdown_flag")
    var countdownFlag = 1

    @SerializedName("user_layer_flag")
    var userLayerFlag = 1

    @SerializedName("user_layer_code")
    var userLayerCode = ""

    @SerializedName("close_user_layer")
    var closeUserLayer = -1

    /**
     * Each new instance draws a fresh random UUID at construction, and it stays that way unless a
     * caller replaces it.
     */
    @SerializedName("trace_id")
    var traceId = UUID.randomUUID().toString()

    // 默认选中tab
    @SerializedName("default_selected_tab_code")
    var defaultSelectedTabCode = ""

    // 默认选中的商品ID
    @SerializedName("default_selected_product_id")
    var defaultSelectedProductId = ""

    @SerializedName("client_supported_pay_channel")
    var clientSupportedPayChannel = ""

    /**
     * Only appId and entranceBizCode decide equality, so two requests that differ in traceId,
     * platform or any other mutable field still compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntranceProductByBizCodeReqData) return false

        if (appId != other.appId) return false
        if (entranceBizCode != other.entranceBizCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + entranceBizCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntranceProductByBizCodeReqData(app_id=$appId, entrance_biz_code=$entranceBizCode)"
    }
}
