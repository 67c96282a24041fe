/*
 * Builds the request body for fetching a marketing module. The constructor arguments are copied
 * into @SerializedName properties, so Gson writes them under snake_case keys such as app_id and
 * trace_id. equals and hashCode cover all five values, trace_id included, so two requests that
 * differ only in trace id are not equal.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * appId is a String here, so it is written as a JSON string, unlike the Long app_id of
 * UseRedeemCodeReqData.
 */
class GetMarketingModuleReqData(
    appointVipType: Int,
    entranceBizCode: String,
    appId: String, // 应用id
    vipGroup: String,
    traceId: String
) {
    @SerializedName("entrance_biz_code")
    val entranceBizCode: String = entranceBizCode

    @SerializedName("app_id")
    val appId: String = appId

    @SerializedName("vip_group")
    val vipGroup: String = vipGroup

    @SerializedName("appoint_vip_type")
    val appointVipType: Int = appointVipType

    @SerializedName("trace_id")
    val traceId: String = traceId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetMarketingModuleReqData) return false

        if (entranceBizCode != other.entranceBizCode) return false
        if (appId != other.appId) return false
        if (vipGroup != other.vipGroup) return false
        if (appointVipType != other.appointVipType) return false
        if (traceId != other.traceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entranceBizCode.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + vipGroup.hashCode()
        result = 31 * result + appointVipType
        result = 31 * result + traceId.hashCode()
        return result
    }

    override fun toString(): String {
        // The leading empty string only starts the concatenation and adds no characters.
        return "" +
                "GetMarketingModuleReqData(" +
                "entrance_biz_code=$entranceBizCode, " +
                "app_id=$appId, " +
                "vip_group=$vipGroup, " +
                "appoint_vip_type=$appointVipType, " +
                "trace_id=$traceId)"
    }


}
