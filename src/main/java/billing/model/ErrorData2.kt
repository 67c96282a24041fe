package billing.model

/**
 * A failed subscription or billing request: the server's or the SDK's error code and its
 * message.
 */
data class ErrorData2(
    val errorCode: String,
    val errorMsg: String,
) {
    val message: String
        get() = errorMsg

    /**
     * Whether the payment itself went through before the error: 30010 (the order progressed but
     * was not paid) and 40004 (the purchase ended without a token or transaction id).
     */
    val isPayFinish: Boolean
        get() = errorCode == "30010" || errorCode == "40004"

    /**
     * Whether the code is one the subscription server sent in its reply: a letter and four digits
     * ("B0203", "A0100"). The SDK's own codes are numeric ("10003", "20004") or "MTSub0001".
     */
    val isServerError: Boolean
        get() = errorCode.matches(Regex("[A-Z][0-9]{4}"))
}
