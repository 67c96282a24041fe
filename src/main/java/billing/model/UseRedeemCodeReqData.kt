/*
 * Builds the request body for redeeming a code, copying the constructor arguments into properties
 * that Gson writes as app_id, redeem_code and trace_id. Here app_id is a Long, so it goes out as a
 * JSON number. equals and hashCode include trace_id, so two requests for the same code with
 * different trace ids compare unequal.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class UseRedeemCodeReqData(
    appId: Long, // 应用id
    redeemCode: String,
    traceId: String
) {
    @SerializedName("app_id")
    val appId: Long = appId

    @SerializedName("redeem_code")
    val redeemCode: String = redeemCode

    @SerializedName("trace_id")
    val traceId: String = traceId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UseRedeemCodeReqData) return false

        if (appId != other.appId) return false
        if (redeemCode != other.redeemCode) return false
        if (traceId != other.traceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + redeemCode.hashCode()
        result = 31 * result + traceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "UseRedeemCodeReqData(app_id=$appId, redeem_code=$redeemCode, trace_id=$traceId)"
    }


}
