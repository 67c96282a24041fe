package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.VipSubMemberTabBar
import com.renvozo.library.mtsubxml.ui.banner.BannerIndicator
import com.renvozo.library.mtsubxml.widget.MarqueeTextView

/**
 * View binding of the mixed member page (layout mtsub_vip__activity_vip_sub_mixed_member): the
 * views VipSubMixedMemberActivity and its layout tasks read. Several callers name the same view
 * differently; those names hold the same view.
 */
class ActivityBinding private constructor(@JvmField val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    private fun <T : View> req(id: Int): T = rootView.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

    @JvmField val scrollView: FrameLayout = rootView

    /** Top banner list; its height is computed from the space the bottom sections leave. */
    @JvmField val mtsubActivityTopBannerRv: RecyclerView = req(R.id.mtsub_activity_top_banner_rv)
    @JvmField val topBannerRecycler: RecyclerView = mtsubActivityTopBannerRv
    @JvmField val bannerView: RecyclerView = mtsubActivityTopBannerRv
    @JvmField val bannerLayout: RecyclerView = mtsubActivityTopBannerRv
    @JvmField val titleBar: LinearLayout = req(R.id.mtsub_vip_ll_title_bar)
    @JvmField val topBarView: LinearLayout = titleBar
    @JvmField val closeButton: TextView = req(R.id.mtsub_vip_sub_iv_back)

    /** Bottom panel holding tabs, products, countdown, button and agreement. */
    @JvmField val agreementBar: LinearLayout = req(R.id.mtsub_vip_cl_container)
    @JvmField val topSpacer: LinearLayout = agreementBar
    @JvmField val bannerIndicator: BannerIndicator = req(R.id.mtsub_vip_banner_indicator)
    @JvmField val indicator: BannerIndicator = bannerIndicator
    @JvmField val memberTabBar: VipSubMemberTabBar = req(R.id.mtsub_vip_member_tab_bar)
    @JvmField val mtsubMemberTabContainer: FrameLayout = req(R.id.mtsub_member_tab_container)
    @JvmField val accessCode: LinearLayout = req(R.id.mtsub_vip_ll_access_code)
    @JvmField val topView: LinearLayout = accessCode
    @JvmField val dividerView: View = req(R.id.mtsub_vip_divider)
    @JvmField val headerInfoView: LinearLayout = req(R.id.mtsub_vip_ll_header_info)
    @JvmField val headerView: LinearLayout = headerInfoView
    @JvmField val giftTitle: LinearLayout = headerInfoView
    @JvmField val balanceLayout: LinearLayout = req(R.id.mtsub_vip_ll_balance)
    @JvmField val smvTaLeft: LinearLayout = balanceLayout
    @JvmField val accountText: TextView = req(R.id.tv_right_title)
    @JvmField val mtsubVipLlVipSubMemberBuyGift: LinearLayout = req(R.id.mtsub_vip_ll_vip_sub_member_buy_gift)
    @JvmField val buyGiftLayout: LinearLayout = mtsubVipLlVipSubMemberBuyGift
    @JvmField val productListContainer: LinearLayout = req(R.id.mtsub_vip_ll_product_list)
    @JvmField val contentView: LinearLayout = productListContainer
    @JvmField val infoSection: LinearLayout = productListContainer
    @JvmField val priceLayout: LinearLayout = productListContainer
    @JvmField val mtsubActivityNonmerberRv: RecyclerView = req(R.id.mtsub_activity_nonmerber_rv)
    @JvmField val productRecyclerView: RecyclerView = mtsubActivityNonmerberRv
    @JvmField val nonmemberRecycler: RecyclerView = mtsubActivityNonmerberRv
    @JvmField val middleView: RecyclerView = mtsubActivityNonmerberRv
    @JvmField val productSection: RecyclerView = mtsubActivityNonmerberRv
    @JvmField val placeholderView: View = req(R.id.mtsub_vip_placeholder)
    @JvmField val extraTipView: TextView = req(R.id.mtsub_vip_tv_extra_tip)
    @JvmField val extraView: TextView = extraTipView
    @JvmField val tipView: TextView = req(R.id.mtsub_vip_tv_tip)
    @JvmField val hintView: TextView = req(R.id.mtsub_vip_tv_hint)
    @JvmField val bottomExplainLayout: LinearLayout = req(R.id.mtsub_vip_ll_bottom_explain)
    @JvmField val giftIconView: ImageView = req(R.id.mtsub_vip_iv_bottom_explain)
    @JvmField val bottomExplainView: TextView = req(R.id.mtsub_vip_tv_bottom_explain)
    @JvmField val mtsubActivityNonmerberCountdownLl: LinearLayout = req(R.id.mtsub_activity_nonmerber_countdown_ll)
    @JvmField val countdownLayout: LinearLayout = mtsubActivityNonmerberCountdownLl
    @JvmField val contentLayout: LinearLayout = mtsubActivityNonmerberCountdownLl
    @JvmField val tvDayDec: TextView = req(R.id.mtsub_vip_tv_day_dec)
    @JvmField val tvDay: TextView = req(R.id.mtsub_vip_tv_day)
    @JvmField val tvHour: TextView = req(R.id.mtsub_vip_tv_hour)
    @JvmField val tvMin: TextView = req(R.id.mtsub_vip_tv_min)
    @JvmField val tvSecond: TextView = req(R.id.mtsub_vip_tv_second)
    @JvmField val discountView: TextView = req(R.id.mtsub_vip_tv_discount)
    @JvmField val mtsubVipFlVipSubProductSubmitWrap: FrameLayout = req(R.id.mtsub_vip_fl_vip_sub_product_submit_wrap)
    @JvmField val submitWrap: FrameLayout = mtsubVipFlVipSubProductSubmitWrap
    @JvmField val payLayout: FrameLayout = mtsubVipFlVipSubProductSubmitWrap
    @JvmField val footerView: FrameLayout = mtsubVipFlVipSubProductSubmitWrap
    @JvmField val bottomSection: FrameLayout = mtsubVipFlVipSubProductSubmitWrap
    @JvmField val marqueeTitleView: MarqueeTextView = req(R.id.mtsub_vip_tv_btn_already_open)
    @JvmField val titleView: MarqueeTextView = marqueeTitleView
    @JvmField val expandView: TextView = req(R.id.mtsub_vip_tv_expand)
    @JvmField val bottomContainer: LinearLayout = req(R.id.mtsub_vip_ll_bottom_container)
    @JvmField val bottomView: LinearLayout = bottomContainer
    @JvmField val mtsubVipTvVipProtocolAgreement: TextView = req(R.id.mtsub_vip_tv_vip_protocol_agreement)
    @JvmField val protocolAgreement: TextView = mtsubVipTvVipProtocolAgreement
    @JvmField val agreementView: TextView = mtsubVipTvVipProtocolAgreement
    @JvmField val bottomLineView: View = req(R.id.mtsub_vip_bottom_line)
    @JvmField val flexBoxLayout: LinearLayout = req(R.id.flex_box_layout)
    @JvmField val termsButton: TextView = req(R.id.mtsub_vip_tv_terms)
    @JvmField val tryButton: TextView = req(R.id.mtsub_vip_tv_try)
    @JvmField val retryButton: TextView = req(R.id.small_packets_image)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityBinding {
            val root = inflater.inflate(R.layout.mtsub_vip__activity_vip_sub_mixed_member, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one fails with its resource name. */
        @JvmStatic
        fun bind(rootView: View): ActivityBinding = ActivityBinding(rootView as FrameLayout)
    }
}
