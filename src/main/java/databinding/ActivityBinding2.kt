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
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout

/**
 * View binding of the non-member subscription page (layout mtsub_vip__activity_vip_sub_nonmember):
 * the views VipSubNonmemberActivity and its layout tasks read. Several callers name the same view
 * differently; those names hold the same view.
 */
class ActivityBinding2 private constructor(@JvmField val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    private fun <T : View> req(id: Int): T = rootView.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

    /** Top banner list; its height is computed from the space the bottom sections leave. */
    @JvmField val mtsubActivityTopBannerRv: RecyclerView = req(R.id.mtsub_activity_top_banner_rv)
    @JvmField val topBannerRv: RecyclerView = mtsubActivityTopBannerRv
    @JvmField val bannerArea: RecyclerView = mtsubActivityTopBannerRv
    @JvmField val bannerView: RecyclerView = mtsubActivityTopBannerRv
    @JvmField val indicator: BannerIndicator = req(R.id.mtsub_vip_banner_indicator)
    @JvmField val topSpace: View = req(R.id.mtsub_vip_top_space)
    @JvmField val closeView: View = req(R.id.back_view)

    /** Bottom panel holding tabs, products, countdown, button and agreement. */
    @JvmField val contentView: LinearLayout = req(R.id.mtsub_vip_cl_container)
    @JvmField val rootContainer: LinearLayout = contentView
    @JvmField val scrollView: FrameLayout = rootView
    @JvmField val tabBar: VipSubMemberTabBar = req(R.id.mtsub_vip_member_tab_bar)
    @JvmField val mtsubVipLlVipSubMemberBuyGift: LinearLayout = req(R.id.mtsub_vip_ll_vip_sub_member_buy_gift)
    @JvmField val memberBuyGift: LinearLayout = mtsubVipLlVipSubMemberBuyGift
    @JvmField val balanceView: LinearLayout = req(R.id.mtsub_vip_ll_balance)
    @JvmField val mtsubActivityNonmerberRv: RecyclerView = req(R.id.mtsub_activity_nonmerber_rv)
    @JvmField val recyclerView: RecyclerView = mtsubActivityNonmerberRv
    @JvmField val bottomExplainLayout: LinearLayout = req(R.id.mtsub_vip_ll_bottom_explain)
    @JvmField val bottomExplainIcon: ImageView = req(R.id.mtsub_vip_iv_bottom_explain)
    @JvmField val bottomExplainText: TextView = req(R.id.mtsub_vip_tv_bottom_explain)
    @JvmField val countdownSpacer: View = req(R.id.mtsub_vip_countdown_spacer)
    @JvmField val mtsubActivityNonmerberCountdownLl: LinearLayout = req(R.id.mtsub_activity_nonmerber_countdown_ll)
    @JvmField val countdownLayout: LinearLayout = mtsubActivityNonmerberCountdownLl
    @JvmField val countdownView: TextView = req(R.id.countdown_text)
    @JvmField val mtsubVipTvDayDec: TextView = req(R.id.mtsub_vip_tv_day_dec)
    @JvmField val mtsubVipTvDay: TextView = req(R.id.mtsub_vip_tv_day)
    @JvmField val mtsubVipTvHour: TextView = req(R.id.mtsub_vip_tv_hour)
    @JvmField val mtsubVipTvMin: TextView = req(R.id.mtsub_vip_tv_min)
    @JvmField val mtsubVipTvSecond: TextView = req(R.id.mtsub_vip_tv_second)
    @JvmField val discountText: TextView = req(R.id.mtsub_vip_tv_discount)
    @JvmField val mtsubVipFlVipSubProductSubmitWrap: FrameLayout = req(R.id.mtsub_vip_fl_vip_sub_product_submit_wrap)
    @JvmField val buttonView: FrameLayout = mtsubVipFlVipSubProductSubmitWrap
    @JvmField val submitButton: MtSubGradientBackgroundLayout = req(R.id.mtsub_vip_submit_button)
    @JvmField val titleMarquee: MarqueeTextView = req(R.id.mtsub_vip_tv_btn_already_open)
    @JvmField val description: TextView = req(R.id.mtsub_vip_tv_order_title)
    @JvmField val bottomContainer: LinearLayout = req(R.id.mtsub_vip_ll_bottom_container)
    @JvmField val bottomView: LinearLayout = bottomContainer
    @JvmField val mtsubVipTvVipProtocolAgreement: TextView = req(R.id.mtsub_vip_tv_vip_protocol_agreement)
    @JvmField val dividerView: View = req(R.id.mtsub_vip_divider)
    @JvmField val flexBoxLayout: LinearLayout = req(R.id.flex_box_layout)
    @JvmField val bottomLayout: LinearLayout = flexBoxLayout
    @JvmField val redeemText: TextView = req(R.id.redeem_text)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityBinding2 {
            val root = inflater.inflate(R.layout.mtsub_vip__activity_vip_sub_nonmember, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one fails with its resource name. */
        @JvmStatic
        fun bind(rootView: View): ActivityBinding2 = ActivityBinding2(rootView as FrameLayout)
    }
}
