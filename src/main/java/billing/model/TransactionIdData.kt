package billing.model

import com.google.gson.annotations.SerializedName

/** The transactions found for the purchase tokens asked about. */
data class TransactionIdData(
    @SerializedName("data")
    val data: List<TransactionId>? = null,
) {
    data class TransactionId(
        @SerializedName("transaction_id")
        val transactionId: String = "",
    )
}
