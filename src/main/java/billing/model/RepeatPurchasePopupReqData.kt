/*
 * Request body that pairs the bound uid and gid with the current uid and gid, plus a type string.
 * All five are required strings, printed under their JSON keys.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class RepeatPurchasePopupReqData(
    @SerializedName("bind_uid")
    val bindUid: String,
    @SerializedName("bind_gid")
    val bindGid: String,
    @SerializedName("now_uid")
    val nowUid: String,
    @SerializedName("now_gid")
    val nowGid: String,
    @SerializedName("type")
    val type: String,
) {
    override fun toString(): String =
        "RepeatPurchasePopupReqData(bind_uid=$bindUid, bind_gid=$bindGid, now_uid=$nowUid, now_gid=$nowGid, type=$type)"
}
