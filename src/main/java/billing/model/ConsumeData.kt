/*
 * One page of consumption records; all parameters default, so Gson's no-arg constructor keeps
 * these values for absent keys.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class ConsumeData(
    @SerializedName("list")
    val list: List<Any> = emptyList(),
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("page")
    val page: Int = 0,
)
