/*
 * Gson request body for looking up an account's valid contract within a VIP group. The platform
 * and google_id body fields sit outside the primary constructor, so they are set after
 * construction.
 */
package billing.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class GetValidContractByGroupReqData(
    @SerializedName("app_id")
    val appId: Long,
    @SerializedName("vip_group")
    val vipGroup: String,
    @SerializedName("account_type")
    val accountType: Int,
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("trace_id")
    val traceId: String
) {
    /**
     * Declared in the class body, so platform and googleId are serialized but ignored by the data
     * class equals, hashCode, toString and copy.
     */
    @SerializedName("platform")
    var platform: Int = 1

    @SerializedName("google_id")
    var googleId: String = ""

    /**
     * Reorders arguments into the primary constructor and supplies a fresh random UUID string as
     * traceId, so each request built this way gets its own trace id.
     */
    constructor(
        accountType: Int,
        vipGroup: String,
        appId: Long,
        accountId: String
    ) : this(appId, vipGroup, accountType, accountId, UUID.randomUUID().toString())
}
