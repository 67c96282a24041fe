/*
 * Describes a pop-up together with the product list it offers, and both are required in the
 * constructor. The nested item holds the pop-up's codes, countdown flag and time, material URL, UI
 * type and three display texts, each bound to a snake_case JSON key.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class EntrancePopUpsData(

    @SerializedName("products_info")
    var productsInfo: ProductListsData,

    @SerializedName("pop_ups_item")
    var popUpsItem: PopUpsItem
) {

    /**
     * Relies on ProductListsData's own toString for the products part.
     */
    override fun toString(): String = "EntrancePopUpsData(products_info=$productsInfo, pop_ups_item=$popUpsItem)"

    data class PopUpsItem(

        @SerializedName("pop_ups_code")
        var popUpsCode: String,

        @SerializedName("pop_ups_name")
        var popUpsName: String,

        @SerializedName("entrance_biz_code")
        var entranceBizCode: String,

        @SerializedName("countdown_flag")
        var countdownFlag: Int,

        @SerializedName("countdown_time")
        var countdownTime: Long,

        @SerializedName("material_url")
        var materialUrl: String,

        @SerializedName("ui_type")
        var uiType: Int,

        @SerializedName("title_main_explain")
        var titleMainExplain: String,

        @SerializedName("title_extra_explain")
        var titleExtraExplain: String,

        @SerializedName("button_explain")
        var buttonExplain: String

    ) {
        /**
         * Lists all ten properties in declaration order under their JSON keys, which are the same
         * properties the generated equals compares.
         */
        override fun toString(): String =
            "PopUpsItem(pop_ups_code=$popUpsCode, pop_ups_name=$popUpsName, entrance_biz_code=$entranceBizCode, " +
                "countdown_flag=$countdownFlag, countdown_time=$countdownTime, material_url=$materialUrl, " +
                "ui_type=$uiType, title_main_explain=$titleMainExplain, title_extra_explain=$titleExtraExplain, " +
                "button_explain=$buttonExplain)"
    }

}
