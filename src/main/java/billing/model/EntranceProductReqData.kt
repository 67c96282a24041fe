/*
 * Holds the request for entrance products by entrance id, built empty and filled in by assignment
 * before Gson serializes it.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class EntranceProductReqData {
    @SerializedName("app_id")
    var appId = 0L
    /**
     * lateinit, so equals, hashCode and toString throw UninitializedPropertyAccessException until
     * entranceId is assigned.
     */
    @SerializedName("entrance_id")
    lateinit var entranceId: String
    /**
     * platform, countdownFlag and userLayerFlag are vals fixed at 0 on every instance built in
     * code.
     */
    @SerializedName("platform")
    val platform = 0
    @SerializedName("countdown_flag")
    val countdownFlag = 0
    @SerializedName("user_layer_flag")
    val userLayerFlag = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntranceProductReqData) return false

        if (appId != other.appId) return false
        if (entranceId != other.entranceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + entranceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntranceProductReqData(app_id=$appId, entrance_id=$entranceId)"
    }


}
