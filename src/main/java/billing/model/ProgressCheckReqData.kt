/*
 * Request body for a progress check, keyed by transaction id and trace id. The transaction type is
 * nullable, and Gson's default serializer omits it when it is null.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class ProgressCheckReqData(
    @SerializedName("transaction_type")
    val transactionType: Int?,
    @SerializedName("transaction_id")
    val transactionId: String,
    @SerializedName("trace_id")
    val traceId: String,
) {
    override fun toString(): String =
        "ProgressCheckReqData(transaction_type=$transactionType, transaction_id=$transactionId, trace_id=$traceId)"
}
