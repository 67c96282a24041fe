/*
 * Request body for a virtual record query, in which only app_id comes from the caller and every
 * other key is sent with its fixed body default.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class VirtualRecordReqData (
    @SerializedName("app_id")
    val app_id:String
){
    @SerializedName("start_time")
    val startTime:Number = 0
    @SerializedName("end_time")
    val endTime:Number = 0
    @SerializedName("biz_app_id")
    val bizAppId:String = ""
    /**
     * Gson skips transient fields by default, so this field is never written, and its shared
     * biz_app_id name does not clash with bizAppId.
     */
    @Transient
    @SerializedName("biz_app_id")
    val bizAppIdBak:String = ""
    @SerializedName("page")
    val page:Int = 0
    @SerializedName("count")
    val count:Int = 0
    @SerializedName("account_id")
    val accountId:String = ""
    @SerializedName("account_type")
    val accountType:Int = 0
    @SerializedName("meidou_balance")
    val meidouBalance:String = ""
    @SerializedName("meiye_entity_id")
    val meiyeEntityId:String = ""
}
