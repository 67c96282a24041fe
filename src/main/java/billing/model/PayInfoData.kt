/*
 * Gson-mapped payment info: a transaction id, a data string and an orderId that may be null.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class PayInfoData(
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("orderId")
    val orderId: String?,
)
