/*
 * Mutable request body for listing entrance categories. Three constructor arguments seed the group
 * code, app id and trace id, and the remaining fields start with defaults that callers may
 * overwrite before the object is serialized.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class EntranceCategoryListReqData(appId: Long, categoryGroupCode: String, traceId: String) {

    @SerializedName("category_group_code")
    var categoryGroupCode: String = categoryGroupCode

    @SerializedName("app_id")
    var appId: Long = appId

    @SerializedName("business_flag")
    var businessFlag: Int = 0

    @SerializedName("platform")
    var platform: Int = 1

    @SerializedName("default_selected_list")
    var defaultSelectedList: String = ""

    @SerializedName("default_selected_tab_code")
    var defaultSelectedTabCode: String = ""

    @SerializedName("default_selected_product_id")
    var defaultSelectedProductId: String = ""

    /**
     * Starts at -1, while the other defaults are 0, 1 or empty strings.
     */
    @SerializedName("select_index")
    var selectIndex: Int = -1

    @SerializedName("trace_id")
    var traceId: String = traceId

    // Only the group code, app id and trace id take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntranceCategoryListReqData) return false
        return categoryGroupCode == other.categoryGroupCode && appId == other.appId && traceId == other.traceId
    }

    override fun hashCode(): Int {
        // Uses the same three fields that equals compares, combined with the multiplier 31. Two
        // requests that differ only in selection or flag fields are therefore equal and hash
        // alike.
        var result = categoryGroupCode.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + traceId.hashCode()
        return result
    }

    /**
     * Leaves out the flag, platform and selection fields as well.
     */
    override fun toString(): String =
        "EntranceCategoryListByGroupReqData(category_group_code=$categoryGroupCode, app_id=$appId, trace_id=$traceId)"

}
