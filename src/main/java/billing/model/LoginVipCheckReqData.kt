/*
 * Request body for a login VIP check, in which only app_id comes from the caller.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class LoginVipCheckReqData(
    @SerializedName("app_id")
    val app_id:String
){
    /**
     * Like each body property below, this one has a fixed initializer, so instances send platform
     * 0, false and empty token strings, and none of these values take part in equals or copy.
     */
    @SerializedName("platform")
    val platform:Int = 0
    @SerializedName("use_token_check")
    val useTokenCheck:Boolean = false
    @SerializedName("auto_renew_tokens")
    val autoRenewTokens:String = ""
    @SerializedName("non_renew_tokens")
    val nonRenewTokens:String = ""
    @SerializedName("non_consume_tokens")
    val nonConsumeTokens:String = ""
    @SerializedName("consume_tokens")
    val consumeTokens:String = ""
}
