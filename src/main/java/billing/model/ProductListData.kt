/*
 * Gson model of a product list response: ProductListData wraps product entries, and each entry is
 * a ListData that carries prices, display texts, promotions, add-ons, upgrade levels, and checkbox
 * and protocol info through nested data classes. Every constructor parameter has a Kotlin default,
 * so each class gets a no-argument constructor and a key missing from the JSON keeps its default
 * instead of becoming null. A few ListData fields are var, and six are @Transient: Gson neither
 * reads nor writes those six, so they change only when code assigns them after parsing. The only
 * behavior is four small methods that clear or set one field in place.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * data and products are two separate lists filled from two separate JSON keys; nothing here merges
 * them, so a response that uses one key leaves the other as an empty list. Only data is a
 * constructor property, so only data takes part in the generated equals, hashCode, toString and
 * copy.
 */
data class ProductListData(
        @SerializedName("data")
        val data: List<ListData> = emptyList()){

    /**
     * This property is declared in the class body, so the generated data-class members ignore it.
     * copy() builds a new instance whose products is a fresh emptyList(), and two instances that
     * differ only in products compare equal. Gson still fills it when the "products" key is
     * present, because Gson writes the backing field directly.
     */
    @SerializedName("products")
    val products: List<ListData> = emptyList()

    data class ListData(
            @SerializedName("product_id")
            val productId: String = "",
            @SerializedName("app_id")
            val appId: String = "",
            @SerializedName("platform")
            val platform: Int = 0,
            @SerializedName("country_code")
            val countryCode: String = "",
            @SerializedName("product_type")
            val productType: Int = 0,
            @SerializedName("price_type")
            val priceType: Int = 0,
            @SerializedName("product_style")
            val productStyle: Int = 0,
            @SerializedName("sub_period")
            val subPeriod: Int = 0,
            @SerializedName("sub_period_duration")
            val subPeriodDuration: Int = 0,
            @SerializedName("third_product_id")
            val thirdProductId: String = "",
            @SerializedName("promote_show_text")
            val promoteShowText: String = "",
            @SerializedName("product_secondary_show_text")
            val productSecondaryShowText: String = "",
            @SerializedName("promotion_num")
            val promotionNum: String = "",
            @SerializedName("promotion_unit")
            val promotionUnit: String = "",
            @SerializedName("sub_period_desc")
            val subPeriodDesc: String = "",
            @SerializedName("group_id")
            val groupId: String ="",
            @SerializedName("third_group_id")
            val thirdGroupId: String ="",
            @SerializedName("product_name")
            val productName: String ="",
            @SerializedName("product_desc")
            val productDesc: String ="",
            @SerializedName("label_old_user")   //老用户标签
            val labelOldUser: String = "",
            @SerializedName("label_new_user")
            val labelNewUser: String = "",
            @SerializedName("common_desc")
            val commonDesc: String ="",
            @SerializedName("customize_desc")
            val customizeDesc: String ="",
            @SerializedName("promotion_banner")
            var promotionBanner: String ="",
            @SerializedName("custom_promotion_desc")
            val customPromotionDesc: String ="",
            @SerializedName("mating_desc")
            val matingDesc: String ="",
            @SerializedName("assist_desc")
            val assistDesc: String ="",
            @SerializedName("group_name")
            val groupName: String ="",
            @SerializedName("product_status")
            val productStatus: Int = 0,
            @SerializedName("up_period")
            val upPeriod: Int = 0,
            @SerializedName("preferred")
            var preferred: Int = -1,
            @SerializedName("selected")
            val selected: Boolean = false,

            @SerializedName("member_type")
            val memberType: Int = 0,
            @SerializedName("countdown_flag")
            val countdownFlag: Int = 0,
            @SerializedName("countdown_time")
            val countdownTime: Long = 0,
            @SerializedName("countdown_end_time")
            val countdownEndTime: Long = 0,

            @SerializedName("commodity_id")
            val commodityId: String ="",
            @SerializedName("price_show_text")
            val priceShowText: String = "",
            @SerializedName("price_delete_line_text")
            val priceDeleteLineText: String = "",
            @SerializedName("show_name")
            val showName: String ="",

            @SerializedName("price")
            val price: Long = 0L,
            @SerializedName("original_price")
            val originalPrice: Long = 0L,
            @SerializedName("format_price_no_symbol")
            val formatPriceNoSymbol: String = "",
            @SerializedName("format_original_price_no_symbol")
            val formatOriginalPriceNoSymbol: String = "",

            @SerializedName("money_unit")
            val moneyUnit: String = "",
            @SerializedName("money_symbol")
            val moneySymbol: String = "",
            @SerializedName("product_price")
            val productPrice: ProductPrice? = null,
            @SerializedName("add_price")
            val addPrice: ProductPrice? = null,
            @SerializedName("pay_scene")
            val payScene: Int = -1,
            @SerializedName("title")
            val title: String =""    ,
            @SerializedName("explain")
            val explain: String =""    ,
            @SerializedName("promote_desc") //推广描述
            var promoteDesc: String =""    ,
            @SerializedName("explain_line")
            val explainLine: Boolean = false,
            @SerializedName("quantity")
            val quantity: Int = -1,

            @SerializedName("product_type_extend")
            val productTypeExtend: Int = 0,
            @SerializedName("promote_product_price")
            val promoteProductPrice: PromoteProductPrice? = null,
            @SerializedName("promotions")
            val promotions: List<PromotionData>? = null,
            @SerializedName("button_explain")
            val buttonExplain: ButtonExplain? = null,
            @SerializedName("student_auth_status")
            val studentAuthStatus: String =""    ,
            @SerializedName("combination_product")
            val combinationProduct: ListData? = null,
            @SerializedName("promotion_explain")
            val promotionExplain: String =""    ,
            @SerializedName("promotion_close_explain")
            val promotionCloseExplain: String =""    ,

            @SerializedName("promotion_switch")
            var promotionSwitch: Int = 1    ,

            @SerializedName("bottom_explain")
            val bottomExplain: BottomExplain? = null,
            @SerializedName("add_on_title")
            val addOnTitle: String = "",
            @SerializedName("add_on_products")
            val addOnProducts: List<AddOnProduct> = emptyList(),
            @SerializedName("add_on")
            val addOn: AddOn? = null,
            @SerializedName("rights_icon")
            val rightsIcon: RightsIcon? = null,
            @SerializedName("retain_popup_code")
            val retainPopupCode: String = "",     //弹窗标识,挽留弹窗
            @SerializedName("check_box")
            val checkBox: CheckBoxInfo = CheckBoxInfo(),

            @SerializedName("meidou_quantity")
            val meidouQuantity :Long = 0L,
            @SerializedName("commodity_config")
            val commodityConfig :CommodityConfig = CommodityConfig(),

            @SerializedName("sub_commodity_bo")
            val subCommodityBo :SubCommodityBo? = null,
            @SerializedName("up_levels")
            val upLevels :List<UpLevel>? = null,
            @SerializedName("up_levels_is_open")
            val upLevelsIsOpen :Boolean = false,

            @SerializedName("coin_singular_value")
            val coinSingularValue :String = "",
            @SerializedName("coin_plular_value")
            val coinPlularValue :String = "",

            @SerializedName("outer_show_channel")
            val outerShowChannel :OuterShowChannel? = null,


            @SerializedName("first_pay_channel")
            val firstPayChannel :Int = 0,
            @SerializedName("popup_keys")
            val popupKeys :List<String> = emptyList(),

            @SerializedName("promotion_authority")
            val promotionAuthority :PromotionAuthority? = null,

            @SerializedName("meidou_rights")
            val meidouRights :MeidouRights = MeidouRights(),

            @SerializedName("protocol_info")
            val protocolInfo :ProtocolInfo = ProtocolInfo(),

            @SerializedName("sdk_is_red_packet")
            var sdkIsRedPacket :Boolean = false,

            @SerializedName("sdk_red_packet_type")
            var sdkRedPacketType :Int = 0,

            @SerializedName("sdk_promotion_price")
            var sdkPromotionPrice :Long = 0L,

            @SerializedName("sdk_promotion_price_format")
            val sdkPromotionPriceFormat :String = "",

            @SerializedName("sdk_promote_animation_type")
            var sdkPromoteAnimationType :Int = 1,

            @Transient
            var sdkHasAddOnContext :Boolean = false,

            @Transient
            var sdkIsAddOn :Boolean = false,

            @Transient
            var sdkAddOnMainProductId :String = "",

            @Transient
            var sdkAddOnCandidateProductId :String = "",

            @Transient
            var sdkAddOnPopupCode :String = "",

            @Transient
            var sdkAddOnSource :String = "",

            @SerializedName("up_price")
            val upPrice :UpPrice = UpPrice(),

            @SerializedName("is_retain")
            var isRetain :Int = 0,

            @SerializedName("explain_info")
            val explainInfo :ExplainInfo = ExplainInfo(),

            @SerializedName("extra_info_list")
            val extraInfoList :List<ExtraInfo>? = null
    ) {
        // Mutates this instance only; copies made earlier with copy() keep their own promoteDesc.
        fun clearPromoteDesc(){
            // promoteDesc is a constructor property, so clearing it changes this entry's equals
            // and hashCode. An entry kept as a HashMap key or HashSet element is no longer found
            // under its old hash after this call.
            promoteDesc = ""
        }

        // Nothing in this class sets sdkIsRedPacket back to false; only a direct assignment or
        // a fresh parse resets it.
        fun enableSdkRedPacket() {
            // Unlike the @Transient sdk fields, sdkIsRedPacket is serialized under
            // "sdk_is_red_packet". Writing this entry back out with Gson therefore emits true, and
            // parsing that output restores it.
            sdkIsRedPacket = true
        }
    }

    /**
     * A price block shaped like the top-level price fields of ListData, plus
     * formatSinglePriceNoSymbol. The Long amounts and the formatted strings are each filled from
     * their own JSON keys, and nothing here keeps them consistent with one another. When up_price
     * is absent, ListData holds UpPrice() with zero amounts and empty strings.
     */
    data class UpPrice(
            @SerializedName("price")
            val price :Long = 0L,
            @SerializedName("original_price")
            val originalPrice :Long = 0L,
            @SerializedName("money_unit")
            val moneyUnit :String = "",
            @SerializedName("money_symbol")
            val moneySymbol :String = "",
            @SerializedName("format_price_no_symbol")
            val formatPriceNoSymbol :String = "",
            @SerializedName("format_original_price_no_symbol")
            val formatOriginalPriceNoSymbol :String = "",
            @SerializedName("format_single_price_no_symbol")
            val formatSinglePriceNoSymbol: String = "",
    )
    /**
     * One element of ListData.upLevels. Its preferred is a var that defaults to 0, while
     * ListData.preferred defaults to -1, so a missing key yields different values in the two
     * classes. Each level carries its own buttonExplain and checkBox, separate from those of the
     * parent entry. Changing preferred changes the level's equals and hashCode.
     */
    data class UpLevel(
            @SerializedName("level_name")
            val levelName :String = "",
            @SerializedName("level_period")
            val levelPeriod :Int = 0,
            @SerializedName("level_quantity")
            val levelQuantity :Int = 0,
            @SerializedName("original_price")
            val originalPrice :Long = 0L,
            @SerializedName("price")
            val price :Long = 0L,
            @SerializedName("format_price_no_symbol")
            val formatPriceNoSymbol :String = "",
            @SerializedName("format_original_price_no_symbol")
            val formatOriginalPriceNoSymbol :String = "",
            @SerializedName("format_single_price_no_symbol")
            val formatSinglePriceNoSymbol :String = "",
            @SerializedName("level_desc")
            val levelDesc :String = "",
            @SerializedName("preferred")
            var preferred :Int = 0,
            @SerializedName("money_symbol")
            val moneySymbol :String = "",
            @SerializedName("button_explain")
            val buttonExplain :ButtonExplain? = null,
            @SerializedName("check_box")
            val checkBox :CheckBoxInfo = CheckBoxInfo()
    )
    /**
     * level is a Long, unlike the Int levelPeriod in UpLevel.
     */
    data class SubCommodityBo(
            @SerializedName("id")
            val id :String= "",
            @SerializedName("code")
            val code :String= "",
            @SerializedName("name")
            val name :String= "",
            @SerializedName("level")
            val level :Long= 0L,
            @SerializedName("level_name")
            val levelName :String= ""
    )

    /**
     * Five Int fields, each 0 when its key is absent. ListData supplies a fresh CommodityConfig()
     * when commodity_config is missing, so readers get zeros instead of null, unless the JSON
     * holds an explicit null.
     */
    data class CommodityConfig(
        @SerializedName("count")
        val count :Int= 0,
        @SerializedName("unit")
        val unit :Int= 0,
        @SerializedName("limit_type")
        val limitType :Int= 0,
        @SerializedName("duration")
        val duration :Int= 0,
        @SerializedName("period")
        val period :Int= 0
    )

    data class CheckBoxInfo(
        @SerializedName("show_flag")
        val showFlag :Boolean= false,
        @SerializedName("must_check")
        val mustCheck :Boolean= true,
        @SerializedName("explain")
        val explain :String= "",
        @SerializedName("link_words")
        val linkWords :String= "",
        @SerializedName("question_mark_flag")
        val questionMarkFlag :Boolean= false,
        @SerializedName("link_url")
        val linkUrl :String= "",
        @SerializedName("check_tips")
        val checkTips :String= "",
        @SerializedName("protocol_words")
        val protocolWords :String= "",
        @SerializedName("protocol_type")
        val protocolType :Int= 0,

        var isCheck :Boolean= false,
    )

    /**
     * count is a String here, while CommodityConfig.count is an Int, so the two cannot be compared
     * without parsing. An absent meidou_rights key gives MeidouRights() with an empty count.
     */
    data class MeidouRights(
        @SerializedName("count")
        val count :String= ""
    )

    /**
     * Used by both ListData.outerShowChannel and PromotionData.outerShowChannel. Both references
     * are nullable and default to null, so a missing key gives null rather than an empty instance.
     * When the object is present, any missing inner key becomes an empty string.
     */
    data class OuterShowChannel (
            @SerializedName("pay_channel")
            val payChannel :String = "",
            @SerializedName("marketing_tip")
            val marketingTip :String = "",
            @SerializedName("channel_name")
            val channelName :String = ""
    )


    /**
     * ListData.protocolInfo defaults to ProtocolInfo(), so name and url are both empty strings
     * when protocol_info is absent. An empty url is therefore how the missing case appears.
     */
    data class ProtocolInfo (
            @SerializedName("name")
            val name :String = "",
            @SerializedName("url")
            val url :String = ""
    )

    /**
     * price, singlePrice and originalPrice are Long and each has its own formatted string. No
     * conversion between them happens in this class.
     */
    data class ProductPrice(
            @SerializedName("price")
            val price :Long = 0,
            @SerializedName("format_price")
            val formatPrice :String = "",
            @SerializedName("single_price")
            val singlePrice :Long = 0,
            @SerializedName("original_price")
            val originalPrice :Long = 0,
            @SerializedName("money_unit")
            val moneyUnit :String = "",
            @SerializedName("money_symbol")
            val moneySymbol :String = "",
            @SerializedName("format_price_no_symbol")
            val formatPriceNoSymbol :String ="",
            @SerializedName("format_original_price_no_symbol")
            val formatOriginalPriceNoSymbol :String ="",
            @SerializedName("format_single_price_no_symbol")
            val formatSinglePriceNoSymbol :String ="",
            @SerializedName("price_show_flag")
            val priceShowFlag :Boolean = false
    )

    /**
     * ListData holds this as a nullable field, so an absent rights_icon leaves null. When the
     * object is present, missing material keys fall back to empty strings.
     */
    data class RightsIcon(
            @SerializedName("material_id")
            val materialId :String = "",
            @SerializedName("material_url")
            val materialUrl :String = ""
    )

    /**
     * products is declared MutableList but Gson fills it with its own ArrayList. Each entry is a
     * full ListData, including its own addOn.
     */
    data class AddOn (
            @SerializedName("title")
            val title :String = "",
            @SerializedName("products")
            val products :MutableList<ListData> = arrayListOf(),
    )

    /**
     * Refers to a product only by productId. Nothing here links it to a ListData entry.
     */
    data class AddOnProduct (
            @SerializedName("product_id")
            val productId :String = "",
            @SerializedName("main_text")
            val mainText :String = "",
            @SerializedName("sub_text")
            val subText :String = "",
            @SerializedName("badge_text")
            val badgeText :String = "",
            @SerializedName("add_on_price")
            val addOnPrice :String = "",
            @SerializedName("strikethrough_price")
            val strikethroughPrice :String = "",
            @SerializedName("icon")
            val icon :Int = 0,
            @SerializedName("icon_type")
            val iconType :String = "",
            @SerializedName("icon_url")
            val iconUrl :String = "",
            @SerializedName("default_checked")
            val defaultChecked :Boolean = false,
    )

    /**
     * All four fields are var, so this object can change even though ListData.bottomExplain is a
     * val. ListData.copy() is shallow, so a copy shares this same instance and sees any change
     * made through either entry.
     */
    data class BottomExplain(
        @SerializedName("explain")
        var explain :String = "",
        @SerializedName("icon")
        var icon :Int = 0,
        @SerializedName("explain2")
        var explain2 :String = "",
        @SerializedName("icon2")
        var icon2 :Int = 0
    ) {
        // Sets only icon to 0 and leaves explain, explain2 and icon2 untouched. 0 is also the
        // value an absent icon key leaves, so after this call the two cases look the same.
        fun clearIcon() {
            icon = 0
        }
        // The same as clearIcon, but for the second pair: only icon2 becomes 0, and explain2 keeps
        // its text.
        fun clearIcon2() {
            icon2 = 0
        }
    }

    /**
     * Unlike ProductPrice, this has no singlePrice Long, only its formatted string.
     */
    data class PromoteProductPrice(
            @SerializedName("price")
            val price :Long = 0,
            @SerializedName("format_price_no_symbol")
            val formatPriceNoSymbol :String ="",
            @SerializedName("format_original_price_no_symbol")
            val formatOriginalPriceNoSymbol :String ="",
            @SerializedName("format_single_price_no_symbol")
            val formatSinglePriceNoSymbol :String ="",
            @SerializedName("original_price")
            val originalPrice :Long = 0,
            @SerializedName("money_unit")
            val moneyUnit :String = "",
            @SerializedName("money_symbol")
            val moneySymbol :String = "",
            @SerializedName("price_explain")
            val priceExplain :String = "",
            @SerializedName("price_show_flag")
            val priceShowFlag :Boolean = false,
            @SerializedName("product_price_explain")
            val productPriceExplain :String = "",
            @SerializedName("show_price_text")
            val showPriceText :String? = null,
    )

    /**
     * The price-difference explanation of an upgrade or deduct product: the text, the part of it
     * to highlight, whether a VIP icon follows it, and the gift image flags of the explain lines.
     */
    data class ExplainInfo(
            @SerializedName("text")
            val text :String = "",
            @SerializedName("highlight_text")
            val highlightText :String = "",
            @SerializedName("show_vip_icon")
            val showVipIcon :Boolean = false,
            @SerializedName("is_vip_discount")
            val isVipDiscount :Boolean = false,
            @SerializedName("gift1_flag")
            val gift1Flag :Int = 0,
            @SerializedName("gift2_flag")
            val gift2Flag :Int = 0,
    )

    /** An extra explanation of a product; type 1 is the member (VIP) label. */
    data class ExtraInfo(
            @SerializedName("type")
            val type :Int = 0,
            @SerializedName("detail")
            val detail :ExplainInfo = ExplainInfo(),
    )

    /**
     * giftMultiLanguage is List<Any>, so Gson yields LinkedTreeMap for objects, Double for all
     * numbers, and String or Boolean for the rest. Callers must cast each element.
     */
    data class PromotionData(
            @SerializedName("promotion_id")
            val promotionId :Long = 0,
            @SerializedName("promotion_name")
            val promotionName :String = "",
            @SerializedName("third_promotion_code")
            val thirdPromotionCode :String = "",
            @SerializedName("promotion_type")
            val promotionType :Int = 0,
            @SerializedName("promotion_price")
            val promotionPrice :PromotionPrice? = null ,
            @SerializedName("promotion_duration")
            val promotionDuration :PromotionDuration? = null,
            @SerializedName("outer_show_channel")
            val outerShowChannel :OuterShowChannel? = null,
            @SerializedName("gift_multi_language")
            val giftMultiLanguage :List<Any> = emptyList()
    )
    {
        // Holds one Long price alongside three formatted strings. The original and single prices
        // have no Long field here, so those two values exist in this class only as text.
        // PromotionData holds this as nullable, so a promotion without promotion_price has null
        // here.
        data class PromotionPrice(
                @SerializedName("price")
                val price :Long = 0,
                @SerializedName("money_symbol")
                val moneySymbol :String = "",
                @SerializedName("money_unit")
                val moneyUnit :String = "",
                @SerializedName("format_price_no_symbol")
                val formatPriceNoSymbol :String ="",
                @SerializedName("format_original_price_no_symbol")
                val formatOriginalPriceNoSymbol :String ="",
                @SerializedName("format_single_price_no_symbol")
                val formatSinglePriceNoSymbol :String ="",
        )
        // The same duration and period pair of Ints as in CommodityConfig, each 0 when absent.
        // PromotionData holds this as nullable, so a promotion without promotion_duration has null
        // here rather than an instance of zeros.
        data class PromotionDuration(
                @SerializedName("duration")
                val duration :Int = 0,
                @SerializedName("period")
                val period :Int = 0
        )
    }

    /**
     * promotionType here is separate from PromotionData.promotionType. Both default to 0 when
     * absent.
     */
    data class PromotionAuthority(
            @SerializedName("promotion_type")
            val promotionType :Int=0,
            @SerializedName("main_tip_text")
            val mainTipText :String ="",
            @SerializedName("second_tip_text")
            val secondTipText :String ="",
            @SerializedName("button_text")
            val buttonText :String ="",
    )

    /**
     * Both ListData and UpLevel hold this as a nullable field, so an absent button_explain key
     * gives null. When the object is present, any missing text becomes an empty string.
     */
    data class ButtonExplain(
            @SerializedName("main_explain")
            val mainExplain :String ="",
            @SerializedName("extra_explain")
            val extraExplain :String ="",
    )
}
