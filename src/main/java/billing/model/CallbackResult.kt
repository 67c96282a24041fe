package billing.model

/**
 * What a purchase window reports to its caller: whether the purchase went through, whether the
 * product list has changed, and the progress-check result or the error behind it.
 */
class CallbackResult(
    val isSubscribe: Boolean,
    val isSkuUpdated: Boolean,
) {
    val isSuccess: Boolean
        get() = isSubscribe

    /** The progress-check result of the purchase. */
    var request: PayResultListener? = null

    /** 1 when the purchase was paid with beauty coins, else 0. */
    var requestType: Int = 0

    private var errorData: ErrorData2? = null
    private var type: Int = 0
    private var flag: Int = 0

    val error: ErrorData2?
        get() = errorData

    val resultType: Int
        get() = type

    val creditFlag: Int
        get() = flag

    fun setPayResult(result: PayResultListener) {
        request = result
    }

    fun setResult(result: PayResultListener) {
        request = result
    }

    fun setResultListener(result: PayResultListener) {
        request = result
    }

    fun setProgressCheckData(result: PayResultListener) {
        request = result
    }

    fun removePayListener(result: PayResultListener) {
        request = result
    }

    fun setError(error: ErrorData2) {
        errorData = error
    }

    fun setErrorData(error: ErrorData2) {
        errorData = error
    }

    fun setResultType(type: Int) {
        this.type = type
    }

    fun setCreditFlag(flag: Int) {
        this.flag = flag
    }

    override fun toString(): String =
        "CallbackResult(isSubscribe=$isSubscribe, isSkuUpdated=$isSkuUpdated, request=$request, " +
            "error=$error, resultType=$resultType, creditFlag=$creditFlag)"
}
