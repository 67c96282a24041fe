/*
 * A full-screen purchase window that lists subscription or virtual-currency products under two
 * selectable tabs. It shows the price, explanations and agreement text for the selected product
 * and drives the payment chain. A submit tap runs submitPayment (network check, platform,
 * tracking), then checkProductPaymentSubmit (agreement gate, shortcut when payment is disabled,
 * login), then requestPayment, which picks the product and passes an account id to the callback. A
 * presenter owns the adapter and category data; with the no-argument constructor there is none,
 * and onCreate dismisses the window.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.AgreementDialogCallback
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import kotlin.jvm.internal.Ref
import billing.model.ProductListData
import app.account2.AccountUtils
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.account2.SessionHolder
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.net.ConnectivityManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.MTSubPayWindowKt as SubCallbacks
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.ContractListLauncher as SubscriptionManagePage
import com.renvozo.library.mtsubxml.api.DialogRequestCallback as BannerRequestCallback
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.PurchaseDialogCallback
import com.renvozo.library.mtsubxml.ui.product.ProductListener
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter
import com.renvozo.library.mtsubxml.widget.AgreementClickSpan
import com.renvozo.library.mtsubxml.widget.CenteredImageSpan
import com.renvozo.library.mtsubxml.widget.FlexBoxLayout
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.IconTextDrawable as IconFontDrawable
import com.renvozo.library.mtsubxml.widget.DialogLinkSpan as InfoIconClickSpan
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod as LinkTouchMovementMethod
import com.renvozo.library.mtsubxml.widget.MarqueeTextView
import com.renvozo.library.mtsubxml.widget.MemberIdentityTooltip
import com.renvozo.library.mtsubxml.widget.MovementMethods
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import com.renvozo.library.mtsubxml.widget.TipDialog
import databinding.DialogViewBinding
import device.DeviceUtil
import app.ui.common.FullScreenDialogFragment
import dispatch.AppDispatchers
import appcontext.AppContextHolder
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import app.analytics.Logger2
import app.analytics.SubStatistics as StatisticsTracker
import billing.model.GetValidContractData as ContractData
import billing.model.EntranceBannerListByGroupReqData as EntranceBannerRequest
import billing.model.VipInfoByEntranceData as VipInfoData
import app.subscription2.getIntroText as agreementHighlight
import app.subscription2.isFreeTrial as hasAgreementHint
import app.subscription2.isPromotion as hasStrategyAgreement
import app.subscription2.isAutoRenewable as isStrategyAgreementRequired
import app.subscription2.getFirstItemType as offerType
import productext.priceDesc
import productext.priceText
import app.subscription2.getName as productKey
import app.subscription2.hasValidEntries
import app.subscription2.getPlatformConfig as showChannel
import app.subscription2.getOrderTitle as strategyAgreementText
import productext.*
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseRecyclerViewAdapter
import app.pricing.ClickGuard
import app.pricing.ConfigHelper as ConfigImages
import app.pricing.getSelectedProductId
import utils.DialogHelper
import com.renvozo.library.mtsubxml.widget.DialogLinkSpan
import app.pricing.getActiveActivity
import app.pricing.isFragmentAlive
import app.pricing.GlobalCallbacks
import app.pricing.loadImageSafely
import app.pricing.RoundedCornersTransformation
import app.pricing.SubscribeTrackHelper
import app.pricing.VipSubToastManager as TipsHelper
import app.pricing.ViewUtils
import app.pricing.DialogTextHelper
import views.ViewFinder
import subscription.buyer.RecordsUrlBuilder as H5Urls
import subscription.buyer.BuyerStore as VipInfoCache

/**
 * 显示协议弹窗的动作
 */
class ShowAgreementAction(
    private val agreementUrl: Ref.ObjectRef<String>,
    private val activity: FragmentActivity,
    private val fragment: VipSubMdDialogFragment,
    private val product: ProductListData.ListData,
    private val platform: OwnPayPlatform?,
    private val fromPay: Boolean
) : AgreementDialogCallback {

    /**
     * Opens ServiceAgreementDialog with the URL chosen in checkProductPaymentSubmit, the window
     * theme and the tracking params. Its AgreementConfirmCallback runs the payment check again,
     * with the same product, platform and switch flag, once the user agrees.
     */
    override fun showAgreementDialog() {
        val config = fragment.config
        val url = ""
        if (url.isNotBlank()) agreementUrl.element = url
        ServiceAgreementDialog(
            activity,
            config.themePathInt,
            agreementUrl.element,
            config.pointArgs.customParams,
            AgreementConfirmCallback(product, platform, fragment, fromPay)
        ).show()
    }
}

/**
 * 升级弹窗选中结果回调
 */
class UpgradeLevelSelectAction(
    private val product: ProductListData.ListData,
    private val fragment: VipSubMdDialogFragment,
    private val position: Int
) : VipSubUpgradeDialog.UpgradeLevelSelectListener {

    /**
     * Called with the level index the user picked in the upgrade dialog. This parameter shadows
     * the card position captured at construction, which is why the card index is read through
     * this@UpgradeLevelSelectAction. The picked level gets preferred 1 and every other level 0.
     * Then the card at the captured position is redrawn, if that position is inside the adapter's
     * product list.
     */
    override fun onLevelSelected(position: Int) {
        val levels = product.upLevels
        if (!levels.isNullOrEmpty() && position >= 0 && position < levels.size) {
            levels.forEachIndexed { index, upLevel ->
                upLevel.preferred = if (index == position) 1 else 0
            }
            val pa = fragment.presenter?.productAdapter
            if (pa != null && this@UpgradeLevelSelectAction.position >= 0 && this@UpgradeLevelSelectAction.position < pa.products.size) {
                pa.notifyItemChanged(this@UpgradeLevelSelectAction.position)
            }
        }
        // Price and product info are bound again even when the level index is out of range; in
        // that case the preferred flags stay as they were.
        fragment.bindPriceInfo(product)
        fragment.bindProductInfo(product)
    }
}

