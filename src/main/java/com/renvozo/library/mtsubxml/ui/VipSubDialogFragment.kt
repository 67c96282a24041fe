package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account2.AccountUtils
import app.analytics.Logger2
import app.pricing.VipSubToastManager
import app.pricing.getActiveActivity
import app.ui.common.FullScreenDialogFragment
import appcontext.AppContextHolder
import billing.model.GetEntranceProductsByFunctionData
import billing.model.GetValidContractData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.product.ProductListener
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The subscription half window: the products of the current tab, the member's rights and the pay
 * button. VipSubDialogPresenter loads its data and starts the payments; the h5 scripts and
 * VipSubContainerActivity build it and call show().
 */
class VipSubDialogFragment : FullScreenDialogFragment, ProductListener {

    /** The views the callbacks of this window animate. */
    class Binding(
        val root: View,
        val maskBackground: View,
        val dialogCard: View,
        val animLayout: View,
        val contentLayout: ViewGroup,
        val agreeCheck: FontIconView,
        val balanceText: TextView
    )

    @JvmField
    var config: MTSubWindowConfigForServe = MTSubWindowConfigForServe()
    val windowConfig: MTSubWindowConfigForServe
        get() = config
    var hostActivity: FragmentActivity? = null
    @JvmField
    var presenter: VipSubDialogPresenter? = null
    @JvmField
    var h5Script: VipPurchaseListener? = null
    var binding: Binding? = null
    /** The virtual-currency balance split the balance callbacks keep: bought beans and extra ones. */
    var beansBalance: Long = 0L
    var extraBalance: Long = 0L

    // Function dialog (h5 MTSubShowFunctionDialogScript)
    var messageId: String = ""
    var isPayAndConsume: Boolean = false
    var isOnlyShowProductForVip: Boolean = false
    var functionData: GetEntranceProductsByFunctionData? = null
    var isSilentMode: Boolean = false
    var subscriptionId: Int = 0
    var sourceTag: String = ""
    val traceId: String = UUID.randomUUID().toString()

    @JvmField
    var currentTabType: Int = 1
    var bizCode: String = ""
    var retainFlag: Int = 0
    var hasShownRetain: Boolean = false
    var isShowingRetain: Boolean = false
    @JvmField
    var pendingProduct: ProductListData.ListData? = null
    var currentProduct: ProductListData.ListData? = null
    @JvmField
    var selectedProduct: ProductListData.ListData? = null
    var selectedProductId: String = ""
    @JvmField
    val checkedStates = HashMap<ProductListData.ListData?, Boolean>()
    val isRequesting = AtomicBoolean(false)
    @JvmField var pending: Boolean = false
    var lastViewportHeight: Int = 0
    var scrollAnimator: Animator? = null
    var contractData: GetValidContractData? = null
    var payPlatform: MTSubConstants.OwnPayPlatform? = null
    var payState: Int = 0
    var pendingAddOnId: String = ""
    var selectedAddOnId: String = ""
    var selectionSource: String = ""
    /** Anchored popup that ListClickListener opens with the banner texts. */
    val listPopup = com.renvozo.library.mtsubxml.widget.MemberIdentityTooltip()
    /** The add-on chosen for each main product, with where it was chosen (card, popup). */
    val selectionTracker = app.payment.SelectionTracker()
    @JvmField
    var refreshSource: Int = 0
    var useReminderMode: Boolean = false
    var isPaying: Boolean = false
    var vipInfo: VipInfoByEntranceData? = null
    /** The recharge option shown (1 or 2) and the showRights value of its list. */
    @JvmField
    var selectedTab: Int = 1
    @JvmField
    var showRights: Int = 0

    var contentView: View? = null
    var bottomBannerImage: ImageView? = null
    var promptText: TextView? = null
    @JvmField
    var checkBox: FontIconView? = null
    var rightsText: TextView? = null
    var descriptionContainer: View? = null
    var payButtonContainer: View? = null
    var productList: RecyclerView? = null
    var addOnView: View? = null
    var addOnScrollView: android.widget.HorizontalScrollView? = null
    var addOnContainer: androidx.appcompat.widget.LinearLayoutCompat? = null
    var overlayView: View? = null
    @JvmField
    var topSpacer: View? = null
    var bannerController: VipSubBannerController? = null

