/*
 * Holds one transaction's state as read from JSON: its id and type, plus its transaction, delivery
 * and payment status codes.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class ProgressCheckH5Data(
    @SerializedName("transaction_id")
    val transactionId: String,
    @SerializedName("transaction_type")
    val transactionType: Int,
    @SerializedName("transaction_status")
    val transactionStatus: Int,
    @SerializedName("delivery_status")
    val deliveryStatus: Int,
    @SerializedName("pay_status")
    val payStatus: Int
) {
    // Hashes in JSON field order, with the transaction type first
    override fun hashCode(): Int {
        // The generated equals still compares all five properties. Objects it finds equal
        // therefore get the same hash from this sequence, even though the type is hashed before
        // the id.
        var result = transactionType.hashCode()
        result = 31 * result + transactionId.hashCode()
        result = 31 * result + transactionStatus.hashCode()
        result = 31 * result + deliveryStatus.hashCode()
        result = 31 * result + payStatus.hashCode()
        return result
    }

    /**
     * Prints the type before the id.
     */
    override fun toString(): String =
        "ProgressCheckDataForH5(transaction_type=$transactionType, transaction_id=$transactionId, " +
            "transaction_status=$transactionStatus, delivery_status=$deliveryStatus, pay_status=$payStatus)"
}
