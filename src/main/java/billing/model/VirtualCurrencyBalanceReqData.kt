/*
 * Request body with two entity ids for a balance query, each empty by default.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class VirtualCurrencyBalanceReqData (
    @SerializedName("meidou_entity_id")
    val meidou_entity_id:String = "",
    @SerializedName("meiye_entity_id")
    val meiye_entity_id:String = ""
){
}
