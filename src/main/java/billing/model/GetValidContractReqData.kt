/*
 * Request body for fetching valid contracts, carrying app id, account type, account id and
 * platform; every field starts at its default, has a private setter and is not assigned anywhere
 * in the class.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class GetValidContractReqData {
    @SerializedName("app_id")
    var appId: Long = 0L
        private set
    @SerializedName("account_type")
    var accountType: Int = 0
        private set
    @SerializedName("account_id")
    var accountId: String? = null
        private set
    @SerializedName("platform")
    var platform: Int = 0
        private set

    /**
     * Compares appId, accountType and accountId only, so two requests that differ just in platform
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GetValidContractReqData) {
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
        return true
    }

    /**
     * Combines the same three fields as equals with the 31-multiplier scheme, so equal requests
     * hash alike; platform is left out here too.
     */
    override fun hashCode(): Int {
        var result = this.appId.hashCode()
        result = result * 31 + this.accountType.hashCode()
        // A null accountId, the default, hashes as 0.
        result = result * 31 + (this.accountId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val stringBuilder: java.lang.StringBuilder = StringBuilder()
        stringBuilder.append("GetValidContractReqData(app_id=")
        stringBuilder.append(this.appId)
        stringBuilder.append(", account_type=")
        stringBuilder.append(this.accountType)
        stringBuilder.append(", account_id=")
        stringBuilder.append(this.accountId)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
