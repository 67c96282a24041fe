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
}
