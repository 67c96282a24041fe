/*
 * Gson payload holding a group code, app id and trace id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class EntranceBannerListByGroupReqData(
    @SerializedName("category_group_code") val category_group_code: String,//分组code
    @SerializedName("app_id") val app_id: Long,//应用id
    @SerializedName("trace_id") val trace_id: String,//请求尝试id
) {
    /**
     * Body property: always 2, ignored by equals, hashCode and copy.
     */
    @SerializedName("material_partition_type") val materialPartitionType = 2
}
