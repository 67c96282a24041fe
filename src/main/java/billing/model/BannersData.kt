/*
 * Holds a Gson-parsed list of banner categories, each with a name, an entrance code, a type and
 * two lists of marketing material items, one from the scribe key and one from the meidou key.
 * Callers read the camelCase getters, which only return the snake_case fields Gson fills.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class BannersData(
    @SerializedName("data")
    val data: List<BannerData> = emptyList()
) {

    /**
     * Every parameter has a default, so a category whose JSON lacks a key keeps that default, such
     * as type 1 or an empty banner list.
     */
    data class BannerData(
        @SerializedName("category_name")
        val category_name: String = "",
        @SerializedName("entrance_biz_code")
        val entrance_biz_code: String = "",
        @SerializedName("category_type")
        val category_type: Int = 1,

        @SerializedName("scribe_banner_list")
        val scribe_banner_list: List<MarketingModule.TopBannerPosition.MaterialItem> = emptyList(),
        @SerializedName("meidou_banner_list")
        val meidou_banner_list: List<MarketingModule.TopBannerPosition.MaterialItem> = emptyList(),
    ) {
        // camelCase names of the JSON fields above, as the callers read them
        val categoryName: String
            get() = category_name
        val entranceBizCode: String
            get() = entrance_biz_code
        val categoryType: Int
            get() = category_type
        /**
         * Both banner lists hold the same item type,
         * MarketingModule.TopBannerPosition.MaterialItem, and differ only in which JSON key they
         * come from.
         */
        val scribeBannerList: List<MarketingModule.TopBannerPosition.MaterialItem>
            get() = scribe_banner_list
        val meidouBannerList: List<MarketingModule.TopBannerPosition.MaterialItem>
            get() = meidou_banner_list
    }
}
