/*
 * Request body holding only an appId, with equality and hashing on that value.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class PayReqData(
    @SerializedName("appId")
    val appId: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PayReqData
        if (appId != other.appId) return false
        return true
    }

    override fun hashCode(): Int = appId.hashCode() * 31

    /**
     * Always prints productIds and bizClientId as null, since this class has neither.
     */
    override fun toString(): String =
        "MDPayReqData(appId=$appId, productIds=null, bizClientId=null)"
}
