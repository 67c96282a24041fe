/*
 * Request body to place a pay order for one or more products, carrying per-product quantities, a
 * trace id and a transfer id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class PayOrderReqData(
    @SerializedName("appId")
    val appId: Long,
    @SerializedName("productIds")
    val productIds: Array<String>,
    @SerializedName("traceId")
    val traceId: String,
    @SerializedName("product_infos")
    val productInfos: List<ProductInfos>,
    @SerializedName("transferId")
    val transferId: String
) {
    /**
     * These body properties, fixed at empty and 1, are serialized by Gson but skipped by equals
     * and hashCode.
     */
    @SerializedName("bizClientId")
    val bizClientId: String = ""

    @SerializedName("settlementSource")
    val settlementSource: Int = 1

    /**
     * Two orders match on appId and product array contents alone; traceId, productInfos and
     * transferId are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PayOrderReqData
        if (appId != other.appId) return false
        if (!productIds.contentEquals(other.productIds)) return false
        return true
    }

    /**
     * Uses the same two properties as equals, so equal orders hash alike.
     */
    override fun hashCode(): Int = appId.hashCode() * 31 + productIds.contentHashCode()

    override fun toString(): String =
        "MYPayReqData(appId=$appId, productIds=${productIds.contentToString()}, traceId=$traceId, " +
            "bizClientId=$bizClientId, product_infos=$productInfos, transferId=$transferId, " +
            "settlementSource=$settlementSource)"

    data class ProductInfos(
        @SerializedName("product_id")
        val productId: String = "",
        @SerializedName("quantity")
        val quantity: Int = 0
    )
}
