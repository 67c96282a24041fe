package billing.model

/**
 * The request that creates a payment transaction for one product and buyer. promotionId -1 and
 * quantity -1 mean "not set"; outer-show fields are sent only once enableOuterShow() ran.
 */
class TransactionCreateReqData(
    val productId: String,
    val buyerType: Int,
    val buyerId: String,
    val productType: Int,
    val traceId: String,
) {
    var productGroupId: String = ""
    var thirdProductId: String = ""
    var platform: Int = 0
    var promotionId: Long = -1L
    var quantity: Int = -1
    var transferId: String = ""
    var transferData: TransferData? = null
    var returnUrl: String = ""
    var outerShowChannel: String = ""

    /** The product being bought; its details go into the transfer data. */
    var product: ProductListData.ListData? = null

    /** The product type under the name the pay flow reads: 2 is a subscription. */
    val subscribeType: Int
        get() = productType

    var isOuterShow: Boolean = false
        private set

    fun enableOuterShow() {
        isOuterShow = true
    }

    override fun toString(): String =
        "TransactionCreateReqData(productId=$productId, buyerType=$buyerType, buyerId=$buyerId, " +
            "productType=$productType, traceId=$traceId, productGroupId=$productGroupId, " +
            "thirdProductId=$thirdProductId, platform=$platform, promotionId=$promotionId, " +
            "quantity=$quantity, transferId=$transferId, transferData=$transferData, " +
            "returnUrl=$returnUrl, isOuterShow=$isOuterShow, outerShowChannel=$outerShowChannel)"
}
