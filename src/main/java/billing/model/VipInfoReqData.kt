/*
 * Request body naming an app, a commodity, and one account by type and id for a VIP info query.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class VipInfoReqData(
    @SerializedName("app_id")
    val app_id:Long,
    @SerializedName("commodity_id")
    val commodity_id:Int,
    @SerializedName("account_type")
    val account_type:Int,
    @SerializedName("account_id")
    val account_id:String
)