class VipSubMdDialogFragment : FullScreenDialogFragment,
    View.OnClickListener, CoroutineScope, ProductListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    /**
     * Set by setupProductList to the manager it builds; onProductSelected scrolls through it.
     */
    var layoutManager: LinearLayoutManager? = null
    /**
     * Set when createContentView finishes. onResume skips its refresh work for 2000 ms after this
     * time.
     */
    var lastViewCreatedTime: Long = 0L
    /**
     * The explanation rows and their scroll container are looked up in onViewCreated with plain
     * findViewById and filled by bindProductInfo. They are null until then, and bindProductInfo
     * skips them while they are null.
     */
    var explainLayout1: LinearLayout? = null
    var explainLayout2: LinearLayout? = null
    var scrollView: ScrollView? = null
    /**
     * Created in onViewCreated only when hostActivity is set; the lifecycle methods call it
     * null-safely.
     */
    var bannerHelper: VipSubBannerController? = null
    /**
     * Guard flags for the one-time exposure event in switchTab. The VIP branch tracks only while
     * tabsInitialized is false, the other branch only while hasSwitchedTab is false, and either
     * branch sets both flags to true once it tracks. onViewCreated clears tabsInitialized and sets
     * hasSwitchedTab when the window opens on the second tab.
     */
    var hasSwitchedTab = false
    /**
     * Cleared at the start of checkProductPaymentSubmit and set by requestPayment to the product
     * actually sent for payment.
     */
    var selectedProduct: ProductListData.ListData? = null
    /**
     * Built in createContentView. The binding getter reads it with !!, so any view code must run
     * after that point.
     */
    var viewBinding: DialogViewBinding? = null
    /**
     * Set by a RESULT_OK activity result, which hides the contract card. The next
     * updateBackgroundAndLoading call with a valid contract clears the flag instead of showing the
     * card again.
     */
    var hasActivityResult = false
    var config: MTSubWindowConfigForServe = MTSubWindowConfigForServe()
    /**
     * The three-argument constructor replaces this with its activity argument. The window uses it
     * for the loading-dialog lookup, the banners, the upgrade dialog and the agreement flow.
     */
    var hostActivity: FragmentActivity? = activity
    /**
     * Both assignments here set it to true. When it is false, switchTab shows the agreement and
     * privacy links on the VIP tab, and onViewCreated makes the banner container invisible.
     */
    var isCompact: Boolean = true
    /**
     * It starts as true, so the VIP branch of switchTab sends no exposure event until
     * onViewCreated sets it to false.
     */
    var tabsInitialized = true
    /**
     * These two ids go into the balance-records URL when the beans balance is tapped; both are
     * empty after construction.
     */
    var meidouEntityId: String = ""
    var meiyeEntityId: String = ""
    val stateHelper = MemberIdentityTooltip()
    /**
     * Keeps the last selected product id for each tab type (1 or 2), so that switchTab can restore
     * the selection when the user comes back to a tab.
     */
    val productIdCache = ProductIdCache()
    /**
     * Non-null only through the three-argument constructor. Most methods here return early or skip
     * their work when it is null.
     */
    val presenter: VipSubDialogPresenter2?
    var windowCallback: SubCallbacks.PayCallback? = null
    var h5Script: PurchaseDialogCallback? = null

    /**
     * Throws NullPointerException when read before createContentView has built viewBinding.
     */
    val binding: DialogViewBinding
        get() = viewBinding!!

    /**
     * Adds AppDispatchers.Main to the lifecycle scope's context, so coroutines started on this
     * fragment use that dispatcher and keep the lifecycle scope's job, which cancels them with the
     * scope.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + AppDispatchers.Main

    /**
     * Wires the fragment to a new presenter and the given config. It installs the global loading
     * callback, sets the access token and the Google token, and writes half_window_type 0 and the
     * trace id into both tracking maps. The theme argument bundle is set only while the
     * presenter's isInitialized flag is false.
     */
    constructor(
        activity: FragmentActivity,
        inputConfig: MTSubWindowConfigForServe,
        h5Script: PurchaseDialogCallback?
    ) : super() {
        MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
        val callback = inputConfig.vipWindowCallback
        windowCallback = callback
        this.h5Script = h5Script
        // The presenter is created before config is assigned, so it receives inputConfig directly
        // rather than reading the fragment's config field.
        val newPresenter = VipSubDialogPresenter2(activity, this, inputConfig, callback, h5Script)
        presenter = newPresenter
        if (SessionHolder.session == null) {
            SessionHolder.session = DefaultAccountProvider()
        }
        // The session provider is created first when absent, so the token is never read from a
        // null session.
        MTSub.setUserIdAccessToken(SessionHolder.session!!.getAccessToken())
        config = inputConfig
        hostActivity = activity
        isCompact = true
        meidouEntityId = ""
        meiyeEntityId = ""
        AppContextHolder.googleToken = inputConfig.googleToken

        val args = inputConfig.pointArgs
        // half_window_type starts at 0 here. onViewCreated changes it to 4, or to 5 when the
        // window opens on the second tab, and switchTab sets 4 or 5.
        args.transferData["half_window_type"] = "0"
        args.customParams["half_window_type"] = "0"
        args.transferData["business_trace_id"] = args.traceId
        args.customParams["business_trace_id"] = args.traceId
        // The flag on the presenter makes sure the key_theme bundle is set once for that
        // presenter.
        if (!newPresenter.isInitialized) {
            val bundle = Bundle()
            bundle.putInt("key_theme", inputConfig.themePathInt)
            setArguments(bundle)
            newPresenter.isInitialized = true
        }
    }

    /**
     * Android needs a no-argument constructor to recreate fragments. An instance built this way
     * has no presenter, so onCreate releases it and dismisses it.
     */
    constructor() : super() {
        presenter = null
    }

    // Bit 0 of flags keeps the refresh silent, bit 1 drops the requested platform.
    fun refreshPresenter(platform: MTSubConstants.OwnPayPlatform?, flags: Int) {
        // For example, onViewCreated passes flags 3: bit 0 is set, so the first argument is false,
        // and bit 1 is set, so the platform is null. Flags 0 would pass true and the given
        // platform.
        val force = (flags and 1) == 0
        val ownPayPlatform = if ((flags and 2) != 0) null else platform
        presenter?.refreshVirtualCurrencyBalance(force, ownPayPlatform)
    }

    // Bit 1 of flags marks a programmatic switch that skips exposure tracking.
    fun switchTab(isVipTab: Boolean, flags: Int) {
        // Tab clicks pass flags 4, where bit 1 is clear, so exposure may be tracked. onViewCreated
        // passes flags 6, where bit 1 is set, so this call tracks no exposure.
        val track = (flags and 2) == 0
        val compact = isCompact
        val cache = productIdCache
        val windowConfig = config
        val currentPresenter = presenter
        if (currentPresenter != null) {
            val productId = currentPresenter.productAdapter?.findSelectedProduct()?.productId
            // The current selection is saved under the tab being left. The tab is read from the
            // VIP tab text's state before it changes below.
            saveProductId(productId ?: "", binding.vipTabText.isSelected)
        }

        val selectedContext = binding.vipTabText.context
        val selectedValue = TypedValue()
        selectedContext.theme.resolveAttribute(2130970865, selectedValue, true)
        val selectedColor = selectedValue.data
        val normalContext = binding.vipTabText.context
        val normalValue = TypedValue()
        normalContext.theme.resolveAttribute(2130970867, normalValue, true)
        val normalColor = normalValue.data

        // A copy of the custom params, so the tab and half_window_type values added below go only
        // into this event. The shared map gets half_window_type through its own assignment.
        val params = ConcurrentHashMap(windowConfig.pointArgs.customParams)
        // Tab type 1 means the tab being opened is the presenter's primary category: the VIP tab
        // while isVipSelected is true, or the beans tab while it is false. Any other case is type
        // 2, and without a presenter the type is 1. For example, isVipTab false with isVipSelected
        // false gives 1.
        var tabType = 2
        if (currentPresenter != null) {
            val vipSelected = currentPresenter.isVipSelected
            if (isVipTab && vipSelected || !isVipTab && !vipSelected) {
                tabType = 1
            }
        } else {
            tabType = 1
        }

        if (isVipTab) {
            binding.vipTabText.isSelected = true
            binding.beansTabText.isSelected = false
            binding.vipTabText.setTextColor(selectedColor)
            binding.beansTabText.setTextColor(normalColor)
        } else {
            binding.vipTabText.isSelected = false
            binding.beansTabText.isSelected = true
            binding.vipTabText.setTextColor(normalColor)
            binding.beansTabText.setTextColor(selectedColor)
        }

        if (currentPresenter != null) {
            // The same match decides the content. A match shows the first category group's
            // products with meidouState 1, the VIP submit button and the flex box. Otherwise the
            // window shows selectedProducts with meidouState 3 and the beans submit button.
            if (isVipTab && currentPresenter.isVipSelected || !isVipTab && !currentPresenter.isVipSelected) {
                // Restores the product stored for this tab type, so returning to a tab selects
                // what the user had picked there.
                val productId = cache.getProductId(tabType)
                currentPresenter.productAdapter?.meidouState = 1
                // An empty category list gives an empty product list.
                val productList = ProductListData(currentPresenter.selectedCategoryGroup.productList.firstOrNull()?.products ?: emptyList())
                currentPresenter.productAdapter?.setProducts(productList, selectedProductId = productId)
                currentPresenter.productAdapter?.notifyDataSetChanged()
                // Rebuilds the decoration, layout manager and list height for the product list
                // just set.
                setupProductList(true)
                binding.beansSubmitButton.visibility = View.INVISIBLE
                binding.vipSubmitButton.visibility = View.VISIBLE
                bannerHelper?.setBanners(currentPresenter.observerList, null)
                binding.flexBox.visibility = View.VISIBLE
                // Outside compact mode the VIP tab shows the protocol and privacy links; the other
                // tab hides them with GONE.
                if (!compact) {
                    binding.protocolText.visibility = View.VISIBLE
                    binding.protocolDivider.visibility = View.VISIBLE
                    binding.privacyDivider.visibility = View.VISIBLE
                    binding.privacyClauseText.visibility = View.VISIBLE
                }
                params["tab"] = "vip"
                params["half_window_type"] = "4"
                windowConfig.pointArgs.customParams["half_window_type"] = "4"
                if (track && !tabsInitialized) {
                    tabsInitialized = true
                    hasSwitchedTab = true
                    SubscribeTrackHelper.trackHalfWindowExposure(params, windowConfig.pointArgs, null)
                }
            } else {
                val productId = cache.getProductId(tabType)
                currentPresenter.productAdapter?.meidouState = 3
                val productList = ProductListData(currentPresenter.selectedProducts)
                currentPresenter.productAdapter?.setProducts(productList, selectedProductId = productId)
                currentPresenter.productAdapter?.notifyDataSetChanged()
                setupProductList(false)
                bannerHelper?.setBanners(currentPresenter.listenerList, null)
                binding.beansSubmitButton.visibility = View.VISIBLE
                binding.vipSubmitButton.visibility = View.INVISIBLE
                // In compact mode the beans tab makes the flex box INVISIBLE, which keeps its
                // space. Otherwise the flex box stays visible and the links are removed.
                if (!compact) {
                    binding.flexBox.visibility = View.VISIBLE
                    binding.protocolText.visibility = View.GONE
                    binding.protocolDivider.visibility = View.GONE
                    binding.privacyDivider.visibility = View.GONE
                    binding.privacyClauseText.visibility = View.GONE
                } else {
                    binding.flexBox.visibility = View.INVISIBLE
                }
                params["tab"] = "beauty_beans"
                params["half_window_type"] = "5"
                windowConfig.pointArgs.customParams["half_window_type"] = "5"
                if (track && !hasSwitchedTab) {
                    tabsInitialized = true
                    hasSwitchedTab = true
                    SubscribeTrackHelper.trackHalfWindowExposure(params, windowConfig.pointArgs, null)
                }
            }
        }
        // The click event is sent on every call, even with no presenter; in that case the event
        // has no tab key. The exposure events above fire once only.
        StatisticsTracker.trackEvent("vip_halfwindow_tab_click", customParams = params)
    }

    /**
     * Fades the agreement tips to zero alpha over 200 ms, then sets them GONE. It returns without
     * touching the binding once the fragment is no longer alive, or when the tips are not visible,
     * which covers the delayed call that checkProductPaymentSubmit schedules 2 s ahead.
     */
    fun hideAgreementTips() {
        if (isFragmentAlive()) {
            if (binding.agreementTipsLayout.visibility == View.VISIBLE) {
                // Only the alpha is animated, so checkProductPaymentSubmit sets alpha back to 1
                // before it shows the tips again.
                binding.agreementTipsLayout.animate()?.alpha(0.0f)
                    ?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            ViewUtils.gone(binding.agreementTipsLayout)
                        }
                    })?.setDuration(200L)?.start()
            }
        }
    }

    /**
     * Starts the purchase request through PayContextHolder. When the product has a confirm popup,
     * a TipDialog that cannot be cancelled is shown first, and the request then runs only from its
     * button. Both paths use a PurchaseRequestCallback with the same account id, platform and
     * switch flag.
     */
    fun showConfirmDialog(
        product: ProductListData.ListData,
        ownPayPlatform: MTSubConstants.OwnPayPlatform?,
        accountId: String,
        isVipSwitch: Boolean
    ) {
        val popup = product.getConfirmPopup()
        val windowConfig = config
        if (popup != null) {
            val themePathInt = windowConfig.themePathInt
            val activity = requireActivity()
            val title = popup.getTitle()
            val message = popup.getMessage()
            val buttonText = popup.getButtonText()
            val buttonClick = object : DialogHelper.DialogActionCallback {
                override fun onAction() {
                    val fragment = this@VipSubMdDialogFragment
                    // Reads the fragment's windowCallback and config when the button is pressed,
                    // not when the dialog is built. A callback that releaseResources has cleared
                    // is therefore passed on as null.
                    PayContextHolder.request(
                        fragment.windowCallback,
                        product,
                        fragment.config.pointArgs.transferData,
                        PurchaseRequestCallback(fragment, accountId, ownPayPlatform, isVipSwitch)
                    )
                }
            }
            val builder = TipDialog.Builder(activity)
            builder.cancelable = false
            builder.title = title
            builder.canceledOnTouchOutside = false
            builder.message = message
            builder.messageTextSize = 14
            val clickListener = buttonClick
            builder.buttonText = buttonText
            builder.buttonClickListener = clickListener
            builder.create(themePathInt).show()
            // Without this return the request would also start at once, before the user confirms.
            return
        }
        PayContextHolder.request(
            windowCallback,
            product,
            windowConfig.pointArgs.transferData,
            PurchaseRequestCallback(this, accountId, ownPayPlatform, isVipSwitch)
        )
    }

    /**
     * Reacts to a product becoming selected. It stores the product's id for the current tab and
     * tracks a price click only for a choice the user made. It scrolls to the product, binds the
     * price and explanation views again, and shows or hides the pay-channel tag. Finally it
     * anchors both submit buttons below that tag or below the content scroll view.
     */
    override fun onProductSelected(
        product: ProductListData.ListData,
        position: Int,
        fromUser: Boolean
    ) {
        val isVipTab = binding.vipTabText.isSelected
        saveProductId(product.productId, isVipTab)
        if (fromUser) {
            val currentPresenter = presenter
            if (currentPresenter != null) {
                val presenterConfig = currentPresenter.config
                // The position is reported counting from 1, so position 0 is sent as "1". Config
                // params are added after the product fields, so a config key with the same name
                // overrides them, and the level params and putProductInfo can in turn override
                // both.
                val params = HashMap<String, String>(presenterConfig.pointArgs.customParams.size)
                params["position_id"] = (position + 1).toString()
                params["sub_type"] = product.getSubType().toString()
                params["product_id"] = product.productId
                params["offer_type"] = product.offerType().toString()
                params["sub_period"] = product.subPeriod.toString()
                params.putAll(presenterConfig.pointArgs.customParams)
                params.putAll(SubscribeTrackHelper.buildLevelParams(product))
                SubscribeTrackHelper.putProductInfo(params, product)
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_price_click",
                    subPeriod = product.subPeriod,
                    traceId = presenterConfig.pointArgs.traceId,
                    customParams = params
                )
            }
        }
        val recyclerView = binding.productRecyclerView
        // Scrolls only after layout has given the list a width, and never for position -1.
        if (recyclerView.width > 0 && -1 != position) {
            layoutManager?.smoothScrollToPosition(recyclerView, null, position)
        }
        // An empty bottom tip shows the VIP submit button and keeps the price hint invisible. A
        // non-empty tip does the opposite.
        if (product.getBottomTip().length == 0) {
            binding.priceHintText.visibility = View.INVISIBLE
            binding.vipSubmitButton.visibility = View.VISIBLE
        } else {
            binding.priceHintText.visibility = View.VISIBLE
            binding.vipSubmitButton.visibility = View.INVISIBLE
        }
        bindPriceInfo(product)
        bindProductInfo(product)
        // The channel tag shows only when the product has a platform config whose name is not an
        // empty string and payment is not disabled.
        val hasChannel = product.showChannel() != null &&
            product.showChannel()?.channelName != "" &&
            !AppContextHolder.isPaymentDisabled
        if (hasChannel) {
            binding.channelTagLayout.visibility = View.VISIBLE
            val iconView = binding.channelIcon
            // When the channel has no icon resource, any earlier Glide load is cleared and the
            // icon is hidden, so a previous channel's image does not remain.
            val iconRes = PayPlatformHelper.getPlatformIconRes(product.showChannel()?.payChannel)
            if (iconRes != null) {
                iconView.visibility = View.VISIBLE
                Glide.with(iconView).load(iconRes).into(iconView)
            } else {
                Glide.with(iconView).clear(iconView)
                iconView.visibility = View.GONE
            }
            val subtitle = product.showChannel()?.marketingTip
            // A null or blank marketing tip hides the subtitle.
            if (subtitle != null && !subtitle.isBlank()) {
                binding.channelSubtitle.visibility = View.VISIBLE
                binding.channelSubtitle.text = product.showChannel()?.marketingTip
            } else {
                binding.channelSubtitle.visibility = View.GONE
            }
            binding.channelTitle.text = product.showChannel()?.channelName
        } else {
            binding.channelTagLayout.visibility = View.GONE
        }
        // Layout params are assigned again only when the margin changes: 16 dp with a channel, 0
        // without. This avoids a new layout pass on every selection.
        val tagParams = binding.channelTagLayout.layoutParams as? ConstraintLayout.LayoutParams
        if (tagParams != null) {
            val newMargin = if (hasChannel) DensityUtils.dp2px(16) else 0
            if (tagParams.topMargin != newMargin) {
                tagParams.topMargin = newMargin
                binding.channelTagLayout.layoutParams = tagParams
            }
        }
        // With a channel, the buttons go 12 dp below the id that createContentView uses for
        // channelTagLayout. Without one, they go 16 dp below the id of contentScrollView. The -1
        // for topToTop unsets it, so only topToBottom positions the button.
        val anchorId = if (hasChannel) 2131362436 else 2131362486
        val marginPx = if (hasChannel) DensityUtils.dp2px(12) else DensityUtils.dp2px(16)
        val targets = listOf<MtSubGradientBackgroundLayout>(
            binding.vipSubmitButton,
            binding.beansSubmitButton
        )
        for (targetView in targets) {
            val layoutParams = targetView.layoutParams as? ConstraintLayout.LayoutParams
            // A button with no ConstraintLayout params, or one already on the right anchor with
            // the right margin, is left alone.
            if (layoutParams == null || layoutParams.topToBottom == anchorId && layoutParams.topMargin == marginPx) {
                continue
            }
            layoutParams.topToTop = -1
            layoutParams.topToBottom = anchorId
            layoutParams.topMargin = marginPx
            targetView.layoutParams = layoutParams
        }
    }

    /**
     * Closes the loading dialog first. It prefers the instance that the host's FragmentManager
     * holds under the VipSubLoadingDialog tag and falls back to the static sInstance. Then it
     * dismisses this window. A throwable from any step, including the super call, is logged and
     * not rethrown.
     */
    override fun dismissAllowingStateLoss() {
        try {
            val activity = hostActivity
            val fragment = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fragment is VipSubLoadingDialog) {
                Logger2.debug(
                    "VipSubLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                fragment.dismissAllowingStateLoss()
            } else {
                val current = VipSubLoadingDialog.sInstance
                if (current != null) {
                    Logger2.debug("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    Logger2.debug("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                }
            }
            super.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            Logger2.error("VipSubMDDialogFragment", t, "dismissAllowingStateLoss")
        }
    }

    /**
     * Global adapter events are ignored by this window.
     */
    override fun onEvent(
        tabPosition: Int,
        blockPosition: Int,
        data: BaseRecyclerViewData<Any>,
        payload: Any?
    ) {
    }

    /**
     * Sends a price exposure event for a product shown at a position counted from 0 and reported
     * from 1. No event is sent without a presenter. Unlike the click event, this one adds no level
     * params.
     */
    override fun onProductExposure(product: ProductListData.ListData, position: Int) {
        val currentPresenter = presenter
        if (currentPresenter != null) {
            val presenterConfig = currentPresenter.config
            val params = HashMap<String, String>(presenterConfig.pointArgs.customParams.size)
            params["position_id"] = (position + 1).toString()
            params["sub_type"] = product.getSubType().toString()
            params["offer_type"] = product.offerType().toString()
            params["sub_period"] = product.subPeriod.toString()
            params["product_id"] = product.productId
            params.putAll(presenterConfig.pointArgs.customParams)
            SubscribeTrackHelper.putProductInfo(params, product)
            StatisticsTracker.trackEvent(
                "vip_halfwindow_price_exp",
                subPeriod = product.subPeriod,
                traceId = presenterConfig.pointArgs.traceId,
                customParams = params
            )
        }
    }

    /**
     * When a countdown finishes, the counted positions are cleared and the product list is loaded
     * again with no continuation.
     */
    override fun onCountDownFinish() {
        val currentPresenter = presenter
        currentPresenter?.productAdapter?.countdownManager?.clearPositions()
        currentPresenter?.loadProductList(null)
    }

    /**
     * Opens the upgrade dialog for the product's upLevels only when hostActivity is set and the
     * list is not null. The card position goes into UpgradeLevelSelectAction so that the chosen
     * level can redraw that card.
     */
    override fun onPromotionClick(product: ProductListData.ListData, position: Int) {
        val activity = hostActivity
        if (activity != null) {
            val promotions = product.upLevels
            // A product without upgrade levels ignores the click.
            if (promotions != null) {
                VipSubUpgradeDialog().showUpgradeDialog(
                    activity,
                    config,
                    promotions,
                    product.productId,
                    UpgradeLevelSelectAction(product, this, position)
                )
            }
        }
    }

    /**
     * Inflates the window layout, looks up every required view by id and builds viewBinding from
     * them. Any missing view throws a NullPointerException that names its resource, so a layout
     * that drops a view fails when the window is created.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = inflater.inflate(2131558553, container, false)

        // Lookups whose result is not kept still require the view to exist in the layout.
        ViewFinder.findChild<LinearLayout>(2131361949, view)
            ?: throw missingView(view, 2131361949)
        val duoPlanLayout = ViewFinder.findChild<LinearLayout>(2131361996, view)
            ?: throw missingView(view, 2131361996)
        val flexBox = ViewFinder.findChild<FlexBoxLayout>(2131362080, view)
            ?: throw missingView(view, 2131362080)
        val featurePricingLayout = ViewFinder.findChild<LinearLayout>(2131362088, view)
            ?: throw missingView(view, 2131362088)
        val bannerContainer = ViewFinder.findChild<LinearLayout>(2131362131, view)
            ?: throw missingView(view, 2131362131)
        val channelTitle = ViewFinder.findChild<TextView>(2131362345, view)
            ?: throw missingView(view, 2131362345)
        val dialogCard = ViewFinder.findChild<ConstraintLayout>(2131362346, view)
            ?: throw missingView(view, 2131362346)
        val gradientBg1 = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362347, view)
            ?: throw missingView(view, 2131362347)
        val gradientBg2 = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362348, view)
            ?: throw missingView(view, 2131362348)
        val gradientBg3 = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362349, view)
            ?: throw missingView(view, 2131362349)
        val gradientBg4 = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362350, view)
            ?: throw missingView(view, 2131362350)
        val gradientBg5 = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362351, view)
            ?: throw missingView(view, 2131362351)
        val gradientBg6 = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362352, view)
            ?: throw missingView(view, 2131362352)
        val agreementCheckbox = ViewFinder.findChild<FontIconView>(2131362373, view)
            ?: throw missingView(view, 2131362373)
        val agreementLayout = ViewFinder.findChild<RelativeLayout>(2131362378, view)
            ?: throw missingView(view, 2131362378)
        ViewFinder.findChild<LinearLayout>(2131362381, view)
            ?: throw missingView(view, 2131362381)
        ViewFinder.findChild<ImageView>(2131362382, view)
            ?: throw missingView(view, 2131362382)
        ViewFinder.findChild<ImageView>(2131362383, view)
            ?: throw missingView(view, 2131362383)
        ViewFinder.findChild<LinearLayout>(2131362385, view)
            ?: throw missingView(view, 2131362385)
        ViewFinder.findChild<ScrollView>(2131362386, view)
            ?: throw missingView(view, 2131362386)
        val loginIcon = ViewFinder.findChild<FontIconView>(2131362389, view)
            ?: throw missingView(view, 2131362389)
        val closeIcon = ViewFinder.findChild<FontIconView>(2131362391, view)
            ?: throw missingView(view, 2131362391)
        val guestVipBadge = ViewFinder.findChild<FontIconView>(2131362393, view)
            ?: throw missingView(view, 2131362393)
        val userVipBadge = ViewFinder.findChild<FontIconView>(2131362394, view)
            ?: throw missingView(view, 2131362394)
        val userVipBadgeBackground = ViewFinder.findChild<View>(2131362395, view)
            ?: throw missingView(view, 2131362395)
        val renewInfoIcon = ViewFinder.findChild<FontIconView>(2131362397, view)
            ?: throw missingView(view, 2131362397)
        val titleText = ViewFinder.findChild<TextView>(2131362405, view)
            ?: throw missingView(view, 2131362405)
        val topImage = ViewFinder.findChild<ImageView>(2131362406, view)
            ?: throw missingView(view, 2131362406)
        val beansBalanceLayout = ViewFinder.findChild<LinearLayoutCompat>(2131362409, view)
            ?: throw missingView(view, 2131362409)
        val avatarImage = ViewFinder.findChild<ImageView>(2131362414, view)
            ?: throw missingView(view, 2131362414)
        ViewFinder.findChild<LinearLayoutCompat>(2131362416, view)
            ?: throw missingView(view, 2131362416)
        val vipSubmitButton = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362426, view)
            ?: throw missingView(view, 2131362426)
        val beansSubmitButton = ViewFinder.findChild<MtSubGradientBackgroundLayout>(2131362428, view)
            ?: throw missingView(view, 2131362428)
        val agreementTipsLayout = ViewFinder.findChild<LinearLayout>(2131362433, view)
            ?: throw missingView(view, 2131362433)
        val channelSubtitle = ViewFinder.findChild<TextView>(2131362434, view)
            ?: throw missingView(view, 2131362434)
        val channelTagLayout = ViewFinder.findChild<LinearLayoutCompat>(2131362436, view)
            ?: throw missingView(view, 2131362436)
        val channelIcon = ViewFinder.findChild<ImageView>(2131362437, view)
            ?: throw missingView(view, 2131362437)
        val headerBackgroundImage = ViewFinder.findChild<ImageView>(2131362445, view)
            ?: throw missingView(view, 2131362445)
        val vipLogoImage = ViewFinder.findChild<ImageView>(2131362446, view)
            ?: throw missingView(view, 2131362446)
        val bannerRecyclerView = ViewFinder.findChild<RecyclerView>(2131362447, view)
            ?: throw missingView(view, 2131362447)
        val productRecyclerView = ViewFinder.findChild<RecyclerView>(2131362450, view)
            ?: throw missingView(view, 2131362450)
        val contactUsText = ViewFinder.findChild<TextView>(2131362462, view)
            ?: throw missingView(view, 2131362462)
        val duoPlanText = ViewFinder.findChild<TextView>(2131362463, view)
            ?: throw missingView(view, 2131362463)
        val faqText = ViewFinder.findChild<TextView>(2131362464, view)
            ?: throw missingView(view, 2131362464)
        val featurePricingText = ViewFinder.findChild<TextView>(2131362466, view)
            ?: throw missingView(view, 2131362466)
        val privacyClauseText = ViewFinder.findChild<TextView>(2131362467, view)
            ?: throw missingView(view, 2131362467)
        val redeemCodeText = ViewFinder.findChild<TextView>(2131362468, view)
            ?: throw missingView(view, 2131362468)
        ViewFinder.findChild<TextView>(2131362469, view)
            ?: throw missingView(view, 2131362469)
        ViewFinder.findChild<FontIconView>(2131362470, view)
            ?: throw missingView(view, 2131362470)
        val renewManageText = ViewFinder.findChild<TextView>(2131362473, view)
            ?: throw missingView(view, 2131362473)
        val protocolText = ViewFinder.findChild<TextView>(2131362474, view)
            ?: throw missingView(view, 2131362474)
        val vipTabText = ViewFinder.findChild<TextView>(2131362477, view)
            ?: throw missingView(view, 2131362477)
        val beansTabText = ViewFinder.findChild<TextView>(2131362478, view)
            ?: throw missingView(view, 2131362478)
        val thirdTabText = ViewFinder.findChild<TextView>(2131362479, view)
            ?: throw missingView(view, 2131362479)
        val agreementAnchor = ViewFinder.findChild<View>(2131362481, view)
            ?: throw missingView(view, 2131362481)
        val agreementHintText = ViewFinder.findChild<TextView>(2131362483, view)
            ?: throw missingView(view, 2131362483)
        val contentScrollView = ViewFinder.findChild<ScrollView>(2131362486, view)
            ?: throw missingView(view, 2131362486)
        val contentDivider = ViewFinder.findChild<View>(2131362487, view)
            ?: throw missingView(view, 2131362487)
        ViewFinder.findChild<TextView>(2131362488, view)
            ?: throw missingView(view, 2131362488)
        ViewFinder.findChild<TextView>(2131362489, view)
            ?: throw missingView(view, 2131362489)
        val priceDescText = ViewFinder.findChild<MarqueeTextView>(2131362515, view)
            ?: throw missingView(view, 2131362515)
        val subPriceDescText = ViewFinder.findChild<MarqueeTextView>(2131362517, view)
            ?: throw missingView(view, 2131362517)
        val priceText = ViewFinder.findChild<TextView>(2131362518, view)
            ?: throw missingView(view, 2131362518)
        val priceHintText = ViewFinder.findChild<TextView>(2131362520, view)
            ?: throw missingView(view, 2131362520)
        val agreementTipsText = ViewFinder.findChild<TextView>(2131362527, view)
            ?: throw missingView(view, 2131362527)
        val userNameText = ViewFinder.findChild<TextView>(2131362534, view)
            ?: throw missingView(view, 2131362534)
        val vipSubtitleText = ViewFinder.findChild<MarqueeTextView>(2131362535, view)
            ?: throw missingView(view, 2131362535)
        val protocolDivider = ViewFinder.findChild<View>(2131362536, view)
            ?: throw missingView(view, 2131362536)
        val privacyDivider = ViewFinder.findChild<View>(2131362537, view)
            ?: throw missingView(view, 2131362537)
        val bottomDivider1 = ViewFinder.findChild<View>(2131362538, view)
            ?: throw missingView(view, 2131362538)
        val bottomDivider2 = ViewFinder.findChild<View>(2131362539, view)
            ?: throw missingView(view, 2131362539)
        val maskBackground = ViewFinder.findChild<View>(2131362542, view)
            ?: throw missingView(view, 2131362542)
        val faqLayout = ViewFinder.findChild<LinearLayout>(2131362661, view)
            ?: throw missingView(view, 2131362661)
        val redeemCodeLayout = ViewFinder.findChild<LinearLayout>(2131362665, view)
            ?: throw missingView(view, 2131362665)
        ViewFinder.findChild<LinearLayout>(2131362669, view)
            ?: throw missingView(view, 2131362669)
        val contractCardLayout = ViewFinder.findChild<LinearLayout>(2131362753, view)
            ?: throw missingView(view, 2131362753)

        // Arguments are matched to DialogViewBinding's constructor by position, and many
        // neighbours share a type, so two swapped views would still compile. The root must be a
        // FrameLayout or the cast throws ClassCastException.
        viewBinding = DialogViewBinding(
            view as FrameLayout,
            duoPlanLayout,
            flexBox,
            featurePricingLayout,
            bannerContainer,
            channelTitle,
            dialogCard,
            gradientBg1,
            gradientBg2,
            gradientBg3,
            gradientBg4,
            gradientBg5,
            gradientBg6,
            agreementCheckbox,
            agreementLayout,
            loginIcon,
            closeIcon,
            guestVipBadge,
            userVipBadge,
            userVipBadgeBackground,
            renewInfoIcon,
            titleText,
            topImage,
            beansBalanceLayout,
            avatarImage,
            vipSubmitButton,
            beansSubmitButton,
            agreementTipsLayout,
            channelSubtitle,
            channelTagLayout,
            channelIcon,
            headerBackgroundImage,
            vipLogoImage,
            bannerRecyclerView,
            productRecyclerView,
            contactUsText,
            duoPlanText,
            faqText,
            featurePricingText,
            privacyClauseText,
            redeemCodeText,
            renewManageText,
            protocolText,
            vipTabText,
            beansTabText,
            thirdTabText,
            agreementAnchor,
            agreementHintText,
            contentScrollView,
            contentDivider,
            priceDescText,
            subPriceDescText,
            priceText,
            priceHintText,
            agreementTipsText,
            userNameText,
            vipSubtitleText,
            protocolDivider,
            privacyDivider,
            bottomDivider1,
            bottomDivider2,
            maskBackground,
            faqLayout,
            redeemCodeLayout,
            contractCardLayout
        )
        // This time drives the 2000 ms guard in onResume.
        lastViewCreatedTime = System.currentTimeMillis()
        return binding.root
    }

    /**
     * Names the resource in the message. getResourceName itself throws Resources.NotFoundException
     * for an id that is not a resource.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }

    fun saveProductId(productId: String, isVipTab: Boolean) {
        val currentPresenter = presenter ?: return
        val vipSelected = currentPresenter.isVipSelected
        // Tab type 1 when the given tab matches the presenter's primary category, otherwise 2. For
        // example, isVipTab true with isVipSelected false stores under 2. Without a presenter
        // nothing is saved.
        val tabType = if (isVipTab && vipSelected || !isVipTab && !vipSelected) 1 else 2
        // Blank ids are ignored, so an empty selection never overwrites the stored one.
        if (!productId.isBlank()) {
            productIdCache.productIds[tabType] = productId
        }
    }

    /**
     * The gate before paying. It picks the effective platform, enforces a required strategy
     * agreement and takes a shortcut when payment is disabled; otherwise it asks for login with
     * PayAgreementCheckCallback, which leads to requestPayment. The callback gets null when the
     * flow stops with the tips, the gid on the shortcut, and an account id through requestPayment.
     * On the agreement-dialog paths it is not called here.
     */
    fun checkProductPaymentSubmit(
        product: ProductListData.ListData,
        activity: FragmentActivity?,
        ownPayPlatform: MTSubConstants.OwnPayPlatform?,
        callback: (String?) -> Unit,
        isVipSwitch: Boolean
    ) {
        val effectivePlatform = PayPlatformHelper.resolvePlatformForProduct(
            product, ownPayPlatform, isVipSwitch
        )
        Logger2.debug(
            "VipSubMDDialogFragment",
            "checkProductPaymentSubmit, requestedOwnPayPlatform=$ownPayPlatform" +
                ", firstPayChannel=${product.firstPayChannel}" +
                ", showChannel=${product.showChannel()?.payChannel}" +
                ", effectiveOwnPayPlatform=$effectivePlatform"
        )
        // Cleared so that it holds a product only after requestPayment picks one for this attempt.
        selectedProduct = null
        val hasStrategy = product.hasStrategyAgreement()
        val strategyRequired = product.isStrategyAgreementRequired()
        val paymentDisabled = AppContextHolder.isPaymentDisabled
        // Uses the same mode rule as bindProductInfo. REQUIRED applies when hasStrategyAgreement
        // and isStrategyAgreementRequired are both true and payment is enabled. OPTIONAL applies
        // when the agreement exists but is not required, and HIDDEN otherwise. Only REQUIRED can
        // block payment here.
        val mode = if (hasStrategy && !paymentDisabled) {
            if (strategyRequired) StrategyAgreementCheckboxMode.REQUIRED else StrategyAgreementCheckboxMode.OPTIONAL
        } else {
            StrategyAgreementCheckboxMode.HIDDEN
        }
        val currentPresenter = presenter
        val windowConfig = config
        if (mode == StrategyAgreementCheckboxMode.REQUIRED) {
            if (!binding.agreementCheckbox.isSelected) {
                // With no VIP agreement URL configured, the user sees the selected product's tip
                // text for 2 seconds, and the attempt ends with callback(null).
                if (windowConfig.vipAgreementUrl.length == 0) {
                    Logger2.debug("VipSubDialogFragment", "checkProductPaymentSubmit->showAgreementTips")
                    val tipsView = binding.agreementTipsLayout
                    val tipsText = binding.agreementTipsText
                    tipsText.text = currentPresenter?.productAdapter?.findSelectedProduct()?.getAgreementInfo()?.getTipText()
                    tipsView.alpha = 1.0f
                    ViewUtils.visible(tipsView)
                    tipsView.postDelayed({ hideAgreementTips() }, 2000L)
                    callback(null)
                    // Scrolls the hint text back to its start.
                    binding.agreementHintText.scrollTo(0, 0)
                    return
                }
                if (activity != null) {
                    val agreementUrl = Ref.ObjectRef<String>()
                    val agreementInfo = currentPresenter?.productAdapter?.findSelectedProduct()?.getAgreementInfo()
                    // Agreement type 1 uses the cutout URL when one is configured. Any other type,
                    // or an empty cutout URL, uses the VIP agreement URL.
                    agreementUrl.element = if (agreementInfo != null && agreementInfo.getAgreementType() == 1 &&
                        windowConfig.cutoutAgreementUrl.length > 0
                    ) {
                        windowConfig.cutoutAgreementUrl
                    } else {
                        windowConfig.vipAgreementUrl
                    }
                    val callbackRef = windowCallback
                    // The agreement dialog is reached only through the window callback, which
                    // receives a ShowAgreementAction to open it. The attempt then waits for the
                    // user's answer instead of calling back.
                    if (callbackRef != null) {
                        val agreementType = currentPresenter?.productAdapter?.findSelectedProduct()
                            ?.getAgreementInfo()?.getAgreementType() ?: 0
                        callbackRef.onShowAgreement(
                            agreementType,
                            product,
                            ShowAgreementAction(agreementUrl, activity, this, product, effectivePlatform, isVipSwitch)
                        )
                        return
                    }
                }
                // Reached when there is no activity or no window callback. The attempt ends
                // silently, and the callback is not called.
                return
            }
        }
        // When payment is disabled outside local tests, any platform other than DUKPAY skips login
        // and calls back at once with the gid.
        if (AppContextHolder.isPaymentDisabled && !AppContextHolder.isLocalTest &&
            effectivePlatform != MTSubConstants.OwnPayPlatform.DUKPAY
        ) {
            callback(AccountUtils.getGid())
            return
        }
        Logger2.debug("VipSubMDDialogFragment", "checkProductPaymentSubmit->loginIfNeed")
        // Records the login state before the prompt. PayAgreementCheckCallback reads it to tell a
        // fresh login, which refreshes the window first, from an existing one.
        val wasLoggedIn = Ref.BooleanRef()
        wasLoggedIn.element = true
        if (!AccountUtils.isLoggedIn()) {
            wasLoggedIn.element = false
        }
        val themePathInt = windowConfig.themePathInt
        val selected = currentPresenter?.productAdapter?.findSelectedProduct()
        AccountUtils.loginIfNeeded(
            themePathInt,
            selected,
            windowCallback as? MTSubXml.PayCallback,
            activity,
            PayAgreementCheckCallback(wasLoggedIn, this, product, effectivePlatform, activity, callback)
        )
    }

    /**
     * Sets up the product list for a tab. The beans tab uses a vertical list with
     * VipProductItemDecoration, but only while payment is disabled. Every other case gets a
     * centering horizontal manager with 16 dp spacing and 2 dp edges. It also sets meidouState (1
     * for VIP, 3 otherwise) and the height: 130 dp for horizontal, or ProductListSize.heightDp of
     * the adapter's product count for vertical, so the adapter must already hold the new products.
     */
    fun setupProductList(isVipTab: Boolean) {
        val recyclerView = binding.productRecyclerView
        val vertical = AppContextHolder.isPaymentDisabled && !isVipTab
        val adapter = presenter?.productAdapter
        if (adapter != null) {
            adapter.meidouState = if (isVipTab) 1 else 3
        }
        // Earlier decorations are removed first, because this runs on every tab switch and the
        // spacing would otherwise pile up.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        val manager: LinearLayoutManager
        if (vertical) {
            recyclerView.addItemDecoration(VipProductItemDecoration(0.0f, 10.0f, 0.0f, true))
            manager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        } else {
            val spacing = DensityUtils.dp2pxF(16.0f)
            val edge = DensityUtils.dp2pxF(2.0f)
            recyclerView.addItemDecoration(BannerItemDecoration(spacing, edge, true, false))
            manager = CenterLayoutManagerWithInitPosition(recyclerView.context, 0)
        }
        // Stored on the fragment so that onProductSelected scrolls through the same manager.
        layoutManager = manager
        recyclerView.layoutManager = manager
        val layoutParams = recyclerView.layoutParams
        layoutParams.height = if (vertical) {
            val count = presenter?.productAdapter?.products?.size ?: 0
            DensityUtils.dp2px(ProductListSize.heightDp(count))
        } else {
            DensityUtils.dp2px(130)
        }
        recyclerView.layoutParams = layoutParams
        recyclerView.invalidateItemDecorations()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of -1 is RESULT_OK. It hides the contract card and sets hasActivityResult,
        // so the next background update does not show the card again.
        if (-1 == resultCode) {
            hasActivityResult = true
            ViewUtils.gone(binding.contractCardLayout)
            binding.flexBox.requestLayout()
        }
    }

    /**
     * The single click handler for most of the window's views, chosen by view id, with taps that
     * ClickGuard reports as too fast dropped. The ids are the ones createContentView looks up. The
     * mask and close icon close the window, the two submit buttons pay, and the tab texts switch
     * tabs.
     */
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        val id = v?.id

        // Closing animation: a 300 ms animator from 1 to 0 drives the mask and the card through
        // AlphaTranslateUpdateListener with the card's height. LoadingDialogDismissListener
        // receives the animator's events.
        if (id == 2131362542 || id == 2131362391) {
            val maskBackground = binding.maskBackground
            val dialogCard = binding.dialogCard
            val cardHeight = dialogCard.height.toFloat()
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            animator.addUpdateListener(AlphaTranslateUpdateListener(maskBackground, dialogCard, cardHeight))
            animator.addListener(LoadingDialogDismissListener(this))
            animator.setDuration(300L).start()
            return
        }
        val currentPresenter = presenter
        // For either submit button, the window callback hears about the selected product, if there
        // is one, and submitPayment then runs with that product's platform config and no VIP
        // switch.
        if (id == 2131362426 || id == 2131362428) {
            val selected = currentPresenter?.productAdapter?.findSelectedProduct()
            if (selected != null) {
                windowCallback?.onSubmitClick(selected)
            }
            submitPayment(currentPresenter?.productAdapter?.findSelectedProduct()?.showChannel(), false)
            return
        }
        val windowConfig = config
        when (id) {
            2131362462 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_contact_us_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                windowCallback?.onContactUsClick(requireActivity())
            }

            2131362463 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_duo_plan_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                windowCallback?.onDuoPlanClick(requireActivity(), windowConfig.pointArgs)
            }

            2131362466 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_feature_pricing_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                windowCallback?.onFeaturePricingClick(requireActivity())
            }

            2131362474 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_protocol_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                // Protocol taps reach the window callback only when the selected product has
                // agreement info.
                val agreementInfo = currentPresenter?.productAdapter?.findSelectedProduct()?.getAgreementInfo()
                if (agreementInfo != null) {
                    val agreementType = agreementInfo.getAgreementType()
                    windowCallback?.onProtocolClick(requireActivity(), agreementType)
                }
            }

            2131362467 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_privacy_clause_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                windowCallback?.onPrivacyClauseClick(requireActivity())
            }

            2131362464 -> {
                windowCallback?.onFaqClick(requireActivity())
            }

            2131362468 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_exchange_click",
                    customParams = windowConfig.pointArgs.customParams
                )
                if (currentPresenter != null) {
                    VipSubRedeemCodeActivity.VipSubRedeemCodeLauncher.start(
                        currentPresenter.activity,
                        currentPresenter.config,
                        currentPresenter.viewListener
                    )
                }
            }

            2131362535, 2131362534, 2131362389 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_account_loginup",
                    customParams = windowConfig.pointArgs.customParams
                )
                try {
                    // Login starts only for a logged-out user with an active activity and a
                    // selected product. Any error is logged instead of thrown.
                    if (!AccountUtils.isLoggedIn()) {
                        val activity = getActiveActivity()
                        if (activity != null && currentPresenter?.productAdapter != null) {
                            if (currentPresenter.productAdapter?.findSelectedProduct() != null) {
                                val selected = currentPresenter.productAdapter?.findSelectedProduct()
                                if (selected != null) {
                                    AccountUtils.loginIfNeeded(
                                        windowConfig.themePathInt,
                                        selected,
                                        windowCallback as? MTSubXml.PayCallback,
                                        activity,
                                        PaymentResultFunction(this, selected, activity)
                                    )
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    Logger2.error("VipSubMDDialogFragment", t, "onUserLoginClick")
                }
            }

            2131362414 -> {
                // The avatar runs UserInfoClickRunnable 100 ms later, through the subtitle view's
                // message queue.
                binding.vipSubtitleText.postDelayed(UserInfoClickRunnable(this), 100L)
            }

            2131362409 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_beauty_beans_balance_click",
                    customParams = windowConfig.pointArgs.customParams
                )
                val context = requireContext()
                // Opens the records page built from the app id, the dark-mode flag and the two
                // entity ids. This file only ever sets those ids to empty.
                SubSimpleWebActivity.Launcher.start(
                    context,
                    windowConfig.themePathInt,
                    H5Urls.buildRecordsUrl(windowConfig.appId, windowConfig.isDarkModel, meiyeEntityId, meidouEntityId),
                    true
                )
            }

            // Flags 4 leave bit 1 clear, so switchTab may send its exposure event.
            2131362477 -> switchTab(true, 4)

            2131362478 -> switchTab(false, 4)

            2131362473 -> {
                StatisticsTracker.trackEvent(
                    "vip_halfwindow_renew_click",
                    customParams = windowConfig.pointArgs.customParams
                )
                val activity = requireActivity()
                val appId = windowConfig.appId
                val themePathInt = windowConfig.themePathInt
                val vipManagerImage = windowConfig.vipManagerImage
                val vipGroupId = windowConfig.vipGroupId
                val googleToken = windowConfig.googleToken
                val traceId = windowConfig.pointArgs.traceId
                // The contact action reads windowCallback when it runs, so it does nothing once
                // releaseResources has cleared the callback.
                val contactCallback = object : SubCallbacks.ActionCallback {
                    override fun onAction() {
                        val fragment = this@VipSubMdDialogFragment
                        val callbackRef = fragment.windowCallback
                        if (callbackRef != null) {
                            callbackRef.onContactUsClick(fragment.requireActivity())
                        }
                    }
                }
                SubscriptionManagePage.launchContractList(
                    activity, appId, themePathInt, vipManagerImage, vipGroupId, googleToken, traceId, contactCallback
                )
            }

            2131362378 -> {
                val params = HashMap<String, String>()
                // The event records the state before the toggle: type 0 when the box was selected,
                // 1 when it was not.
                params["type"] = if (binding.agreementCheckbox.isSelected) "0" else "1"
                params.putAll(windowConfig.pointArgs.customParams)
                StatisticsTracker.trackEvent("vip_halfwindow_agreement_click", customParams = params)
                val checkbox = binding.agreementCheckbox
                // Checking the box sets its glyph text and hides any agreement tips; unchecking
                // clears the text.
                checkbox.isSelected = !binding.agreementCheckbox.isSelected
                if (binding.agreementCheckbox.isSelected) {
                    binding.agreementCheckbox.setText(2131887754)
                    hideAgreementTips()
                } else {
                    binding.agreementCheckbox.text = ""
                }
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="onCreate">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentPresenter = presenter
        // Without a presenter the window cannot work, so it releases its resources, dismisses
        // itself and logs the failure.
        if (currentPresenter == null) {
            releaseResources()
            dismiss()
            Logger2.log(4, "VipSubMDDialogFragment", null, "on-create fail! p=$currentPresenter")
            return
        }
        if (savedInstanceState == null) {
            arguments
        }
        // Marks the presenter as live and registers its back handler globally. releaseResources
        // reverses both.
        currentPresenter.isReleased = false
        GlobalCallbacks.registerCallback(currentPresenter.backHandler)
        windowCallback?.onDialogCreate()
    }
    // </editor-fold>

    override fun onDestroy() {
        // releaseResources may already have run from onDismiss. Its isReleased guard sends the
        // exit event once, and nulling windowCallback limits onDialogDestroy to one call. The
        // adapter release and the h5Script refresh run on every destroy.
        super.onDestroy()
        releaseResources()
        presenter?.productAdapter?.release()
        h5Script?.onRefresh()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        releaseResources()
    }

    /**
     * Pauses the banners and cancels the countdown timer, dropping the reference so that no
     * cancelled timer is kept.
     */
    override fun onPause() {
        super.onPause()
        bannerHelper?.onPause()
        val countDownHelper = presenter?.productAdapter?.countdownManager
        if (countDownHelper != null) {
            val timer = countDownHelper.timer
            if (timer != null) {
                timer.cancel()
                countDownHelper.timer = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Within 2000 ms of view creation nothing is refreshed, so the first resume after
        // onViewCreated does not repeat its work. Later resumes restart the banners and countdowns
        // and refresh the balance with false and a null platform.
        if (System.currentTimeMillis() - lastViewCreatedTime >= 2000L) {
            bannerHelper?.onResume()
            val currentPresenter = presenter
            currentPresenter?.refreshVirtualCurrencyBalance(false, null)
            currentPresenter?.productAdapter?.countdownManager?.startCountDown()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="onViewCreated">
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Builds the window once the view exists: the entry animation, click wiring, tab labels
        // and margins, optional links, banners, header image, product adapter, opening tab and the
        // exposure event. It returns at once when there is no presenter, a case in which onCreate
        // has already asked to dismiss.
        super.onViewCreated(view, savedInstanceState)
        val currentPresenter = presenter
        if (currentPresenter == null) {
            Logger2.log(4, "VipSubMDDialogFragment", null, "can't not be use at this p=$currentPresenter")
            return
        }
        val headerImage = currentPresenter.headBackgroundImage.orEmpty()

        val dialogWindow = dialog?.window
        if (dialogWindow != null) {
            val typedValue = TypedValue()
            view.context.theme.resolveAttribute(2130969760, typedValue, true)
            // The dialog window's background is a color resolved from the theme.
            dialogWindow.setBackgroundDrawable(ColorDrawable(typedValue.data))
        }

        val maskBackground = binding.maskBackground
        val dialogCard = binding.dialogCard
        // Entry animation: the card starts one screen height below, with the mask transparent, and
        // a 300 ms animator from 0 to 1 brings both in.
        maskBackground.alpha = 0.0f
        val screenHeight = view.resources.displayMetrics.heightPixels.toFloat()
        dialogCard.translationY = screenHeight
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener(AlphaTranslateUpdateListenerAlt(maskBackground, dialogCard, screenHeight))
        animator.setDuration(300L).start()

        binding.maskBackground.setOnClickListener(this)
        val closeIcon = binding.closeIcon
        closeIcon.setText(2131887759)
        closeIcon.setOnClickListener(this)

        val protocolTitle = AppContextHolder.context?.resources?.getString(2131887871).toString()
        // Removes every character in the regex's class from the protocol title before it is shown.
        binding.protocolText.text = Regex("[\u300a\u300b]").replace(protocolTitle, "")

        binding.vipSubmitButton.setOnClickListener(this)
        binding.beansSubmitButton.setOnClickListener(this)
        binding.duoPlanText.setOnClickListener(this)
        binding.contactUsText.setOnClickListener(this)
        binding.featurePricingText.setOnClickListener(this)
        binding.protocolText.setOnClickListener(this)
        binding.privacyClauseText.setOnClickListener(this)
        binding.faqText.setOnClickListener(this)
        binding.redeemCodeText.setOnClickListener(this)
        binding.loginIcon.setOnClickListener(this)
        binding.avatarImage.setOnClickListener(this)
        binding.beansBalanceLayout.setOnClickListener(this)
        // The renew info icon has its own VipSubClickHandler; every other wired view goes to
        // onClick.
        binding.renewInfoIcon.setOnClickListener(VipSubClickHandler(this))
        val windowConfig = config
        ConfigImages.loadImage(binding.topImage, windowConfig.headBackgroundMultiLanguageImageForPayWindows, 2131689482)
        binding.vipSubtitleText.setOnClickListener(this)
        binding.userNameText.setOnClickListener(this)
        binding.vipTabText.setOnClickListener(this)
        binding.beansTabText.setOnClickListener(this)
        binding.renewManageText.setOnClickListener(this)
        binding.agreementLayout.setOnClickListener(this)

        // Compact screens give the content a 10 dp top padding.
        if (DeviceUtil.isCompactScreen()) {
            val content = binding.contentScrollView
            content.setPadding(
                binding.contentScrollView.paddingLeft,
                DensityUtils.dp2px(10),
                binding.contentScrollView.paddingRight,
                binding.contentScrollView.paddingBottom
            )
        }
        binding.vipTabText.isSelected = true
        binding.beansTabText.isSelected = false
        // Reads the first two categories, so categoryData must hold at least two entries or this
        // throws IndexOutOfBoundsException.
        binding.vipTabText.text = currentPresenter.categoryData.data[0].categoryName
        binding.beansTabText.text = currentPresenter.categoryData.data[1].categoryName

        // Only the middle tab gets an end margin.
        val spacing = DensityUtils.dp2px(4)
        val tabViews = arrayOf(binding.vipTabText, binding.beansTabText, binding.thirdTabText)
        // 2.coerceAtLeast(3) is 3 and 2.coerceAtMost(3) - 1 is 1, so the margins become [0, 4 dp,
        // 0]. The params are assigned again only when a margin differs.
        val marginCount = 2.coerceAtLeast(3)
        val margins = ArrayList<Int>(marginCount)
        for (index in 0 until marginCount) {
            margins.add(0)
        }
        margins[2.coerceAtMost(margins.size) - 1] = spacing
        tabViews.forEachIndexed { index, tab ->
            val layoutParams = tab.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                val marginValue = if (index >= 0 && index < margins.size) margins[index] else 0
                if (layoutParams.marginEnd != marginValue) {
                    layoutParams.marginEnd = marginValue
                    tab.layoutParams = layoutParams
                }
            }
        }

        // The duo plan row is hidden unless enabled. Its color applies only when a color string is
        // set, and Color.parseColor throws IllegalArgumentException for a malformed one.
        if (!windowConfig.duoPlanViewVisible) {
            binding.duoPlanLayout.visibility = View.GONE
        } else if (windowConfig.duoPlanColor.length > 0) {
            binding.duoPlanText.setTextColor(Color.parseColor(windowConfig.duoPlanColor))
        }
        if (windowConfig.faqViewVisible) {
            binding.faqLayout.visibility = View.VISIBLE
        }
        if (windowConfig.featurePricingViewVisible) {
            binding.featurePricingLayout.visibility = View.VISIBLE
        }
        // The redeem-code row needs both the window flag and the app-wide switch.
        if (windowConfig.redeemCodeViewVisible && AppContextHolder.isRedeemEnabled()) {
            binding.redeemCodeLayout.visibility = View.VISIBLE
        }
        binding.flexBox.setHorizontalSpace(8)
        binding.flexBox.setVerticalSpace(8)

        // A highlight color of zero keeps tapped spans from showing a highlight.
        binding.userNameText.highlightColor = 0
        binding.agreementHintText.highlightColor = 0

        // These use plain findViewById, so they stay null if the ids are missing, unlike the
        // lookups for the binding.
        scrollView = view.findViewById(2131362386)
        explainLayout1 = view.findViewById(2131362385)
        explainLayout2 = view.findViewById(2131362381)
        binding.agreementHintText.visibility = View.VISIBLE
        val activity = hostActivity
        if (activity != null) {
            // Banners exist only when hostActivity is set.
            bannerHelper = VipSubBannerController(
                binding.bannerRecyclerView,
                activity,
                binding.bannerContainer,
                windowCallback,
                windowConfig.pointArgs
            )
        }
        binding.vipLogoImage.visibility = View.VISIBLE
        val vipLogoImage = windowConfig.vipLogoImage
        loadImageSafely(binding.vipLogoImage, vipLogoImage)

        val presenterConfig = currentPresenter.config
        val bizCodeGroup = presenterConfig.entranceBizCodeGroup
        val appId = presenterConfig.appId
        val traceId = presenterConfig.pointArgs.traceId
        // The banner request's result reaches the presenter through ProductListCallback2, wrapped
        // in BannerRequestCallback.
        val bannerCallback = ProductListCallback2(currentPresenter)
        MTSub.getEntranceBannerListByGroupRequest(
            EntranceBannerRequest(bizCodeGroup, appId, traceId),
            BannerRequestCallback(bannerCallback)
        )

        if (headerImage.length > 0) {
            val backgroundView = binding.headerBackgroundImage
            val activityRef = requireActivity()
            val windowManager = activityRef.window.windowManager
            val point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            val width = point.x
            // The header is sized to the screen's real width and a height of width /
            // 1.2549019607843137. For example, 1080 px wide gives 860 px high.
            backgroundView.layoutParams = ConstraintLayout.LayoutParams(width, (width / 1.2549019607843137).toInt())
            try {
                // A numeric string loads as a resource id. toInt throws for any other string, and
                // the catch then gives the string itself to Glide.
                val resId = headerImage.toInt()
                Glide.with(binding.headerBackgroundImage).load(resId)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCornersTransformation(requireActivity(), cornerRadius(view).toFloat())
                        )
                    )
                    .into(binding.headerBackgroundImage)
            } catch (t: Throwable) {
                Glide.with(binding.headerBackgroundImage).load(headerImage)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCornersTransformation(requireActivity(), cornerRadius(view).toFloat())
                        )
                    )
                    .into(binding.headerBackgroundImage)
            }
        } else {
            binding.headerBackgroundImage.visibility = View.INVISIBLE
        }
        // The channel tag becomes clickable only for channel show style 1 with payment enabled.
        if (currentPresenter.selectedCategoryGroup.channelShowStyle == 1 && !AppContextHolder.isPaymentDisabled) {
            binding.channelTagLayout.setOnClickListener(PayChannelClickListener(this))
        }
        if (!isCompact) {
            binding.bannerContainer.visibility = View.INVISIBLE
        }
        // Flags 3 mean a refresh with false as its first argument and no platform.
        refreshPresenter(null, 3)
        // The header's user state comes from the cached vip info.
        updateBackgroundAndLoading(VipInfoCache.getVipInfo())

        val recyclerView = binding.productRecyclerView
        val adapter = VipSubProductAdapter(
            this,
            binding.productRecyclerView,
            AppContextHolder.isPaymentDisabled,
            ConfigImages.getMeidouIcon(windowConfig),
            "",
            "https://pre-platform-media.example/config/1741759916610.png"
        )
        val vipSelected = currentPresenter.isVipSelected
        adapter.meidouState = if (vipSelected) 1 else 3
        // The VIP category shows its first group's products, or none when the group list or that
        // group is empty; otherwise the window shows selectedProducts. An empty result leaves the
        // new adapter without products.
        val products = if (vipSelected) {
            val categoryList = currentPresenter.selectedCategoryGroup.productList
            if (!categoryList.isEmpty() && !categoryList[0].products.isEmpty()) {
                categoryList[0].products
            } else {
                emptyList()
            }
        } else {
            currentPresenter.selectedProducts
        }
        if (!products.isEmpty()) {
            adapter.setProducts(ProductListData(products))
        }
        // The adapter must be on the presenter before setupProductList runs, because that method
        // reads its product count for the height.
        currentPresenter.productAdapter = adapter
        setupProductList(currentPresenter.isVipSelected)
        // Read after setupProductList, so CenterScrollRunnable2 gets the manager just built. A
        // vertical manager makes the cast null, and the runnable then changes nothing.
        val initManager = recyclerView.layoutManager as? CenterLayoutManagerWithInitPosition
        recyclerView.adapter = adapter
        // Centering is scheduled only for more than two products. It is posted, so it runs after
        // the current work on the list's thread.
        if (adapter.products.size > 2) {
            recyclerView.post(CenterScrollRunnable2(adapter, this, recyclerView, initManager))
        }

        val customParams = windowConfig.pointArgs.customParams
        var halfWindowType = "4"
        // customParams is the same map as windowConfig.pointArgs.customParams. The window opens as
        // type 4, with the trace id and entrance type copied into both tracking maps.
        customParams["half_window_type"] = "4"
        windowConfig.pointArgs.customParams["business_trace_id"] = windowConfig.pointArgs.traceId
        windowConfig.pointArgs.transferData["business_trace_id"] = windowConfig.pointArgs.traceId
        windowConfig.pointArgs.customParams["product_entrance_type"] = currentPresenter.selectedCategoryGroup.entranceMode.toString()
        windowConfig.pointArgs.transferData["product_entrance_type"] = currentPresenter.selectedCategoryGroup.entranceMode.toString()

        val defaultTab = currentPresenter.selectedIndex
        val presenterVip = currentPresenter.isVipSelected
        // selectedIndex picks the opening tab. A value of 0 or less keeps the VIP tab text
        // selected, 1 targets the presenter's primary category, and 2 or more the other one. For
        // example, 2 with isVipSelected true gives targetVip false, a switch to the beans tab and
        // type 5.
        val targetVip: Boolean? = when {
            defaultTab <= 0 -> null
            defaultTab == 1 -> presenterVip
            else -> !presenterVip
        }
        if (targetVip != null) {
            val isFirstTab = defaultTab == 1
            if (binding.vipTabText.isSelected != targetVip) {
                // Flags 6 stop switchTab from sending its own exposure event, because this method
                // sends one at the end.
                switchTab(targetVip, 6)
            }
            val params = windowConfig.pointArgs.customParams
            // Opening on the second tab makes the VIP branch of switchTab send one later exposure
            // event and stops the other branch from sending any.
            if (!isFirstTab) {
                tabsInitialized = false
                hasSwitchedTab = true
                halfWindowType = "5"
            }
            params["half_window_type"] = halfWindowType
        }

        // The tab type follows the same primary-category rule as switchTab and is computed after
        // any switch above.
        val vipTabSelected = binding.vipTabText.isSelected
        val tabMatches = vipTabSelected && currentPresenter.isVipSelected ||
            !vipTabSelected && !currentPresenter.isVipSelected
        val selected = currentPresenter.productAdapter?.findSelectedProduct()
        val tabCategories = currentPresenter.categoryData
        val tabType = if (tabMatches) 1 else 2
        val selectedProductId = selected?.productId ?: ""
        val selectedProductName = selected?.productName ?: ""
        val productCount = currentPresenter.productAdapter?.products?.size ?: 0
        // Tab type 1 takes the first category of type 1, and type 2 the first category of any
        // other type. No match gives an empty bizCode.
        val tab = tabCategories.data.firstOrNull {
            if (tabType == 1) it.categoryType == 1 else it.categoryType != 1
        }
        val bizCode = tab?.entranceBizCode ?: ""
        val trackParams = SubWindowTrackParams.buildCommonParams(windowConfig, bizCode)
        trackParams["surface"] = "purchase_window"
        trackParams["category_group_code"] = windowConfig.entranceBizCodeGroup
        trackParams["selected_tab_type"] = tabType.toString()
        trackParams["selected_biz_code"] = bizCode
        trackParams["selected_product_id"] = selectedProductId
        trackParams["selected_product_name"] = selectedProductName
        // The configured default product is looked up for this bizCode; a blank result falls back
        // to the window-wide default product id.
        val configuredProductId = getSelectedProductId(bizCode, windowConfig.defaultProductSelections)
        trackParams["configured_selected_product_id"] = if (configuredProductId.isBlank()) {
            windowConfig.purchaseWindowDefaultProductId
        } else {
            configuredProductId
        }
        trackParams["current_product_count"] = productCount.toString()
        // A copy of the custom params with the track params laid over it, so a key in both takes
        // the track value.
        val exposureParams = ConcurrentHashMap(windowConfig.pointArgs.customParams)
        exposureParams.putAll(trackParams)
        SubscribeTrackHelper.trackHalfWindowExposure(exposureParams, windowConfig.pointArgs, null)
    }
    // </editor-fold>

    private fun cornerRadius(view: View): Int {
        // Returns the theme dimension in pixels, or -1 when the attribute has no value; that value
        // then reaches the corner transformation.
        val array = view.context.obtainStyledAttributes(TypedValue().resourceId, intArrayOf(2130971144))
        val dimensionPixelSize = array.getDimensionPixelSize(0, -1)
        array.recycle()
        return dimensionPixelSize
    }

    /**
     * The last step of the payment chain. It picks the product to pay and sends purchase type "3"
     * to account binding instead. For any other product it stores the product in selectedProduct
     * and calls back with an account id: the DUKPAY account id for DUKPAY, the gid for any other
     * platform.
     */
    fun requestPayment(
        product: ProductListData.ListData,
        activity: FragmentActivity?,
        ownPayPlatform: MTSubConstants.OwnPayPlatform?,
        callback: (String?) -> Unit,
        isVipSwitch: Boolean
    ) {
        var target = product
        val currentPresenter = presenter
        var resolved: ProductListData.ListData? = null
        if (currentPresenter != null) {
            val productId = target.productId
            // The id is looked up in the loaded group's first category, then the selected group's
            // first category, then selectedProducts. A blank id or no match falls back to the
            // adapter's selected product, and if there is none, to the product passed in.
            resolved = if (productId.isBlank()) {
                null
            } else {
                currentPresenter.loadedCategoryGroup.productList.firstOrNull()
                    ?.products?.firstOrNull { it.productKey() == productId }
                    ?: currentPresenter.selectedCategoryGroup.productList.firstOrNull()
                        ?.products?.firstOrNull { it.productKey() == productId }
                    ?: currentPresenter.selectedProducts.firstOrNull { it.productKey() == productId }
            }
        }
        if (resolved != null) {
            target = resolved
        } else {
            val selected = currentPresenter?.productAdapter?.findSelectedProduct()
            if (selected != null) {
                target = selected
            }
        }

        // For purchase type "3", when this is not a VIP switch, payment is enabled and an activity
        // exists, account binding opens instead of payment, and the callback is never called.
        if (!isVipSwitch && !AppContextHolder.isPaymentDisabled && target.getPurchaseType() == "3" && activity != null) {
            val bindCallback = NoopPresenterCallback()
            if (SessionHolder.session == null) {
                SessionHolder.session = DefaultAccountProvider()
            }
            SessionHolder.session!!.bindAccount(activity, bindCallback)
            return
        }

        selectedProduct = target
        val accountId = if (ownPayPlatform == MTSubConstants.OwnPayPlatform.DUKPAY) {
            if (SessionHolder.session == null) {
                SessionHolder.session = DefaultAccountProvider()
            }
            SessionHolder.session!!.getDukPayAccountId()
        } else {
            AccountUtils.getGid()
        }
        callback(accountId)
    }

    /**
     * Only logs the first contract's id; nothing here changes in response.
     */
    fun onValidContractChanged(contractData: ContractData?) {
        val contractId = contractData?.data?.firstOrNull()?.contractId
        Logger2.debug("VipSubMDDialogFragment", "onValidContractChanged($contractId)")
    }

    // <editor-fold defaultstate="collapsed" desc="bindProductInfo">
    fun bindProductInfo(product: ProductListData.ListData) {
        // Fills the explanation rows, gift images, agreement hint and agreement checkbox area for
        // a product. It then posts VisibleLineCountChecker, which decides whether the
        // setTabsVisible backgrounds show. A missing bottom explanation counts as blank text.
        val explain = product.bottomExplain?.explain ?: ""
        var strategyText = ""
        val explain2 = product.bottomExplain?.explain2 ?: ""

        val explainBlank = explain.isBlank()
        val explain2Blank = explain2.isBlank()
        val hasAnyExplain = !(explainBlank && explain2Blank)
        val bothExplain = !explainBlank && !explain2Blank

        // The scroll container goes back to wrap-content height for each product.
        val scroll = scrollView
        if (scroll != null) {
            val layoutParams = scroll.layoutParams
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            scroll.layoutParams = layoutParams
        }
        // For example, explain "A" with a blank explain2 shows the container and the first row,
        // hides the second and sets no bottom margin. Two non-blank texts put 8 dp between the
        // rows.
        scrollView?.visibility = if (hasAnyExplain) View.VISIBLE else View.GONE
        explainLayout1?.visibility = if (!explainBlank) View.VISIBLE else View.GONE
        explainLayout2?.visibility = if (!explain2Blank) View.VISIBLE else View.GONE

        val bottomMargin = if (bothExplain) DensityUtils.dp2px(8) else 0
        val explainParams = explainLayout1?.layoutParams as? ViewGroup.MarginLayoutParams
        if (explainParams != null && explainParams.bottomMargin != bottomMargin) {
            explainParams.bottomMargin = bottomMargin
            explainLayout1?.layoutParams = explainParams
        }

        // The agreement row is pinned 12 dp below the top of the id that createContentView uses
        // for agreementAnchor. The goneTopMargin of 0 drops that margin when the anchor is gone.
        val agreementParams = binding.agreementLayout.layoutParams as? ConstraintLayout.LayoutParams
        if (agreementParams != null) {
            agreementParams.topToTop = 2131362481
            agreementParams.topToBottom = -1
            agreementParams.topMargin = DensityUtils.dp2px(12)
            agreementParams.goneTopMargin = 0
            binding.agreementLayout.layoutParams = agreementParams
        }

        val giftImage1 = explainLayout1?.findViewById<ImageView>(2131362382)
        val windowConfig = config
        val explainInfo1 = product.getExplainInfo()
        // Gift images show only for flag 1. A configured image URL takes priority over the bundled
        // drawable.
        if (explainInfo1 != null && explainInfo1.getGift1Flag() == 1) {
            giftImage1?.visibility = View.VISIBLE
            if (giftImage1 != null) {
                if (windowConfig.giftImage1.length > 0) {
                    loadImageSafely(giftImage1, windowConfig.giftImage1)
                } else {
                    Glide.with(giftImage1).load(Integer.valueOf(2131689477)).into(giftImage1)
                }
            }
        } else {
            giftImage1?.visibility = View.GONE
        }
        val explainText1 = explainLayout1?.findViewById<TextView>(2131362488)
        explainText1?.text = explain

        val giftImage2 = explainLayout2?.findViewById<ImageView>(2131362383)
        val explainInfo2 = product.getExplainInfo()
        if (explainInfo2 != null && explainInfo2.getGift2Flag() == 1) {
            giftImage2?.visibility = View.VISIBLE
            if (giftImage2 != null) {
                if (windowConfig.giftImage2.length > 0) {
                    loadImageSafely(giftImage2, windowConfig.giftImage2)
                } else {
                    Glide.with(giftImage2).load(Integer.valueOf(2131689478)).into(giftImage2)
                }
            }
        } else {
            giftImage2?.visibility = View.GONE
        }
        val explainText2 = explainLayout2?.findViewById<TextView>(2131362489)
        explainText2?.text = explain2

        // The hint needs a presenter, hostActivity, and hasAgreementHint or hasStrategyAgreement.
        // Without both flags the hint turns invisible and keeps its space. With the flags but no
        // hostActivity, the hint keeps its previous content.
        if (presenter != null && (product.hasAgreementHint() || product.hasStrategyAgreement())) {
            val activity = hostActivity
            if (activity != null) {
                val hintView = binding.agreementHintText
                val spanCallback = object : AgreementClickSpan.Callback {}
                val highlight = product.agreementHighlight()
                if (product.hasAgreementHint()) {
                    // hasAgreementHint takes precedence: its hint text is used, and the strategy
                    // text is used only otherwise.
                    strategyText = product.getAgreementInfo().getHintText()
                } else if (product.hasStrategyAgreement()) {
                    strategyText = product.strategyAgreementText()
                }
                val builder = SpannableStringBuilder(strategyText)
                // The highlight is colored and made clickable only when it is found. For text
                // "Agree to terms" with highlight "terms", the span covers 9 to 14. A missing
                // highlight gives -1 and no span; an empty highlight matches at 0 with an empty
                // range.
                val highlightStart = strategyText.indexOf(highlight)
                val highlightEnd = highlight.length + highlightStart
                if (highlightStart >= 0 && highlightEnd <= builder.length) {
                    val context = hintView.context
                    val span: ForegroundColorSpan
                    if (product.hasAgreementHint()) {
                        val value = TypedValue()
                        context.theme.resolveAttribute(2130970747, value, true)
                        span = ForegroundColorSpan(value.data)
                    } else {
                        val value = TypedValue()
                        context.theme.resolveAttribute(2130970730, value, true)
                        span = ForegroundColorSpan(value.data)
                    }
                    builder.setSpan(span, highlightStart, highlightEnd, 34)
                    builder.setSpan(
                        AgreementClickSpan(product, hintView.context, windowConfig, spanCallback),
                        highlightStart,
                        highlightEnd,
                        34
                    )
                }
                val infoIconView: TextView = FontIconView(hintView.context)
                infoIconView.text = AppContextHolder.context?.resources?.getString(2131887783).toString()
                if (product.getAgreementInfo().getShowInfoIcon()) {
                    // Adds a three-character placeholder and two spaces. The image span draws a 19
                    // dp square icon over the placeholder.
                    builder.append("#?#  ")
                    val extra = Math.max(1, 0)
                    val iconStart = builder.lastIndexOf("#?#")
                    val iconEnd = iconStart + 3
                    val iconContext = hintView.context
                    val drawable = IconFontDrawable(iconContext)
                    val size = DensityUtils.dp2pxF(19.0f).toInt()
                    drawable.iconWidth = size
                    drawable.iconHeight = size
                    drawable.setBounds(0, 0, size, size)
                    drawable.invalidateSelf()
                    drawable.setIconText(AppContextHolder.context?.resources?.getString(2131887783).toString())
                    val value = TypedValue()
                    iconContext.theme.resolveAttribute(2130970859, value, true)
                    drawable.textColor = ColorStateList.valueOf(value.data)
                    drawable.updateTextColor()
                    builder.setSpan(CenteredImageSpan(drawable), iconStart, iconEnd, 34)
                    // The click range starts at the icon and reaches one character past it,
                    // limited to at least index 1 and at most one before the end. For example,
                    // text of length 20 puts the icon at 20..23, the click range at 20..24, and
                    // the text ends at 25.
                    builder.setSpan(
                        InfoIconClickSpan(activity, windowConfig),
                        Math.max(iconStart, 1),
                        Math.min(iconEnd + extra, builder.length - 1),
                        34
                    )
                }
                hintView.text = builder
                hintView.scrollTo(0, 0)
                // One movement method instance is shared through MovementMethods and created on
                // first use. The spans receive taps only when the TextView has a movement method.
                var movementMethod = MovementMethods.instance
                if (movementMethod == null) {
                    movementMethod = LinkTouchMovementMethod()
                    MovementMethods.instance = movementMethod
                }
                hintView.movementMethod = movementMethod
                ViewUtils.visible(hintView)
            }
        } else {
            // Invisible rather than gone, so the hint's space stays in the layout.
            ViewUtils.invisible(binding.agreementHintText)
        }

        val hasStrategy = product.hasStrategyAgreement()
        val strategyRequired = product.isStrategyAgreementRequired()
        val paymentDisabled = AppContextHolder.isPaymentDisabled
        val mode = if (hasStrategy && !paymentDisabled) {
            if (strategyRequired) StrategyAgreementCheckboxMode.REQUIRED else StrategyAgreementCheckboxMode.OPTIONAL
        } else {
            StrategyAgreementCheckboxMode.HIDDEN
        }
        // The checkbox shows only in REQUIRED mode. In the other modes it is invisible, and the
        // content scroll view moves 20 dp to the left.
        val showAgreement = mode == StrategyAgreementCheckboxMode.REQUIRED
        binding.agreementLayout.visibility = if (showAgreement) View.VISIBLE else View.INVISIBLE
        val contentParams = binding.contentScrollView.layoutParams as ConstraintLayout.LayoutParams
        contentParams.leftMargin = if (showAgreement) DensityUtils.dp2px(0) else DensityUtils.dp2px(-20)
        binding.contentScrollView.layoutParams = contentParams
        // The four backgrounds of setTabsVisible are hidden here, and gradientBg3 and gradientBg6
        // are hidden on every call. The posted checker shows the four again when the explanation
        // texts run past two lines.
        setTabsVisible(false)
        binding.gradientBg6.visibility = View.GONE
        binding.gradientBg3.visibility = View.GONE
        scrollView?.post(VisibleLineCountChecker(this))
    }
    // </editor-fold>

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    // <editor-fold defaultstate="collapsed" desc="bindPriceInfo">
    fun bindPriceInfo(product: ProductListData.ListData) {
        // Shows the product's price, replaced together with the description by those of the last
        // promotion whose status is 1. For example, statuses [1, 0, 1] use the third promotion.
        // The hint text and the sub-description always show the product's own values.
        var priceText = product.priceText()
        var priceDesc: String? = product.priceDesc()
        val promotions = product.promotions
        if (promotions != null) {
            for (promotion in promotions) {
                if (promotion.getStatus() == 1) {
                    priceText = promotion.getPriceInfo()?.getAmount().toString()
                    priceDesc = promotion.getPriceInfo()?.getDescription().toString()
                }
            }
        }
        binding.priceText.text = priceText
        binding.priceHintText.text = product.priceText()
        val descView = binding.priceDescText
        descView.text = priceDesc
        // Each description view shows only when its text is non-empty.
        ViewUtils.setVisible(descView, !(priceDesc == null || priceDesc.length == 0))
        val subDescView = binding.subPriceDescText
        val subDesc = product.priceDesc()
        subDescView.text = subDesc
        ViewUtils.setVisible(subDescView, !(subDesc.length == 0))
    }
    // </editor-fold>

    fun updateBackgroundAndLoading(vipInfoData: VipInfoData?) {
        // Updates the account header from the vip info. A logged-in user gets the contract card,
        // avatar and VIP badge; a guest gets the login icon and guest badge. In compact mode it
        // also sets the user name, the subtitle and the renew info icon. Without a presenter
        // nothing changes.
        if (presenter == null) return
        if (SessionHolder.session == null) {
            SessionHolder.session = DefaultAccountProvider()
        }
        if (SessionHolder.session!!.isLogin()) {
            val vipInfo = vipInfoData?.vipInfo
            if (vipInfo != null && vipInfo.haveValidContract) {
                // hasActivityResult stops the card from showing once, right after a RESULT_OK
                // result hid it, and is reset here.
                if (!hasActivityResult) {
                    ViewUtils.visible(binding.contractCardLayout)
                    binding.flexBox.requestLayout()
                } else {
                    hasActivityResult = false
                }
            } else {
                ViewUtils.gone(binding.contractCardLayout)
            }
            ViewUtils.visible(binding.avatarImage)
            val userType = vipInfoData?.vipInfo?.getUserType()
            // User types 1 and 2 get the badge.
            if (userType == 1 || userType == 2) {
                ViewUtils.visible(binding.userVipBadge)
                ViewUtils.visible(binding.userVipBadgeBackground)
            }
            try {
                // The avatar load is skipped when the fragment is not added or its activity is
                // finishing or destroyed, because Glide rejects loads for a destroyed activity.
                // These returns, like a caught exception, also skip hiding the login icon and the
                // compact-mode text below.
                if (binding.avatarImage.context == null || !isAdded) {
                    return
                }
                if (activity?.isDestroyed == true) {
                    return
                }
                if (activity?.isFinishing == true) {
                    return
                }
                val requestManager = Glide.with(binding.avatarImage)
                if (SessionHolder.session == null) {
                    SessionHolder.session = DefaultAccountProvider()
                }
                // CenterCrop followed by CircleCrop gives a round avatar that fills the view.
                val request = requestManager.load(SessionHolder.session!!.getAvatarUrl())
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.CircleCrop()
                    )
                request.into(binding.avatarImage)
            } catch (t: Throwable) {
                Logger2.debug("VipSubMDDialogFragment", t.message)
                return
            }
            ViewUtils.gone(binding.loginIcon)
            ViewUtils.gone(binding.guestVipBadge)
        } else {
            ViewUtils.visible(binding.loginIcon)
            val userType = vipInfoData?.vipInfo?.getUserType()
            if (userType == 1 || userType == 2) {
                ViewUtils.visible(binding.guestVipBadge)
            }
            ViewUtils.gone(binding.avatarImage)
            ViewUtils.gone(binding.userVipBadge)
            ViewUtils.gone(binding.userVipBadgeBackground)
        }
        if (isCompact) {
            if (SessionHolder.session == null) {
                SessionHolder.session = DefaultAccountProvider()
            }
            var userName = SessionHolder.session!!.getUserName()
            val nameView = binding.userNameText
            // A blank session name falls back to a string resource.
            if (userName.isBlank()) {
                userName = AppContextHolder.context?.resources?.getString(2131887847).toString()
            }
            nameView.text = userName
            binding.userNameText.requestLayout()
            binding.vipSubtitleText.text = DialogTextHelper.getSubtitle(vipInfoData)
            // Returning here keeps the tooltip. Without valid entries the icon is hidden and the
            // member tooltip is dismissed.
            if (vipInfoData?.vipInfo.hasValidEntries()) {
                ViewUtils.visible(binding.renewInfoIcon)
                return
            }
            ViewUtils.gone(binding.renewInfoIcon)
            stateHelper.dismissTooltip()
        }
    }

    /**
     * The entry point for the submit buttons. It requires a connected network, and otherwise shows
     * a toast; then it requires a presenter, an adapter and a selected product. It picks the
     * platform from the channel info and the first pay channel, sends the pay-click event, and
     * runs checkProductPaymentSubmit with a ProductPaymentSubmitHandler as the callback.
     */
    fun submitPayment(showChannel: ProductListData.OuterShowChannel?, isVipSwitch: Boolean) {
        val context = context
        var connected = false
        if (context != null) {
            try {
                // Any exception while reading the network state counts as offline, and so does a
                // missing context.
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                connected = activeNetworkInfo != null && activeNetworkInfo.isConnected
            } catch (e: Exception) {
                connected = false
            }
        }
        if (!connected) {
            val activity = hostActivity
            if (activity != null) {
                TipsHelper.showToastByResId(config.themePathInt, 2131887948, activity)
            }
            return
        }
        val currentPresenter = presenter
        val firstPayChannel = currentPresenter?.productAdapter?.findSelectedProduct()?.firstPayChannel ?: 0
        // The platform is resolved before the presenter checks, using pay channel 0 when no
        // product is selected.
        val platform = PayPlatformHelper.resolvePlatformFromInfo(showChannel, firstPayChannel)
        if (currentPresenter == null) return
        val adapter = currentPresenter.productAdapter ?: return
        val selected = adapter.findSelectedProduct() ?: return
        val effectivePlatform = PayPlatformHelper.resolvePlatformForProduct(selected, platform, isVipSwitch)
        Logger2.debug(
            "VipSubDialogFragment",
            "onProductPaymentSubmitClick, firstPayChannel=${selected.firstPayChannel}" +
                ", showChannel=${selected.showChannel()?.payChannel}" +
                ", ownPayPlatform=$effectivePlatform"
        )
        val presenterConfig = currentPresenter.config
        val params = ConcurrentHashMap(presenterConfig.pointArgs.customParams)
        // Writes is_retain 0 and the level params into a copy of the custom params, so the shared
        // map is left unchanged.
        params["is_retain"] = 0.toString()
        params.putAll(SubscribeTrackHelper.buildLevelParams(selected))
        SubscribeTrackHelper.trackHalfWindowPayClick(params, presenterConfig.pointArgs, selected, adapter.products, null)
        val submitHandler = ProductPaymentSubmitHandler(selected, effectivePlatform, this, isVipSwitch)
        checkProductPaymentSubmit(selected, hostActivity, effectivePlatform, submitHandler, isVipSwitch)
    }

    /**
     * Tears down the window's state and may run several times. The exit event, the back-handler
     * removal and the loading-dialog close run only while the presenter's isReleased flag is
     * false. onDialogDestroy runs once, because windowCallback is set to null right after it.
     */
    fun releaseResources() {
        stateHelper.dismissTooltip()
        bannerHelper?.release()
        val currentPresenter = presenter
        if (currentPresenter != null) {
            if (currentPresenter.isReleased) {
                Logger2.log(4, "VipSubDialogPresenter", null, "already release now!")
            } else {
                SubscribeTrackHelper.trackHalfWindowExit(currentPresenter.config.pointArgs.customParams, null)
                currentPresenter.isReleased = true
                GlobalCallbacks.unregisterCallback(currentPresenter.backHandler)
                val activity = currentPresenter.activity
                // The same tag lookup as in dismissAllowingStateLoss, but through the presenter's
                // activity instead of hostActivity.
                val fragment = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
                if (fragment is VipSubLoadingDialog) {
                    Logger2.debug(
                        "VipSubLoadingDialog",
                        ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                    )
                    fragment.dismissAllowingStateLoss()
                } else {
                    val current = VipSubLoadingDialog.sInstance
                    if (current != null) {
                        Logger2.debug("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                        current.dismissAllowingStateLoss()
                    } else {
                        Logger2.debug("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                    }
                }
            }
        }
        windowCallback?.onDialogDestroy()
        windowCallback = null
        TipsHelper.dismissAll(null)
    }

    /**
     * Shows or hides gradient backgrounds 1, 2, 4 and 5 together, using VISIBLE or GONE only.
     */
    fun setTabsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.gradientBg4.visibility = visibility
        binding.gradientBg1.visibility = visibility
        binding.gradientBg5.visibility = visibility
        binding.gradientBg2.visibility = visibility
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // onDialogShow is sent right after the base show call returns.
        windowCallback?.onDialogShow()
    }
}
