/*
 * Gson request body identifying a user account by app, account type and account id, with platform
 * and google_id carried alongside.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class UserContractReqData(
    @SerializedName("app_id") val appId: Long = 0,
    @SerializedName("account_type")
    val accountType: Int = 0,
    @SerializedName("account_id")
    val accountId: String = ""
) {
    @SerializedName("platform")
    var platform: Int = 0
        private set

    @SerializedName("google_id")
    val googleId: String = ""

    /**
     * The private setter leaves this the only way outside code can move platform from 0, and it
     * always sets 3.
     */
    fun applyPlatform() {
        platform = 3
    }
}
