package billing.model

import com.google.gson.annotations.SerializedName

/**
 * A missing "show_popup" reads as false, so the popup stays hidden unless the server asks for it.
 */
data class PopupConfigData (
    @SerializedName("show_popup")
    val show_popup: Boolean = false,
    @SerializedName("popup_config")
    val popup_config: PopupConfig = PopupConfig()
) {
    /**
     * Absent text and URL fields become empty strings.
     */
    data class PopupConfig (
        @SerializedName("popup_key")
        val popup_key: String = "",
        @SerializedName("main_text")
        val main_text: String = "",
        @SerializedName("sub_text")
        val sub_text: String = "",
        @SerializedName("btn_text")
        val btn_text: String = "",
        @SerializedName("background_pic_url")
        val background_pic_url: String = "",
        @SerializedName("banners")
        val banners: List<Banner> = emptyList()
    ) {
        /**
         * The material type and material id default to 0 when absent.
         */
        data class Banner (
            @SerializedName("material_type")
            val material_type: Int = 0,
            @SerializedName("promote_material_id")
            val promote_material_id: Long = 0,
            @SerializedName("file_url")
            val file_url: String = "",
            @SerializedName("cover_url")
            val cover_url: String = "",
            @SerializedName("skip_url")
            val skip_url: String = "",
            @SerializedName("banner_title")
            val banner_title: String = "",
            @SerializedName("tab_button_text")
            val tab_button_text: String = ""
        )
    }
}
