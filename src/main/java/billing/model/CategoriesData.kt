/*
 * Holds a Gson-parsed list of product categories, each with a name, an entrance code, a type, a
 * default-select flag, a scribe product group and a list of meidou products. The camelCase getters
 * expose the snake_case fields, and only the meidou list can be changed after parsing.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class CategoriesData(
    @SerializedName("data")
    val data: List<CategoryData> = emptyList()
) {

    /**
     * With every parameter defaulted, a missing default_select reads as 0 and a missing
     * scribe_product as an empty ProductListsData.
     */
    data class CategoryData(
        @SerializedName("category_name")
        val category_name: String = "",
        @SerializedName("entrance_biz_code")
        val entrance_biz_code: String = "",
        @SerializedName("category_type")
        val category_type: Int = 1,
        @SerializedName("default_select")
        val default_select: Int = 0,
        @SerializedName("scribe_product")
        val scribe_product: ProductListsData = ProductListsData(),
        @SerializedName("meidou_product")
        var meidou_product: List<ProductListData.ListData> = emptyList()
    ) {
        // camelCase names of the JSON fields above, as the callers read them
        val categoryName: String
            get() = category_name
        val entranceBizCode: String
            get() = entrance_biz_code
        val categoryType: Int
            get() = category_type
        val defaultSelect: Int
            get() = default_select
        val scribeProduct: ProductListsData
            get() = scribe_product
        /**
         * Reads and writes the same storage as meidou_product, so assigning here replaces the
         * parsed list and changes equals and hashCode.
         */
        var meidouProduct: List<ProductListData.ListData>
            get() = meidou_product
            set(value) {
                meidou_product = value
            }
    }
}
