/*
 * Parses a popup response: a show flag plus one popup config with texts, a background picture URL
 * and a list of banners. Each banner carries a material type and id, file, cover and skip URLs and
 * two titles. Here the properties are camelCase and @SerializedName alone maps them to the
 * snake_case keys.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * showPopup defaults to false, so a response without show_popup parses as a popup not to show.
 */
data class PopupConfigData (
    @SerializedName("show_popup")
    val showPopup: Boolean = false,
    @SerializedName("popup_config")
    val popupConfig: PopupConfig = PopupConfig()
) {
    data class PopupConfig (
        @SerializedName("popup_key")
        val popupKey: String = "",
        @SerializedName("main_text")
        val mainText: String = "",
        @SerializedName("sub_text")
        val subText: String = "",
        @SerializedName("btn_text")
        val btnText: String = "",
        @SerializedName("background_pic_url")
        val backgroundPicUrl: String = "",
        @SerializedName("banners")
        val banners: List<Banner> = emptyList()
    ) {
        /**
         * promoteMaterialId is a Long, so ids past the Int range still parse; absent numbers stay
         * 0 and absent strings empty.
         */
        data class Banner (
            @SerializedName("material_type")
            val materialType: Int = 0,
            @SerializedName("promote_material_id")
            val promoteMaterialId: Long = 0,
            @SerializedName("file_url")
            val fileUrl: String = "",
            @SerializedName("cover_url")
            val coverUrl: String = "",
            @SerializedName("skip_url")
            val skipUrl: String = "",
            @SerializedName("banner_title")
            val bannerTitle: String = "",
            @SerializedName("tab_button_text")
            val tabButtonText: String = ""
        )
    }
}
