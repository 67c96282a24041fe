/*
 * Gson-mapped pay result: a transaction type code and its transaction id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class PayResultData(
    @SerializedName("transaction_type")
    val transactionType: Int,
    @SerializedName("transaction_id")
    val transactionId: String,
)
