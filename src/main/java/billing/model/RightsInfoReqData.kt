/*
 * Holds the request for rights information on one account and commodity, with all five values
 * fixed at construction and written by Gson under the annotated keys.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class RightsInfoReqData(
    @SerializedName("app_id")
    val appId: String,

    @SerializedName("account_type")
    val accountType: String,

    @SerializedName("account_id")
    val accountId: String,

    @SerializedName("commodity_id")
    val commodityId: String,

    @SerializedName("trace_id")
    val traceId: String
) {
    /**
     * Every field, traceId included, takes part in equality, so two requests for the same account
     * and commodity with different trace ids are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RightsInfoReqData) return false

        if (appId != other.appId) return false
        if (accountType != other.accountType) return false
        if (accountId != other.accountId) return false
        if (commodityId != other.commodityId) return false
        if (traceId != other.traceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + accountType.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + commodityId.hashCode()
        result = 31 * result + traceId.hashCode()
        return result
    }

    /**
     * Prints all five values, accountId included, so any log of this object carries the account
     * identifier.
     */
    override fun toString(): String {
        return "RightsInfoReqData(app_id=$appId, account_type=$accountType, account_id=$accountId, commodity_id=$commodityId, trace_id=$traceId)"
    }


}
