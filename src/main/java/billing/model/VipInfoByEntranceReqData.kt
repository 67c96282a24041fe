/*
 * Immutable request body naming an app, an account and an entrance business code, plus a trace id,
 * each under its serialized key. equals, hashCode and toString are written by hand over all five
 * string fields.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class VipInfoByEntranceReqData(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("account_type")
    val accountType: String,
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("entrance_biz_code")
    val entranceBizCode: String,
    @SerializedName("trace_id")
    val traceId: String,
) {
    /**
     * All five fields must match, traceId included, so two otherwise identical requests with
     * different trace ids are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VipInfoByEntranceReqData) {
            return false
        }
        if (this.appId != other.appId) {
            return false
        }
        if (this.accountType != other.accountType) {
            return false
        }
        if (this.accountId != other.accountId) {
            return false
        }
        if (this.entranceBizCode != other.entranceBizCode) {
            return false
        }
        if (this.traceId != other.traceId) {
            return false
        }
        return true
    }

    /**
     * Folds the five string hashes in declaration order, multiplying by 31 at each step; every
     * field is non-null, so no null check is needed.
     */
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = result * 31 + accountType.hashCode()
        result = result * 31 + accountId.hashCode()
        result = result * 31 + entranceBizCode.hashCode()
        result = result * 31 + traceId.hashCode()
        return result
    }

    /**
     * Labels each value with its JSON key name rather than its Kotlin property name.
     */
    override fun toString(): String {
        val stringBuilder: java.lang.StringBuilder = StringBuilder()
        stringBuilder.append("VipInfoByEntranceReqData(app_id=")
        stringBuilder.append(this.appId)
        stringBuilder.append(", account_type=")
        stringBuilder.append(this.accountType)
        stringBuilder.append(", account_id=")
        stringBuilder.append(this.accountId)
        stringBuilder.append(", entrance_biz_code=")
        stringBuilder.append(this.entranceBizCode)
        stringBuilder.append(", trace_id=")
        stringBuilder.append(this.traceId)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