    val tabType: Int
        get() = currentTabType
    /** The bizCode of the tab on screen, as the tracking reports it. */
    val tabCode: String
        get() = presenter?.getBizCode() ?: bizCode
    val dialogPresenter: VipSubDialogPresenter
        get() = presenter!!
    val vipPresenter: VipSubDialogPresenter?
        get() = presenter

    /** The window callback of the config; it also hears the pay-error dialog's buttons. */
    val dialogListener
        get() = config.vipWindowCallback
    val windowCallback
        get() = config.vipWindowCallback
    val payFlowListener
        get() = config.vipWindowCallback
    val payDialogCallback
        get() = presenter!!.payDialogListener

    /** The products of the current tab. */
    val products: List<ProductListData.ListData>
        get() = presenter?.getTabProducts(currentTabType)?.products ?: emptyList()

    constructor() : super()

    constructor(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        callback: VipPurchaseListener?
    ) : super() {
        this.config = config
        this.hostActivity = activity
        this.h5Script = callback
        this.bizCode = config.entranceBizCode
        presenter = VipSubDialogPresenter(activity, this, config, config.vipWindowCallback, callback)
        applyTheme(config.themePathInt)
    }

    constructor(
        context: Context,
        windowConfig: MTSubWindowConfigForServe,
        callback: VipPurchaseListener?,
        messageId: String,
        isPayAndConsume: Boolean,
        isOnlyShowProductForVip: Boolean
    ) : this(context as FragmentActivity, windowConfig, callback) {
        this.messageId = messageId
        this.isPayAndConsume = isPayAndConsume
        this.isOnlyShowProductForVip = isOnlyShowProductForVip
    }

    /** The theme is handed to FullScreenDialogFragment through the arguments. */
    fun applyTheme(themeRes: Int) {
        val bundle = arguments ?: Bundle()
        bundle.putInt("key_theme", themeRes)
        arguments = bundle
    }

    /**
     * Loads the entrance's products; EntranceProductCallback shows the window through the presenter,
     * or says why it can't (no products, or the request failed).
     */
    fun show() {
        val currentPresenter = presenter ?: return
        hostActivity?.let { VipSubLoadingDialog.show(it, config.themePathInt) }
        VipSubApiHelper.getEntranceProductsGroup(config.appId, config.entranceBizCode, config.vipGroupId,
            AppContextHolder.isOverseas, config.pointArgs.traceId, EntranceProductCallback(currentPresenter),
            config.userLayerCode, config.closeUserLayer)
    }

    fun prepareWindowThenRequestSelectedProducts(activity: FragmentActivity?, refreshCurrency: Boolean) {
        val currentPresenter = presenter ?: return
        activity?.let { VipSubLoadingDialog.show(it, config.themePathInt) }
        currentPresenter.refreshProductLists(
            requestCallback = { currentPresenter.showDialog() },
            isRefreshCurrency = refreshCurrency
        )
    }

    /** Reloads the tab's products and selects the given one again. */
    fun requestProducts(product: ProductListData.ListData?, source: Int) {
        val currentPresenter = presenter ?: return
        refreshSource = source
        currentPresenter.refreshProductLists(requestCallback = {
            product?.let { currentPresenter.productAdapter?.selectProduct(it.productId) }
        })
    }

    fun refreshProducts(source: Int) {
        refreshSource = source
        presenter?.refreshProductLists(isRefreshCurrency = true)
    }

    fun refreshVipInfo(platform: MTSubConstants.OwnPayPlatform?) {
        presenter?.getVipInfo(true, platform, true)
    }

    /** Products and member info again, e.g. after the recharge window closed. */
    fun refreshPage(force: Boolean) {
        presenter?.refreshProductLists(isRefreshCurrency = force)
        refreshVipInfo(null)
    }

