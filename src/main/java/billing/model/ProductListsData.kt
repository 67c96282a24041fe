/*
 * Gson model for a product list response: one root object holds tabs of products, retain popups
 * and a red envelope promotion block, each as a nested data class. Every constructor parameter has
 * a default, so Kotlin gives each class a no-argument constructor, which lets Gson start from
 * these defaults for keys the JSON omits. ProductList and RetainPopup reuse
 * ProductListData.ListData, and the popup images reuse
 * MarketingModule.TopBannerPosition.MaterialItem, so changes to those types reach here. All
 * properties are var, so parsed objects can be edited in place.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * sdkCountdown defaults to Long.MAX_VALUE rather than 0, so a missing key can be told apart from
 * an explicit zero. sceneBizCode sits in the class body, not the constructor, so equals, hashCode,
 * toString and copy leave it out.
 */
data class ProductListsData(
    @SerializedName("style") var style: Int = 0,
    @SerializedName("channel_show_style") var channelShowStyle: Int = 0,
    @SerializedName("product_list") var productList: List<ProductList> = emptyList(),
    @SerializedName("entrance_mode") var entranceMode: Int = 0,
    @SerializedName("retain_popup") var retainPopup: List<RetainPopup> = emptyList(),
    @SerializedName("red_envelope_promotion") var redEnvelopePromotion: RedEnvelopePromotion = RedEnvelopePromotion(),
    @SerializedName("hit_user_layer_code") var hitUserLayerCode: String = "",
    @SerializedName("sdk_countdown") var sdkCountdown: Long = Long.MAX_VALUE
) {
    // Falls back to an empty string when the JSON value is null
    @SerializedName("scene_biz_code")
    var sceneBizCode: String? = ""
        get() = field ?: ""

    /**
     * One tab of the list, with its title, two Int flags and the ListData entries shown under it.
     */
    data class ProductList(
        @SerializedName("tab_title") var tabTitle: String = "",
        @SerializedName("select") var select: Int = 0,
        @SerializedName("show_rights") var showRights: Int = 0,
        @SerializedName("products") var products: List<ProductListData.ListData> = emptyList()
    )

    /**
     * bannerMaterialList is the only nullable list here and starts as null, so callers must
     * null-check it. The three single images start as empty MaterialItem instances instead.
     * popupBizType defaults to 1, unlike the other Int fields, which default to 0.
     */
    data class RetainPopup(
        @SerializedName("popup_biz_type") var popupBizType: Int = 1,
        @SerializedName("retain_popup_code") var retainPopupCode: String = "",
        @SerializedName("product_id") var productId: String = "",
        @SerializedName("third_product_id") var thirdProductId: String = "",
        @SerializedName("banner_material_list") var bannerMaterialList: List<MarketingModule.TopBannerPosition.MaterialItem>? = null,
        @SerializedName("background_image") var backgroundImage: MarketingModule.TopBannerPosition.MaterialItem = MarketingModule.TopBannerPosition.MaterialItem(),
        @SerializedName("promote_coupon_image") var promoteCouponImage: MarketingModule.TopBannerPosition.MaterialItem = MarketingModule.TopBannerPosition.MaterialItem(),
        @SerializedName("app_logo_image") var appLogoImage: MarketingModule.TopBannerPosition.MaterialItem = MarketingModule.TopBannerPosition.MaterialItem(),
        @SerializedName("main_show_text") var mainShowText: String = "",
        @SerializedName("secondary_show_text") var secondaryShowText: String = "",
        @SerializedName("button_show_text") var buttonShowText: String = "",
        @SerializedName("check_box") var checkBox: ProductListData.CheckBoxInfo = ProductListData.CheckBoxInfo(),
        @SerializedName("trigger_timing") var triggerTiming: String = "",
        @SerializedName("trigger_period_duration") var triggerPeriodDuration: Int = 0,
        @SerializedName("trigger_period") var triggerPeriod: Int = 0,
        @SerializedName("trigger_frequency") var triggerFrequency: Int = 0,
        @SerializedName("popup_button_active") var popupButtonActive: Int = 0,
        @SerializedName("popup_close_active") var popupCloseActive: Int = 0,
        @SerializedName("retain_product_list") var retainProductList: List<ProductListData.ListData> = emptyList()
    )

    /**
     * Each root built without this key gets its own fresh default instance. The inner list
     * defaults to null rather than empty, so an absent key and an empty array stay
     * distinguishable.
     */
    data class RedEnvelopePromotion(
        @SerializedName("top_title") var topTitle: String = "",//标题文案
        @SerializedName("button_title") var buttonTitle: String = "",//按钮文案
        @SerializedName("trigger_period_duration") var triggerPeriodDuration: Int = 0,
        @SerializedName("trigger_period") var triggerPeriod: Int = 0,
        @SerializedName("trigger_frequency") var triggerFrequency: Int = 0,
        @SerializedName("red_envelope_promotion_list") var redEnvelopePromotionList: List<RedEnvelopePromotionInner>? = null
    )

    /**
     * Prices are Long, while the promotion values are kept as display strings.
     * promoteAnimationType is a nullable Int, so an absent value differs from 0.
     */
    data class RedEnvelopePromotionInner(
        @SerializedName("envelope_type") var envelopeType: Int = 0,
        @SerializedName("product_id") var productId: String = "",
        @SerializedName("product_price") var productPrice: Long = 0L,
        @SerializedName("promote_product_price") var promoteProductPrice: Long = 0L,
        @SerializedName("money_unit") var moneyUnit: String = "",//货币单位
        @SerializedName("money_symbol") var moneySymbol: String = "",//货币符号
        @SerializedName("product_name") var productName: String = "",//商品标题
        @SerializedName("product_secondary_name") var productSecondaryName: String = "",//商品副标题
        @SerializedName("promotion_name") var promotionName: String = "",//优惠别标题
        @SerializedName("promotion_num") var promotionNum: String = "",//优惠别主数值
        @SerializedName("promotion_unit") var promotionUnit: String = "",//优惠别主数值单位
        @SerializedName("promotion_secondary_show_text") var promotionSecondaryShowText: String = "",//优惠数值副标题
        @SerializedName("promotion_percent") var promotionPercent: String = "",//优惠的折/百分比
        @SerializedName("promote_animation_type") var promoteAnimationType: Int? = null
    )
}
