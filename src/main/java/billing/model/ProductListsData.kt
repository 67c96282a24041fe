package billing.model

import com.google.gson.annotations.SerializedName

data class ProductListsData(
    @SerializedName("style") var style: Int = 0,
    @SerializedName("channel_show_style") var channel_show_style: Int = 0,
    @SerializedName("product_list") var product_list: List<ProductList> = emptyList(),
    @SerializedName("entrance_mode") var entrance_mode: Int = 0,
    @SerializedName("retain_popup") var retain_popup: List<RetainPopup> = emptyList(),
    @SerializedName("red_envelope_promotion") var red_envelope_promotion: RedEnvelopePromotion = RedEnvelopePromotion(),
    @SerializedName("hit_user_layer_code") var hit_user_layer_code: String = "",
    var sdk_countdown: Long = Long.MAX_VALUE
) {
    // Falls back to an empty string when the JSON value is null
    @SerializedName("scene_biz_code")
    var sceneBizCode: String? = ""
        get() = field ?: ""

    data class ProductList(
        @SerializedName("tab_title") var tab_title: String = "",
        @SerializedName("select") var select: Int = 0,
        @SerializedName("show_rights") var show_rights: Int = 0,
        @SerializedName("products") var products: List<ProductListData.ListData> = emptyList()
    )

    /**
     * popup_biz_type defaults to 1, not 0, so a missing key reads as 1. banner_material_list
     * defaults to null, unlike the other lists here, so readers must null-check it.
     */
    data class RetainPopup(
        @SerializedName("popup_biz_type") var popup_biz_type: Int = 1,
        @SerializedName("retain_popup_code") var retain_popup_code: String = "",
        @SerializedName("product_id") var product_id: String = "",
        @SerializedName("third_product_id") var third_product_id: String = "",
        @SerializedName("banner_material_list") var banner_material_list: List<MarketingModule.TopBannerPosition.MaterialItem>? = null,
        @SerializedName("background_image") var background_image: MarketingModule.TopBannerPosition.MaterialItem = MarketingModule.TopBannerPosition.MaterialItem(),
        @SerializedName("promote_coupon_image") var promote_coupon_image: MarketingModule.TopBannerPosition.MaterialItem = MarketingModule.TopBannerPosition.MaterialItem(),
        @SerializedName("app_logo_image") var app_logo_image: MarketingModule.TopBannerPosition.MaterialItem = MarketingModule.TopBannerPosition.MaterialItem(),
        @SerializedName("main_show_text") var main_show_text: String = "",
        @SerializedName("secondary_show_text") var secondary_show_text: String = "",
        @SerializedName("button_show_text") var button_show_text: String = "",
        @SerializedName("check_box") var check_box: ProductListData.CheckBoxInfo = ProductListData.CheckBoxInfo(),
        @SerializedName("trigger_timing") var trigger_timing: String = "",
        @SerializedName("trigger_period_duration") var trigger_period_duration: Int = 0,
        @SerializedName("trigger_period") var trigger_period: Int = 0,
        @SerializedName("trigger_frequency") var trigger_frequency: Int = 0,
        @SerializedName("popup_button_active") var popup_button_active: Int = 0,
        @SerializedName("popup_close_active") var popup_close_active: Int = 0,
        @SerializedName("retain_product_list") var retain_product_list: List<ProductListData.ListData> = emptyList()
    )

    /**
     * red_envelope_promotion_list is null, not empty, when the key is absent. Missing trigger
     * fields read as 0.
     */
    data class RedEnvelopePromotion(
        @SerializedName("top_title") var top_title: String = "",//标题文案
        @SerializedName("button_title") var button_title: String = "",//按钮文案
        @SerializedName("trigger_period_duration") var trigger_period_duration: Int = 0,
        @SerializedName("trigger_period") var trigger_period: Int = 0,
        @SerializedName("trigger_frequency") var trigger_frequency: Int = 0,
        @SerializedName("red_envelope_promotion_list") var red_envelope_promotion_list: List<RedEnvelopePromotionInner>? = null
    )

    /**
     * promote_animation_type is nullable with a null default, so an absent key stays distinct from
     * an explicit 0. Prices are Long and default to 0 when missing.
     */
    data class RedEnvelopePromotionInner(
        @SerializedName("envelope_type") var envelope_type: Int = 0,
        @SerializedName("product_id") var product_id: String = "",
        @SerializedName("product_price") var product_price: Long = 0L,
        @SerializedName("promote_product_price") var promote_product_price: Long = 0L,
        @SerializedName("money_unit") var money_unit: String = "",//货币单位
        @SerializedName("money_symbol") var money_symbol: String = "",//货币符号
        @SerializedName("product_name") var product_name: String = "",//商品标题
        @SerializedName("product_secondary_name") var product_secondary_name: String = "",//商品副标题
        @SerializedName("promotion_name") var promotion_name: String = "",//优惠别标题
        @SerializedName("promotion_num") var promotion_num: String = "",//优惠别主数值
        @SerializedName("promotion_unit") var promotion_unit: String = "",//优惠别主数值单位
        @SerializedName("promotion_secondary_show_text") var promotion_secondary_show_text: String = "",//优惠数值副标题
        @SerializedName("promotion_percent") var promotion_percent: String = "",//优惠的折/百分比
        @SerializedName("promote_animation_type") var promote_animation_type: Int? = null
    )
}
