/*
 * One page of recharge records; all parameters default, so absent keys keep zero or an empty list.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class ReChargeData(
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("page")
    val page: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("list")
    val list: List<Any> = emptyList(),
)