    fun handleBackPressed() {
        config.vipWindowCallback?.onBackPressed()
        dismissAllowingStateLoss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(R.layout.mtsub_vip_dialog_vip_sub, container, false)
        binding = Binding(
            view,
            view.findViewById(R.id.mtsub_vip_sub_mask),
            view.findViewById(R.id.mtsub_vip_sub_card),
            view.findViewById(R.id.mtsub_vip_sub_anim_layout),
            view.findViewById(R.id.mtsub_vip_sub_content),
            view.findViewById(R.id.mtsub_vip_sub_agreement_check),
            view.findViewById(R.id.mtsub_vip_sub_balance)
        )
        contentView = view.findViewById(R.id.mtsub_vip_sub_content)
        bottomBannerImage = view.findViewById(R.id.mtsub_vip_sub_bottom_banner)
        promptText = view.findViewById(R.id.mtsub_vip_sub_prompt)
        checkBox = view.findViewById(R.id.mtsub_vip_sub_agreement_check)
        rightsText = view.findViewById(R.id.mtsub_vip_sub_rights)
        descriptionContainer = view.findViewById(R.id.mtsub_vip_sub_description_layout)
        payButtonContainer = view.findViewById(R.id.mtsub_vip_sub_pay_layout)
        productList = view.findViewById(R.id.mtsub_vip_sub_products)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentPresenter = presenter
        if (currentPresenter == null) {
            // Recreated by the system without its config: nothing to show.
            dismissAllowingStateLoss()
            return
        }
        val recycler = productList ?: return
        recycler.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        val adapter = VipSubProductAdapter(
            this, recycler, AppContextHolder.isOverseas, config.meidouIcon, config.upLevelImage, ""
        )
        recycler.adapter = adapter
        currentPresenter.productAdapter = adapter
        // A function's window (MTSubShowFunctionDialogScript) lists the function's subscription products.
        currentPresenter.setProductList(functionData?.subInfo?.let { ProductListData(it.products) }
            ?: currentPresenter.getTabProducts(currentTabType))
        view.findViewById<View>(R.id.mtsub_vip_sub_close).setOnClickListener { dismissAllowingStateLoss() }
        dialog?.setOnKeyListener(BackKeyListener(this))
        checkBox?.setOnClickListener { // the check mark shows the state, as AgreementDialogCallback sets it
            it.isSelected = !it.isSelected
            (it as FontIconView).text = if (it.isSelected) getString(R.string.mtsub_icon_check) else ""
        }
        payButtonContainer?.setOnClickListener { submitSelectedProduct() }
        currentPresenter.getVipInfo(true, null, false)
        currentPresenter.checkValidContract(config.appId, vipInfo, 0)
        currentPresenter.loadBannerTabs()
    }

    /** Pays for the selected product once the agreement is checked. */
    fun submitSelectedProduct() {
        val currentPresenter = presenter ?: return
        val product = currentPresenter.productAdapter?.findSelectedProduct() ?: return
        val check = checkBox
        if (check != null && product.checkBox.showFlag && product.checkBox.mustCheck && !check.isSelected) {
            if (config.vipAgreementUrl.isEmpty()) {
                showMessageToast(product.checkBox.checkTips)
                return
            }
            val activity = getActiveActivity() ?: return
            val agreementUrl = Ref.ObjectRef<String>()
            agreementUrl.element = if (product.checkBox.protocolType == 1 && config.cutoutAgreementUrl.isNotEmpty())
                config.cutoutAgreementUrl else config.vipAgreementUrl
            config.vipWindowCallback?.onShowAgreement(product.checkBox.protocolType, product,
                ServiceAgreementAction(agreementUrl, activity, this, product, currentPresenter.getSelectedPayPlatform(), false))
            return
        }
        val activity = getActiveActivity() ?: return
        selectedProduct = product
        currentProduct = product
        currentPresenter.pay(product, activity, "", currentPresenter.getSelectedPayPlatform(), false)
    }

    /** Pays again for a product chosen in a retain or error dialog. */
    fun handlePurchaseClick(product: ProductListData.ListData) {
        val currentPresenter = presenter ?: return
        val activity = getActiveActivity() ?: return
        selectedProduct = product
        currentPresenter.pay(product, activity, "", currentPresenter.getSelectedPayPlatform(), true)
    }

    /** Remembers the platform the user picked; state 1 marks a payment being submitted. */
    fun setPayState(platform: MTSubConstants.OwnPayPlatform?, state: Int) {
        payPlatform = platform
        payState = state
    }

    fun applyPayPlatform(platform: MTSubConstants.OwnPayPlatform?, flags: Int) = setPayState(platform, flags)

    fun submitPayment(
        product: ProductListData.ListData,
        platform: MTSubConstants.OwnPayPlatform?,
        bindId: String,
        useOwnPay: Boolean
    ) {
        val currentPresenter = presenter ?: return
        val activity = getActiveActivity() ?: return
        Logger2.debug("VipSubDialogFragment", "submitPayment(ownPay=$useOwnPay)")
        selectedProduct = product
        currentPresenter.pay(product, activity, bindId, platform ?: currentPresenter.getSelectedPayPlatform(), false)
    }

