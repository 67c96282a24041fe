/*
 * Request body for an entrance query, serialized by Gson.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class EntranceReqData(
    @SerializedName("app_id")
    val appId: Long,
    @SerializedName("entranceBizCode")
    val entranceBizCode: String,
    @SerializedName("verifyUserPromotion")
    val verifyUserPromotion: Boolean,
    @SerializedName("traceId")
    val traceId: String
) {
    /**
     * These body properties sit outside equals, hashCode, toString and copy, yet Gson still writes
     * both, always as 1.
     */
    @SerializedName("countdown_flag")
    val countdownFlag: Int = 1

    @SerializedName("user_layer_flag")
    val userLayerFlag: Int = 1
}
