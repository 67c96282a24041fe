/*
 * Request body asking for VIP info by group for one account. vipGroup is taken straight from the
 * constructor as a property initializer, while appId, accountType and accountId start at defaults
 * and are overwritten in init, which also sets platform to 1. equals and hashCode use only appId,
 * vipGroup, accountType and accountId.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class VipInfoByGroupReqData(accountType: Int, vipGroup: String, appId: Long, accountId: String) {
    @SerializedName("app_id")
    var appId: Long = 0L
        private set
    @SerializedName("vip_group")
    var vipGroup: String = vipGroup
        private set
    @SerializedName("account_type")
    var accountType: Int = 0
        private set
    @SerializedName("account_id")
    var accountId: String = ""
        private set
    /**
     * bizCode has a public setter, so callers may set it after construction; it is left out of
     * equals and hashCode.
     */
    @SerializedName("bizCode")
    var bizCode: String = ""
    /**
     * membershipsReturnMode, googleId and pixUid have private setters and no assignment in this
     * class, so they keep 0 and empty strings.
     */
    @SerializedName("memberships_return_mode")
    var membershipsReturnMode: Int = 0
        private set
    /**
     * No initializer here; Kotlin accepts this because init assigns it, and its setter is public.
     */
    @SerializedName("platform")
    var platform: Int
    @SerializedName("google_id")
    var googleId: String = ""
        private set
    @SerializedName("pix_uid")
    var pixUid: String = ""
        private set

    /**
     * Runs after the property initializers above it, so these assignments replace the 0L, 0 and
     * empty-string defaults with the constructor arguments.
     */
    init {
        this.platform = 1
        this.appId = appId
        this.accountType = accountType
        this.accountId = accountId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VipInfoByGroupReqData) {
            return false
        }
        if (this.appId != other.appId) {
            return false
        }
        if (this.vipGroup != other.vipGroup) {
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

    override fun hashCode(): Int {
        // java.lang.Long.hashCode folds the 64-bit appId into an int by XOR of its high and low
        // halves.
        var result = java.lang.Long.hashCode(this.appId)
        result = result * 31 + this.vipGroup.hashCode()
        result = result * 31 + this.accountType.hashCode()
        result = result * 31 + this.accountId.hashCode()
        return result
    }

    override fun toString(): String {
        val stringBuilder: java.lang.StringBuilder = StringBuilder()
        stringBuilder.append("VipInfoByGroupReqData(app_id=")
        stringBuilder.append(this.appId)
        stringBuilder.append(", vip_group=")
        stringBuilder.append(this.vipGroup)
        stringBuilder.append(", account_type=")
        stringBuilder.append(this.accountType)
        stringBuilder.append(", account_id=")
        stringBuilder.append(this.accountId)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