    fun requestPayment(
        product: ProductListData.ListData,
        platform: MTSubConstants.OwnPayPlatform?,
        bindId: String,
        showLoading: Boolean
    ) {
        if (showLoading) presenter?.showPayLoading()
        submitPayment(product, platform, bindId, false)
    }

    /**
     * Pays once the user is logged in: the callback gets the account's gid as the bind id, or
     * null when the login did not happen.
     */
    fun startPayment(
        product: ProductListData.ListData,
        activity: FragmentActivity?,
        platform: MTSubConstants.OwnPayPlatform?,
        callback: (String?) -> Unit,
        useOwnPay: Boolean
    ) {
        Logger2.debug("VipSubDialogFragment", "startPayment(ownPay=$useOwnPay)")
        setPayState(platform, 0)
        pendingProduct = product
        AccountUtils.loginIfNeeded(config.themePathInt, product, null, activity) { loggedIn ->
            callback(if (loggedIn) AccountUtils.getGid() else null)
        }
    }

    /** Pays for the product of selectedProductId in the current tab. */
    fun startPay(platform: MTSubConstants.OwnPayPlatform?, payType: Int, autoRenew: Boolean) {
        val product = products.firstOrNull { it.productId == selectedProductId } ?: return
        Logger2.debug("VipSubDialogFragment", "startPay(type=$payType, autoRenew=$autoRenew)")
        submitPayment(product, platform, "", false)
    }

    fun startPurchase(product: ProductListData.ListData, isRetry: Boolean) {
        val currentPresenter = presenter ?: return
        val activity = getActiveActivity() ?: return
        currentProduct = product
        currentPresenter.pay(product, activity, "", currentPresenter.getSelectedPayPlatform(), isRetry)
    }

    /** The add-on chosen for a product is carried on the product to the order. */
    fun onAddOnSelectionChanged(product: ProductListData.ListData) {
        product.sdkHasAddOnContext = true
        product.sdkAddOnMainProductId = product.productId
        product.sdkAddOnCandidateProductId = selectedAddOnId
        product.sdkAddOnSource = selectionSource
        presenter?.productAdapter?.notifyDataSetChanged()
    }

    fun onScrollAnimationEnd() {
        scrollAnimator = null
    }

    /** Puts a long description under the pay button's text instead of beside it. */
    fun applyMultiLineLayout(multiLine: Boolean) {
        (descriptionContainer as? LinearLayout)?.orientation =
            if (multiLine) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
    }

    /** 2: the subscription must be refunded first, 1: the order is being refunded. */
    fun showRefundDialog(type: Int) {
        showErrorToast(if (type == 2) R.string.vip_sub_error_dialog_gplay_already_used else R.string.mtsub_vip_handle_pay_failed)
    }

    /** Shows the products of the given tab. */
    fun refreshTabContent(tabType: Int) {
        val currentPresenter = presenter ?: return
        currentPresenter.setProductList(currentPresenter.getTabProducts(tabType))
    }

    fun bindBanner(data: VipInfoByEntranceData) {
        updateVipInfo(data)
        presenter?.loadBannerTabs()
    }

    /** The card's upgrade row opens the level picker, as VipSubMdDialogFragment's does: the picked level is bought. */
    override fun onPromotionClick(listData: ProductListData.ListData, position: Int) {
        val activity = hostActivity ?: return
        val levels = listData.upLevels ?: return
        VipSubUpgradeDialog().showUpgradeDialog(activity, config, levels, listData.productId,
            object : VipSubUpgradeDialog.UpgradeLevelSelectListener {
                override fun onLevelSelected(levelIndex: Int) {
                    if (levelIndex !in levels.indices) return
                    levels.forEachIndexed { index, level -> level.preferred = if (index == levelIndex) 1 else 0 }
                    presenter?.productAdapter?.notifyItemChanged(position)
                }
            })
    }

    override fun onProductSelected(listData: ProductListData.ListData, position: Int, fromUser: Boolean) {
        selectedProduct = listData
        selectedProductId = listData.productId
        updateRights(getRightsInfo(listData))
        presenter?.bindProductText(listData, promptText)
        if (fromUser) config.vipWindowCallback?.onProductSelected(listData)
    }

