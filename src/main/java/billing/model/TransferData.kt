/*
 * A Gson payload of three string sections and a trace id. Only base_data is required, and each
 * instance gets a new random UUID unless one is passed.
 */
package billing.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class TransferData(
    // base data
    @SerializedName("base_data")
    var base_data: String,
    // business data
    @SerializedName("business_data")
    var business_data: String = "",
    // big data
    @SerializedName("big_data")
    var big_data: String = "",
    // trace id
    @SerializedName("trace_id")
    var trace_id: String = UUID.randomUUID().toString(),
)
