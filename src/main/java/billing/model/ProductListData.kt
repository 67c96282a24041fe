package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter here and in the nested classes has a default, so Kotlin emits a
 * no-arg constructor. Gson uses it, so keys missing from the JSON keep these defaults. A key sent
 * as explicit null is still written as null, even into a non-null Kotlin type.
 */
data class ProductListData(
        @SerializedName("data")
        val data: List<ListData> = emptyList()){

    /**
     * Declared in the body, not the constructor. Gson still fills it by reflection, but equals,
     * hashCode, toString and copy() ignore it, and a copy() starts with an empty list here.
     */
    @SerializedName("products")
    val products: List<ListData> = emptyList()

    data class ListData(
            @SerializedName("product_id")
            val product_id: String = "",
            @SerializedName("app_id")
            val app_id: String = "",
            @SerializedName("platform")
            val platform: Int = 0,
            @SerializedName("country_code")
            val country_code: String = "",
            @SerializedName("product_type")
            val product_type: Int = 0,
            @SerializedName("price_type")
            val price_type: Int = 0,
            @SerializedName("product_style")
            val product_style: Int = 0,
            @SerializedName("sub_period")
            val sub_period: Int = 0,
            @SerializedName("sub_period_duration")
            val sub_period_duration: Int = 0,
            @SerializedName("third_product_id")
            val third_product_id: String = "",
            @SerializedName("promote_show_text")
            val promote_show_text: String = "",
            @SerializedName("product_secondary_show_text")
            val product_secondary_show_text: String = "",
            @SerializedName("promotion_num")
            val promotion_num: String = "",
            @SerializedName("promotion_unit")
            val promotion_unit: String = "",
            @SerializedName("sub_period_desc")
            val sub_period_desc: String = "",
            @SerializedName("group_id")
            val group_id: String ="",
            @SerializedName("third_group_id")
            val third_group_id: String ="",
            @SerializedName("product_name")
            val product_name: String ="",
            @SerializedName("product_desc")
            val product_desc: String ="",
            @SerializedName("label_old_user")   //老用户标签
            val label_old_user: String = "",
            @SerializedName("label_new_user")
            val label_new_user: String = "",
            @SerializedName("common_desc")
            val common_desc: String ="",
            @SerializedName("customize_desc")
            val customize_desc: String ="",
            @SerializedName("promotion_banner")
            var promotion_banner: String ="",
            @SerializedName("custom_promotion_desc")
            val custom_promotion_desc: String ="",
            @SerializedName("mating_desc")
            val mating_desc: String ="",
            @SerializedName("assist_desc")
            val assist_desc: String ="",
            @SerializedName("group_name")
            val group_name: String ="",
            @SerializedName("product_status")
            val product_status: Int = 0,
            @SerializedName("up_period")
            val up_period: Int = 0,
            @SerializedName("preferred")
            var preferred: Int = -1,
            @SerializedName("selected")
            val selected: Boolean = false,

            @SerializedName("member_type")
            val member_type: Int = 0,
            @SerializedName("countdown_flag")
            val countdown_flag: Int = 0,
            @SerializedName("countdown_time")
            val countdown_time: Long = 0,
            @SerializedName("countdown_end_time")
            val countdown_end_time: Long = 0,

            @SerializedName("commodity_id")
            val commodity_id: String ="",
            @SerializedName("price_show_text")
            val price_show_text: String = "",
            @SerializedName("price_delete_line_text")
            val price_delete_line_text: String = "",
            @SerializedName("show_name")
            val show_name: String ="",

            @SerializedName("price")
            val price: Long = 0L,
            @SerializedName("original_price")
            val original_price: Long = 0L,
            @SerializedName("format_price_no_symbol")
            val format_price_no_symbol: String = "",
            @SerializedName("format_original_price_no_symbol")
            val format_original_price_no_symbol: String = "",

            @SerializedName("money_unit")
            val money_unit: String = "",
            @SerializedName("money_symbol")
            val money_symbol: String = "",
            @SerializedName("product_price")
            val product_price: ProductPrice? = null,
            @SerializedName("add_price")
            val add_price: ProductPrice? = null,
            @SerializedName("pay_scene")
            val pay_scene: Int = -1,
            @SerializedName("title")
            val title: String =""    ,
            @SerializedName("explain")
            val explain: String =""    ,
            @SerializedName("promote_desc") //推广描述
            var promote_desc: String =""    ,
            @SerializedName("explain_line")
            val explain_line: Boolean = false,
            @SerializedName("quantity")
            val quantity: Int = -1,

            @SerializedName("product_type_extend")
            val product_type_extend: Int = 0,
            @SerializedName("promote_product_price")
            val promote_product_price: PromoteProductPrice? = null,
            @SerializedName("promotions")
            val promotions: List<PromotionData>? = null,
            @SerializedName("button_explain")
            val button_explain: ButtonExplain? = null,
            @SerializedName("student_auth_status")
            val student_auth_status: String =""    ,
            @SerializedName("combination_product")
            val combination_product: ListData? = null,
            @SerializedName("promotion_explain")
            val promotion_explain: String =""    ,
            @SerializedName("promotion_close_explain")
            val promotion_close_explain: String =""    ,

            @SerializedName("promotion_switch")
            var promotion_switch: Int = 1    ,

            @SerializedName("bottom_explain")
            val bottom_explain: BottomExplain? = null,
            @SerializedName("add_on_title")
            val add_on_title: String = "",
            @SerializedName("add_on_products")
            val add_on_products: List<AddOnProduct> = emptyList(),
            @SerializedName("add_on")
            val add_on: AddOn? = null,
            @SerializedName("rights_icon")
            val rights_icon: RightsIcon? = null,
            @SerializedName("retain_popup_code")
            val retain_popup_code: String = "",     //弹窗标识,挽留弹窗
            @SerializedName("check_box")
            val check_box: CheckBoxInfo = CheckBoxInfo(),

            @SerializedName("meidou_quantity")
            val meidou_quantity :Long = 0L,
            @SerializedName("commodity_config")
            val commodity_config :CommodityConfig = CommodityConfig(),

            @SerializedName("sub_commodity_bo")
            val sub_commodity_bo :SubCommodityBo? = null,
            @SerializedName("up_levels")
            val up_levels :List<UpLevel>? = null,
            val up_levels_is_open :Boolean = false,

            @SerializedName("coin_singular_value")
            val coin_singular_value :String = "",
            @SerializedName("coin_plular_value")
            val coin_plular_value :String = "",

            @SerializedName("outer_show_channel")
            val outer_show_channel :OuterShowChannel? = null,


            @SerializedName("first_pay_channel")
            val first_pay_channel :Int = 0,
            @SerializedName("popup_keys")
            val popup_keys :List<String> = emptyList(),

            @SerializedName("promotion_authority")
            val promotion_authority :PromotionAuthority? = null,

            @SerializedName("meidou_rights")
            val meidou_rights :MeidouRights = MeidouRights(),

            @SerializedName("protocol_info")
            val protocol_info :ProtocolInfo = ProtocolInfo(),

            @SerializedName("sdk_is_red_packet")
            var sdk_is_red_packet :Boolean = false,

            @SerializedName("sdk_red_packet_type")
            var sdk_red_packet_type :Int = 0,

            @SerializedName("sdk_promotion_price")
            var sdk_promotion_price :Long = 0L,

            @SerializedName("sdk_promotion_price_format")
            val sdk_promotion_price_format :String = "",

            @SerializedName("sdk_promote_animation_type")
            var sdk_promote_animation_type :Int = 1,

            @Transient
            var sdk_has_add_on_context :Boolean = false,

            @Transient
            var sdk_is_add_on :Boolean = false,

            @Transient
            var sdk_add_on_main_product_id :String = "",

            @Transient
            var sdk_add_on_candidate_product_id :String = "",

            @Transient
            var sdk_add_on_popup_code :String = "",

            @Transient
            var sdk_add_on_source :String = "",

            @SerializedName("up_price")
            val up_price :UpPrice = UpPrice(),

            var is_retain :Int = 0
    ) {
        // Mutates this instance only; copies made earlier with copy() keep their own promote_desc.
        fun clearPromoteDesc(){
            promote_desc = ""
        }

        // Nothing in this class sets sdk_is_red_packet back to false; only a direct assignment or
        // a fresh parse resets it.
        fun enableSdkRedPacket() {
            sdk_is_red_packet = true
        }
    }

    /**
     * The Long prices and the format_*_no_symbol strings are separate JSON keys. Nothing here
     * derives one from the other or keeps them in agreement.
     */
    data class UpPrice(
            @SerializedName("price")
            val price :Long = 0L,
            @SerializedName("original_price")
            val original_price :Long = 0L,
            @SerializedName("money_unit")
            val money_unit :String = "",
            @SerializedName("money_symbol")
            val money_symbol :String = "",
            @SerializedName("format_price_no_symbol")
            val format_price_no_symbol :String = "",
            @SerializedName("format_original_price_no_symbol")
            val format_original_price_no_symbol :String = "",
            @SerializedName("format_single_price_no_symbol")
            val format_single_price_no_symbol: String = "",
    )
    /**
     * preferred defaults to 0 here, while ListData.preferred defaults to -1 when the key is
     * absent.
     */
    data class UpLevel(
            @SerializedName("level_name")
            val level_name :String = "",
            @SerializedName("level_period")
            val level_period :Int = 0,
            @SerializedName("level_quantity")
            val level_quantity :Int = 0,
            @SerializedName("original_price")
            val original_price :Long = 0L,
            @SerializedName("price")
            val price :Long = 0L,
            @SerializedName("format_price_no_symbol")
            val format_price_no_symbol :String = "",
            @SerializedName("format_original_price_no_symbol")
            val format_original_price_no_symbol :String = "",
            @SerializedName("format_single_price_no_symbol")
            val format_single_price_no_symbol :String = "",
            @SerializedName("level_desc")
            val level_desc :String = "",
            @SerializedName("preferred")
            var preferred :Int = 0,
            @SerializedName("money_symbol")
            val money_symbol :String = "",
            @SerializedName("button_explain")
            val button_explain :ButtonExplain? = null,
            @SerializedName("check_box")
            val check_box :CheckBoxInfo = CheckBoxInfo()
    )
    /**
     * level is a Long, unlike the Int level_period in UpLevel.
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
            val level_name :String= ""
    )

    /**
     * Non-null with a default instance. An absent key gives all-zero fields rather than null; only
     * an explicit JSON null yields null.
     */
    data class CommodityConfig(
        @SerializedName("count")
        val count :Int= 0,
        @SerializedName("unit")
        val unit :Int= 0,
        @SerializedName("limit_type")
        val limit_type :Int= 0,
        @SerializedName("duration")
        val duration :Int= 0,
        @SerializedName("period")
        val period :Int= 0
    )

    data class CheckBoxInfo(
        @SerializedName("show_flag")
        val show_flag :Boolean= false,
        @SerializedName("must_check")
        val must_check :Boolean= true,
        @SerializedName("explain")
        val explain :String= "",
        @SerializedName("link_words")
        val link_words :String= "",
        @SerializedName("question_mark_flag")
        val question_mark_flag :Boolean= false,
        @SerializedName("link_url")
        val link_url :String= "",
        @SerializedName("check_tips")
        val check_tips :String= "",
        @SerializedName("protocol_words")
        val protocol_words :String= "",
        @SerializedName("protocol_type")
        val protocol_type :Int= 0,

        var isCheck :Boolean= false,
    )

    /**
     * count is a String, not a number. An absent key gives "" rather than 0.
     */
    data class MeidouRights(
        @SerializedName("count")
        val count :String= ""
    )

    /**
     * Used both on ListData and on PromotionData, so a promotion can carry its own channel
     * separate from the product's.
     */
    data class OuterShowChannel (
            @SerializedName("pay_channel")
            val pay_channel :String = "",
            @SerializedName("marketing_tip")
            val marketing_tip :String = "",
            @SerializedName("channel_name")
            val channel_name :String = ""
    )


    data class ProtocolInfo (
            @SerializedName("name")
            val name :String = "",
            @SerializedName("url")
            val url :String = ""
    )

    /**
     * price, single_price and original_price are Long and each has its own formatted string. No
     * conversion between them happens in this class.
     */
    data class ProductPrice(
            @SerializedName("price")
            val price :Long = 0,
            @SerializedName("format_price")
            val format_price :String = "",
            @SerializedName("single_price")
            val single_price :Long = 0,
            @SerializedName("original_price")
            val original_price :Long = 0,
            @SerializedName("money_unit")
            val money_unit :String = "",
            @SerializedName("money_symbol")
            val money_symbol :String = "",
            @SerializedName("format_price_no_symbol")
            val format_price_no_symbol :String ="",
            @SerializedName("format_original_price_no_symbol")
            val format_original_price_no_symbol :String ="",
            @SerializedName("format_single_price_no_symbol")
            val format_single_price_no_symbol :String ="",
            @SerializedName("price_show_flag")
            val price_show_flag :Boolean = false
    )

    data class RightsIcon(
            @SerializedName("material_id")
            val material_id :String = "",
            @SerializedName("material_url")
            val material_url :String = ""
    )

    /**
     * products is declared MutableList but Gson fills it with its own ArrayList. Each entry is a
     * full ListData, including its own add_on.
     */
    data class AddOn (
            @SerializedName("title")
            val title :String = "",
            @SerializedName("products")
            val products :MutableList<ListData> = arrayListOf(),
    )

    /**
     * Refers to a product only by product_id. Nothing here links it to a ListData entry.
     */
    data class AddOnProduct (
            @SerializedName("product_id")
            val product_id :String = "",
            @SerializedName("main_text")
            val main_text :String = "",
            @SerializedName("sub_text")
            val sub_text :String = "",
            @SerializedName("badge_text")
            val badge_text :String = "",
            @SerializedName("add_on_price")
            val add_on_price :String = "",
            @SerializedName("strikethrough_price")
            val strikethrough_price :String = "",
            @SerializedName("icon")
            val icon :Int = 0,
            @SerializedName("icon_type")
            val icon_type :String = "",
            @SerializedName("icon_url")
            val icon_url :String = "",
            @SerializedName("default_checked")
            val default_checked :Boolean = false,
    )

    /**
     * Fields are var so the icons can be cleared in place. Mutating them changes equals and
     * hashCode of this instance.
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
        // 0 equals the value used when the key is absent, so a cleared icon cannot be told apart
        // from one never sent.
        fun clearIcon() {
            icon = 0
        }
        // Same as clearIcon, for icon2 only; the explain texts are left as they are.
        fun clearIcon2() {
            icon2 = 0
        }
    }

    /**
     * Unlike ProductPrice, this has no single_price Long, only its formatted string.
     */
    data class PromoteProductPrice(
            @SerializedName("price")
            val price :Long = 0,
            @SerializedName("format_price_no_symbol")
            val format_price_no_symbol :String ="",
            @SerializedName("format_original_price_no_symbol")
            val format_original_price_no_symbol :String ="",
            @SerializedName("format_single_price_no_symbol")
            val format_single_price_no_symbol :String ="",
            @SerializedName("original_price")
            val original_price :Long = 0,
            @SerializedName("money_unit")
            val money_unit :String = "",
            @SerializedName("money_symbol")
            val money_symbol :String = "",
            @SerializedName("price_explain")
            val price_explain :String = "",
            @SerializedName("price_show_flag")
            val price_show_flag :Boolean = false,
            @SerializedName("product_price_explain")
            val product_price_explain :String = "",
    )

    /**
     * gift_multi_language is List<Any>, so Gson yields LinkedTreeMap for objects, Double for all
     * numbers, and String or Boolean for the rest. Callers must cast each element.
     */
    data class PromotionData(
            @SerializedName("promotion_id")
            val promotion_id :Long = 0,
            @SerializedName("promotion_name")
            val promotion_name :String = "",
            @SerializedName("third_promotion_code")
            val third_promotion_code :String = "",
            @SerializedName("promotion_type")
            val promotion_type :Int = 0,
            @SerializedName("promotion_price")
            val promotion_price :PromotionPrice? = null ,
            @SerializedName("promotion_duration")
            val promotion_duration :PromotionDuration? = null,
            @SerializedName("outer_show_channel")
            val outer_show_channel :OuterShowChannel? = null,
            @SerializedName("gift_multi_language")
            val gift_multi_language :List<Any> = emptyList()
    )
    {
        // price is a Long paired with preformatted strings, as in ProductPrice. The symbol and
        // unit come separately.
        data class PromotionPrice(
                @SerializedName("price")
                val price :Long = 0,
                @SerializedName("money_symbol")
                val money_symbol :String = "",
                @SerializedName("money_unit")
                val money_unit :String = "",
                @SerializedName("format_price_no_symbol")
                val format_price_no_symbol :String ="",
                @SerializedName("format_original_price_no_symbol")
                val format_original_price_no_symbol :String ="",
                @SerializedName("format_single_price_no_symbol")
                val format_single_price_no_symbol :String ="",
        )
        // Both values default to 0 when absent.
        data class PromotionDuration(
                @SerializedName("duration")
                val duration :Int = 0,
                @SerializedName("period")
                val period :Int = 0
        )
    }

    /**
     * promotion_type here is separate from PromotionData.promotion_type. Both default to 0 when
     * absent.
     */
    data class PromotionAuthority(
            @SerializedName("promotion_type")
            val promotion_type :Int=0,
            @SerializedName("main_tip_text")
            val main_tip_text :String ="",
            @SerializedName("second_tip_text")
            val second_tip_text :String ="",
            @SerializedName("button_text")
            val button_text :String ="",
    )

    /**
     * Shared by ListData and UpLevel. When the key is absent the field is null, not an empty
     * instance.
     */
    data class ButtonExplain(
            @SerializedName("main_explain")
            val main_explain :String ="",
            @SerializedName("extra_explain")
            val extra_explain :String ="",
    )
}