    override fun onProductExposure(listData: ProductListData.ListData, position: Int) {
        config.vipWindowCallback?.onProductExposed(listData)
    }

    override fun onCountDownFinish() {
        presenter?.refreshProductLists()
    }

    fun updateContract(data: GetValidContractData?) {
        contractData = data
    }

    fun updateVipInfo(data: VipInfoByEntranceData?) {
        vipInfo = data
    }

    /** The rights text of a product: its description, else its explain line. */
    fun getRightsInfo(product: ProductListData.ListData): String =
        product.productDesc.ifBlank { product.explain }

    fun updateRights(rights: String) {
        val view = rightsText ?: return
        view.text = rights
        view.visibility = if (rights.isBlank()) View.GONE else View.VISIBLE
    }

    fun refreshRightsLayout(delayMillis: Long) {
        val view = rightsText ?: return
        view.postDelayed({ view.requestLayout() }, delayMillis)
    }

    /** The retain popup of the product; hasShownRetain keeps it to once a window. */
    fun showRetainDialog(retainItem: ProductListsData.RetainPopup, product: ProductListData.ListData) {
        val activity = getActiveActivity()
        if (activity == null) {
            isShowingRetain = false
            return
        }
        hasShownRetain = true
        RetainPopupManager.showRetainPopup(
            product, retainItem, activity, config,
            object : RetainPopupManager.RetainPopupCallback {
                override fun onBlocked() { isShowingRetain = false }
                override fun onDismiss() { isShowingRetain = false }
                override fun onClosed() { // continue: buy the retained product, as the member pages do
                    isShowingRetain = false
                    handlePurchaseClick(retainItem.retainProductList[0].also { it.isRetain = 1 })
                }
                override fun onNotShown() { isShowingRetain = false }
            }
        )
    }

    /** 1: the payment failed, 2: it was stopped by risk control. */
    fun showPayFailedTip(type: Int) {
        showErrorToast(if (type == 2) R.string.mtsub_vip_handle_pay_failed else R.string.vip_sub_network_error)
    }

    fun showErrorToast(messageResId: Int) {
        val activity = getActiveActivity() ?: return
        VipSubToastManager.showToastByResId(config.themePathInt, messageResId, activity)
    }

    fun showMessageToast(message: String) {
        val activity = getActiveActivity() ?: hostActivity ?: return
        VipSubToastManager.showToastByMessage(config.themePathInt, message, activity)
    }

    fun showLoading(timeoutMillis: Long) {
        val activity = getActiveActivity() ?: return
        Logger2.debug("VipSubDialogFragment", "showLoading($timeoutMillis)")
        VipSubLoadingDialog.show(activity, config.themePathInt)
    }

    fun dismissLoading() {
        val loading = hostActivity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (loading is VipSubLoadingDialog) {
            loading.dismissAllowingStateLoss()
            return
        }
        VipSubLoadingDialog.currentInstance?.dismissAllowingStateLoss()
    }

    fun hideLoading() = dismissLoading()

    /** Ends the function dialog: the page hears whether the purchase failed, then it closes. */
    fun consumeFunctionAndDismiss(isPurchasedFail: Boolean) {
        if (isPurchasedFail) h5Script?.onFail()
        dismissAllowingStateLoss()
    }

    /** The page hears that the window closed (onRefresh), however it closed, as VipSubMdDialogFragment tells it. */
    override fun onDestroy() {
        super.onDestroy()
        h5Script?.onRefresh()
    }

    companion object {
        /** The height the window may give its content: the root less its padding. */
        @JvmStatic
        fun calculateAvailableHeight(root: ViewGroup): Int = root.height - root.paddingTop - root.paddingBottom

        @JvmStatic
        fun resetScrollView(scrollView: View) {
            scrollView.scrollTo(0, 0)
        }

        /** Tracking params of an add-on click. */
        @JvmStatic
        fun buildAddOnClickParams(
            product: ProductListData.ListData,
            addOnId: String,
            checked: Boolean
        ): Map<String, String> = hashMapOf(
            "product_id" to product.productId,
            "add_on_product_id" to addOnId,
            "is_checked" to if (checked) "1" else "0"
        )
    }

    override fun onDestroyView() {
        presenter?.rightsRequestGate?.let { synchronized(it) { it.pending = true } }
        presenter?.productAdapter?.release()
        presenter?.productAdapter = null
        binding = null
        super.onDestroyView()
    }
}
