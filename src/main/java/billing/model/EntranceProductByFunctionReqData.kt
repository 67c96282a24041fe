/*
 * Carries the request for entrance products looked up by function code, serialized by Gson under
 * the exact keys in the annotations, which mix camelCase (functionCode, traceId) with snake_case.
 * Equality and hashing cover the four constructor values plus memberGroup.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class EntranceProductByFunctionReqData(
    @SerializedName("functionCode")
    val functionCode: String,
    @SerializedName("app_id")
    val appId: Long,
    @SerializedName("count")
    val count: String,
    @SerializedName("traceId")
    val traceId: String,
) {
    @SerializedName("member_group")
    var memberGroup = ""

    @SerializedName("countdown_flag")
    var countdownFlag = 1

    @SerializedName("user_layer_flag")
    var userLayerFlag = 1

    @SerializedName("custom_data")
    var customData = ""

    /**
     * countdownFlag, userLayerFlag and customData are not compared, so requests that differ only
     * in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntranceProductByFunctionReqData) return false

        if (appId != other.appId) return false
        if (functionCode != other.functionCode) return false
        if (count != other.count) return false
        if (traceId != other.traceId) return false
        if (memberGroup != other.memberGroup) return false

        return true
    }

    /**
     * memberGroup is a var that feeds the hash, so reassigning it after the object is stored in a
     * hash-based collection changes its hash code.
     */
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + functionCode.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + traceId.hashCode()
        result = 31 * result + memberGroup.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntranceProductByFunctionReqData(app_id=$appId, functionCode=$functionCode, count=$count, traceId=$traceId, member_group=$memberGroup)"
    }
}
