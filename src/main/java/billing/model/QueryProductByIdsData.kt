/*
 * Request body asking for products in one country, with all the ids carried in a single string
 * rather than a list.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class QueryProductByIdsData(
    @SerializedName("product_ids")
    var productIds: String,

    @SerializedName("country_code")
    var countryCode: String
) {
    override fun toString(): String = "QueryProductByIdsData(product_ids=$productIds, country_code=$countryCode)"
}
