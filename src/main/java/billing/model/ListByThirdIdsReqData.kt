/*
 * Request body that Gson writes for a product lookup by third-party ids, tagged with app id,
 * platform and trace id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class ListByThirdIdsReqData (
    @SerializedName("third_product_ids")
    val third_product_ids:String,
    @SerializedName("app_id")
    val app_id:Long,
    @SerializedName("platform")
    val platform:Int,
    @SerializedName("trace_id")
    val trace_id:String
){
    /**
     * Because this is a body property with a fixed initializer, every request sends an empty
     * country_code, and the value stays out of equals and copy.
     */
    @SerializedName("country_code")
    val countryCode:String =""
}
