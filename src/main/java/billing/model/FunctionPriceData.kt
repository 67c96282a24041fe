/*
 * Describes a function's pricing and usage counts as Gson parses them from JSON, with a nested
 * ProductInfo for the product on offer. Gson matches each snake_case key to a property through
 * @SerializedName. A key missing from the JSON leaves the initializer's value, such as 0, "" or
 * -1. Both classes write equals, hashCode and toString by hand over every field. The outer equals
 * and hashCode call ProductInfo's, so two instances are equal only when every nested value
 * matches.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class FunctionPriceData {
    /**
     * The properties are vals with no setter, so their values come only from the initializers or
     * from Gson writing the backing fields by reflection.
     */
    @SerializedName("function_code")
    val functionCode: String = ""

    @SerializedName("function_name")
    val functionName: String = ""

    @SerializedName("free_count")
    val freeCount: Int = 0

    @SerializedName("right_count")
    val rightCount: Int = 0

    @SerializedName("consume_count")
    val consumeCount: Int = 0

    @SerializedName("amount")
    val amount: Double = 0.0

    /**
     * Stays -1 when the JSON omits pay_scene, so it can be told apart from a pay_scene of 0 that
     * was sent.
     */
    @SerializedName("pay_scene")
    val payScene: Int = -1

    @SerializedName("is_vip")
    val isVip = false

    @SerializedName("member_sign")
    val memberSign = false

    /**
     * Never null by default: when product_info is absent this is an empty ProductInfo whose fields
     * hold their own defaults.
     */
    @SerializedName("product_info")
    val productInfo = ProductInfo()

    class ProductInfo {
        @SerializedName("product_id")
        val productId: Long = 0

        @SerializedName("product_name")
        val productName: String = ""

        @SerializedName("product_title")
        val productTitle: String = ""

        @SerializedName("product_type")
        val productType: Int = 0

        @SerializedName("original_price")
        val originalPrice: Double = 0.0

        @SerializedName("price")
        val price: Double = 0.0

        @SerializedName("pay_scene")
        val payScene: Int = -1

        @SerializedName("quantity")
        val quantity: Int = 0

        // Compares field by field, so any field added to the class has to be added here and in
        // hashCode, or equal objects could hash differently.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProductInfo) return false

            if (productId != other.productId) return false
            if (productName != other.productName) return false
            if (productTitle != other.productTitle) return false
            if (productType != other.productType) return false
            // Double.compareTo is used instead of ==, which keeps equals in step with
            // Double.hashCode: NaN equals NaN, and 0.0 and -0.0 are unequal even though 0.0 ==
            // -0.0 is true.
            if (originalPrice.compareTo(other.originalPrice) != 0) return false
            if (price.compareTo(other.price) != 0) return false
            if (payScene != other.payScene) return false
            if (quantity != other.quantity) return false

            return true
        }

        // Folds each field into the running value with the factor 31, in the same order as equals.
        // Int fields are added as they are and the others through their hashCode; Int overflow
        // simply wraps.
        override fun hashCode(): Int {
            var result = productId.hashCode()
            result = 31 * result + productName.hashCode()
            result = 31 * result + productTitle.hashCode()
            result = 31 * result + productType
            result = 31 * result + originalPrice.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + payScene
            result = 31 * result + quantity.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProductInfo(product_id=$productId, product_name=$productName, product_title=$productTitle, product_type=$productType, original_price=$originalPrice, price=$price, pay_scene=$payScene, quantity=$quantity)"
        }
    }

    /**
     * Ends by comparing productInfo through ProductInfo.equals, so the nested product must match
     * field by field too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionPriceData) return false

        if (functionCode != other.functionCode) return false
        if (functionName != other.functionName) return false
        if (freeCount != other.freeCount) return false
        if (rightCount != other.rightCount) return false
        if (consumeCount != other.consumeCount) return false
        if (amount.compareTo(other.amount) != 0) return false
        if (payScene != other.payScene) return false
        if (isVip != other.isVip) return false
        if (memberSign != other.memberSign) return false
        if (productInfo != other.productInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = functionCode.hashCode()
        result = 31 * result + functionName.hashCode()
        result = 31 * result + freeCount
        result = 31 * result + rightCount
        result = 31 * result + consumeCount
        result = 31 * result + amount.hashCode()
        result = 31 * result + payScene
        result = 31 * result + isVip.hashCode()
        result = 31 * result + memberSign.hashCode()
        result = 31 * result + productInfo.hashCode()
        return result
    }

    /**
     * Labels each value with its JSON key rather than its property name.
     */
    override fun toString(): String {
        return "GetFunctionPriceData(function_code=$functionCode, function_name=$functionName, free_count=$freeCount, right_count=$rightCount, consume_count=$consumeCount, amount=$amount, pay_scene=$payScene, is_vip=$isVip, member_sign=$memberSign, product_info=$productInfo)"
    }


}
