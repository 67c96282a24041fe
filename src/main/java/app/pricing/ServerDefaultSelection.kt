/*
 * Gson model naming the tab code and product id that start out selected.
 */
package app.pricing

import com.google.gson.annotations.SerializedName

data class ServerDefaultSelection(
    @SerializedName("default_selected_tab_code")
    val defaultSelectedTabCode: String,
    @SerializedName("default_selected_product_id")
    val defaultSelectedProductId: String
)
