package billing.model

import com.google.gson.annotations.SerializedName

/**
 * The result of a payment progress check: the transaction and its status, delivery and payment
 * states. code is 1 once the payment has gone through (resultCode and status read the same
 * value); complete() marks a result as gone through.
 */
class PayResultListener(
    @SerializedName("code")
    var code: Int = 0,
) {
    @SerializedName("transaction_id")
    var transactionId: String = ""

    @SerializedName("transaction_type")
    var transactionType: Int = 0

    @SerializedName("transaction_status")
    var transactionStatus: Int = 0

    @SerializedName("delivery_status")
    var deliveryStatus: Int = 0

    @SerializedName("pay_status")
    var payStatus: Int = 0

    val resultCode: Int
        get() = code

    val status: Int
        get() = code

    /** Whether the payment itself has ended, paid or not; an unpaid, unfinished one was cancelled. */
    val isPayFinish: Boolean
        get() = code == 1 || payStatus != 0

    fun complete() {
        code = 1
    }

    override fun toString(): String =
        "ProgressCheckData(code=$code, transaction_id=$transactionId, transaction_type=$transactionType, " +
            "transaction_status=$transactionStatus, delivery_status=$deliveryStatus, pay_status=$payStatus)"
}
