/*
 * Holds the result of redeeming a code as Gson reads it: a duration that defaults to 0 when
 * absent, and a nullable activity id. hashCode takes the Long duration's hashCode, which folds its
 * upper and lower 32 bits together, and adds 0 for a null activity id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class UseRedeemCodeData {
    @SerializedName("redeem_duration")
    val redeemDuration: Long = 0

    @SerializedName("activity_id")
    val activityId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UseRedeemCodeData) return false

        if (redeemDuration != other.redeemDuration) return false
        if (activityId != other.activityId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = redeemDuration.hashCode()
        result = 31 * result + (activityId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UseRedeemCodeData(redeem_duration=$redeemDuration, activity_id=$activityId)"
    }

}
