/*
 * Request body naming a category group, app and trace id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class EntranceCategoryConfigReqData(
    @SerializedName("category_group_code")
    val categoryGroupCode: String,
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("trace_id")
    val traceId: String
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, and a copy starts
     * again with the empty default.
     */
    @SerializedName("default_selected_list")
    var defaultSelectedList: String = ""

    override fun toString(): String =
        "EntranceCategoryConfigListByGroupReqData(category_group_code=$categoryGroupCode, app_id=$appId, trace_id=$traceId)"
}
