package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Vip 信息
 */
data class VipInfoData(
    @SerializedName("account_type")
    val account_type: Int,
    @SerializedName("account_id")
    val account_id: String,
    @SerializedName("is_vip")
    val is_vip: Boolean,
    /**
     * 是否是有效会员，处于生效时间
     */
    @SerializedName("use_vip")
    val use_vip: Boolean,
    /**
     * 限制类型
     */
    @SerializedName("limit_type")
    val limit_type: Int,
    /**
     * 有效期开始时间
     */
    @SerializedName("valid_time")
    val valid_time: Long,
    /**
     * 失效时间
     */
    @SerializedName("invalid_time")
    val invalid_time: Long,
    /**
     * 渠道
     */
    @SerializedName("derive_type")
    val derive_type: Int,
    /**
     * 渠道名称
     */
    @SerializedName("derive_type_name")
    val derive_type_name: String,
    /**
     * 是否有有效合约
     */
    @SerializedName("have_valid_contract")
    val have_valid_contract: Boolean,
    /**
     * 是否展示vip 续费按钮
     */
    @SerializedName("show_renew_flag")
    val show_renew_flag: Boolean,
    /**
     * 用户当前是否在试用期内
     */
    @SerializedName("in_trial_period")
    val in_trial_period: Boolean,
    /**
     * 试用期结束时间
     */
    @SerializedName("trial_period_invalid_time")
    val trial_period_invalid_time: Long,
    /**
     * 订阅类型
     */
    @SerializedName("sub_type")
    val sub_type: Int,
    @SerializedName("expire_days")
    val expire_days: Int,
    /**
     * 自动续费的描述
     */
    @SerializedName("sub_type_name")
    val sub_type_name: String,
    @SerializedName("membership")
    val membership: Membership?,
    @SerializedName("active_promotion_status")
    val active_promotion_status: Int,
    /**
     * 商品id
     */
    @SerializedName("active_product_d")
    val active_product_d: Long,
    /**
     * 订单id
     */
    @SerializedName("active_order_id")
    val active_order_id: Long,
    /**
     * 提示文案
     */
    @SerializedName("show_tips")
    val show_tips: String,
    /**
     * 用户多端身份标识的虚线问号
     */
    @SerializedName("question_mark_flag")
    val question_mark_flag: Boolean,
    /**
     * 多端身份标识
     */
    @SerializedName("multi_level_user_identity_text")
    val multi_level_user_identity_text: List<String>,
    /**
     * 第三方商品id
     */
    @SerializedName("active_third_product_id")
    val active_third_product_id: String,
    /**
     * 计费周期单位
     */
    @SerializedName("active_sub_period")
    val active_sub_period: Int,
    /**
     * 计费周期时长
     */
    @SerializedName("active_sub_period_duration")
    val active_sub_period_duration: Int,
    /**
     * 用户当前是否宽限期
     */
    @SerializedName("in_grace_period")
    val in_grace_period: Boolean,
    /**
     * 宽限期结束时间
     */
    @SerializedName("grace_period_invalid_time")
    val grace_period_invalid_time: Long,
) {
    /**
     * 候选会员卡，不参与 equals/hashCode/toString
     */
    @SerializedName("membership_candidates")
    val membershipCandidates: List<Any> = emptyList()

    // Card details are reached through the nullable membership field, so a response without a card
    // still parses. Membership has no defaults and no no-arg constructor, so Gson builds it
    // without running Kotlin code. A missing display_name or level_name then arrives as null
    // despite the non-null type, and a missing number as 0. VipInfoData is built the same way, so
    // membershipCandidates comes out null, not empty, when its key is absent.
    data class Membership(
        /**
         * 会员卡id
         */
        @SerializedName("id")
        val id: Long,
        /**
         * 会员卡显示名
         */
        @SerializedName("display_name")
        val display_name: String,
        /**
         * 会员卡等级
         */
        @SerializedName("level")
        val level: Long,
        /**
         * 会员卡等级名
         */
        @SerializedName("level_name")
        val level_name: String,
    )
}
