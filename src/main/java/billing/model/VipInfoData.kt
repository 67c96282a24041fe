/*
 * Holds one account's VIP status as Gson reads it from JSON, each property bound to a snake_case
 * key through SerializedName, so renaming a Kotlin property keeps the wire format while editing an
 * annotation string breaks the mapping. The property activeProductD reads the key active_product_d
 * exactly as spelled. Only membership is declared nullable, yet Gson fills fields by reflection,
 * so a key missing from the JSON can still leave a String or List property null at runtime. No
 * constructor parameter has a default, so Gson allocates instances without running initializers,
 * and a missing membership_candidates key therefore yields null, not the empty list. Elements
 * typed Any arrive as Gson's generic maps, lists, strings, doubles or booleans.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Vip 信息
 */
data class VipInfoData(
    @SerializedName("account_type")
    val accountType: Int,
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("is_vip")
    val isVip: Boolean,
    /**
     * 是否是有效会员，处于生效时间
     */
    @SerializedName("use_vip")
    val useVip: Boolean,
    /**
     * 限制类型
     */
    @SerializedName("limit_type")
    val limitType: Int,
    /**
     * 有效期开始时间
     */
    @SerializedName("valid_time")
    val validTime: Long,
    /**
     * 失效时间
     */
    @SerializedName("invalid_time")
    val invalidTime: Long,
    /**
     * 渠道
     */
    @SerializedName("derive_type")
    val deriveType: Int,
    /**
     * 渠道名称
     */
    @SerializedName("derive_type_name")
    val deriveTypeName: String,
    /**
     * 是否有有效合约
     */
    @SerializedName("have_valid_contract")
    val haveValidContract: Boolean,
    /**
     * 是否展示vip 续费按钮
     */
    @SerializedName("show_renew_flag")
    val showRenewFlag: Boolean,
    /**
     * 用户当前是否在试用期内
     */
    @SerializedName("in_trial_period")
    val inTrialPeriod: Boolean,
    /**
     * 试用期结束时间
     */
    @SerializedName("trial_period_invalid_time")
    val trialPeriodInvalidTime: Long,
    /**
     * 订阅类型
     */
    @SerializedName("sub_type")
    val subType: Int,
    @SerializedName("expire_days")
    val expireDays: Int,
    /**
     * 自动续费的描述
     */
    @SerializedName("sub_type_name")
    val subTypeName: String,
    @SerializedName("membership")
    val membership: Membership?,
    @SerializedName("active_promotion_status")
    val activePromotionStatus: Int,
    /**
     * 商品id
     */
    @SerializedName("active_product_d")
    val activeProductD: Long,
    /**
     * 订单id
     */
    @SerializedName("active_order_id")
    val activeOrderId: Long,
    /**
     * 提示文案
     */
    @SerializedName("show_tips")
    val showTips: String,
    /**
     * 用户多端身份标识的虚线问号
     */
    @SerializedName("question_mark_flag")
    val questionMarkFlag: Boolean,
    /**
     * 多端身份标识
     */
    @SerializedName("multi_level_user_identity_text")
    val multiLevelUserIdentityText: List<String>,
    /**
     * 第三方商品id
     */
    @SerializedName("active_third_product_id")
    val activeThirdProductId: String,
    /**
     * 计费周期单位
     */
    @SerializedName("active_sub_period")
    val activeSubPeriod: Int,
    /**
     * 计费周期时长
     */
    @SerializedName("active_sub_period_duration")
    val activeSubPeriodDuration: Int,
    /**
     * 用户当前是否宽限期
     */
    @SerializedName("in_grace_period")
    val inGracePeriod: Boolean,
    /**
     * 宽限期结束时间
     */
    @SerializedName("grace_period_invalid_time")
    val gracePeriodInvalidTime: Long,
) {
    /**
     * 候选会员卡，不参与 equals/hashCode/toString
     */
    @SerializedName("membership_candidates")
    val membershipCandidates: List<Any> = emptyList()

    // Card details nested under membership; the whole object is null when the JSON has no
    // membership value. Its id and level are Long, and display_name and level_name are plain
    // strings, all taken directly from their keys.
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
        val displayName: String,
        /**
         * 会员卡等级
         */
        @SerializedName("level")
        val level: Long,
        /**
         * 会员卡等级名
         */
        @SerializedName("level_name")
        val levelName: String,
    )
}
