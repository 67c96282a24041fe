package billing.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a created transaction: its id and type, and the pay platform's order
 * content (a URL-encoded query for web checkouts).
 */
data class TransactionCreateData(
    @SerializedName("transaction_id")
    val transactionId: String = "",
    @SerializedName("transaction_type")
    val transactionType: Int = 0,
    @SerializedName("financial_content")
    val financialContent: String = "",
)
