/*
 * Shows a half-screen recharge dialog that lists purchasable products for a virtual-currency
 * entrance and starts payment for the chosen one. show() stores the caller's config, callbacks and
 * entity ids, sets the access token, and requests the entrance's products through
 * ProductsLoadCallback. createContentView builds the binding, and onViewCreated wires click
 * listeners, builds the tracking parameters, fills the product grid from productCatalog, requests
 * the balance and sizes the explanation area. Card taps arrive in onEvent, which records
 * selectedProduct and refreshes the price, discount, gift and agreement views. The pay button in
 * onClick pays for selectedProduct, and paymentCallback shows and hides a loading dialog around
 * the payment.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.MTAccountProvider
import app.account2.SessionHolder
import app.analytics.Logger2
import app.analytics.SubStatistics
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.FullScreenDialogFragment
import binding.RechargeBinding
import com.bumptech.glide.Glide
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.RechargeBottomDialogCallback
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MarqueeTextView
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import app.vip.ui.GradientPlanCard
import billing.model.BalanceResponse
import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.ProductListData
import billing.model.VirtualCurrencyBalanceReqData
import subscription.buyer.RecordsUrlBuilder
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import app.subscription2.OrderExtensions
import app.pricing.ConfigHelper
import app.pricing.GlobalCallbacks
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import views.ViewFinder
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil

/**
 * Dialog fragment that is also the click listener for its own buttons and the event listener for
 * its product adapter, so all card and button input goes through onEvent and onClick here.
 */
class RechargeHalfWindowFragment : FullScreenDialogFragment(),
    View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    /**
     * Card that is currently highlighted; onEvent restores its unselected look before replacing it
     * with the newly tapped card.
     */
    private var strokeLayout: GradientStrokeLayout? = null

    //<editor-fold desc="公共接口">
    interface Callback2 {
        /**
         * Invoked at the end of onViewCreated, after the tracking parameters are built and before
         * the exposure events are sent.
         */
        fun onViewReady() {}
        fun onError(errorData: ErrorData2) {}
        fun onClose() {}
        /**
         * Invoked from onDestroy, after resultListener.onRelease.
         */
        fun onDestroyed() {}
    }

    /**
     * Result contract for a purchase; of its methods, only onRelease is called in this class, from
     * onDestroy.
     */
    interface ResultListener {
        fun onSuccess(result: PayResultListener)
        fun onFailure(error: ErrorData2)
        fun onRelease()
    }
    //</editor-fold>

    //<editor-fold desc="展示入口">
    @JvmField var callback: Callback2? = null
    /**
     * Set by show(); onDestroy calls its onRelease before the callback's onDestroyed.
     */
    @JvmField var resultListener: ResultListener? = null
    /**
     * Null until createContentView runs; every view access uses !!, so onEvent, onViewCreated and
     * the balance callback depend on createContentView having run first.
     */
    private var binding: RechargeBinding? = null
    /**
     * Does not display the dialog itself: it prepares the session and state, then asks for the
     * entrance's products and hands the result to ProductsLoadCallback together with this fragment
     * and the activity. All fields are assigned before the request is made.
     */
    fun show(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        callback: Callback2,
        bizCode: String,
        entranceId: Long,
        resultListener: RechargeBottomDialogCallback? = null,
        showCloseButton: Boolean = true,
        meidouEntityId: String = "",
        meiyeEntityId: String = ""
    ) {
        MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
        // Creates a session provider only when none exists yet, so the !! on the next lines
        // follows from this assignment.
        if (SessionHolder.session == null) SessionHolder.session = MTAccountProvider()
        val session = SessionHolder.session
        MTSub.setUserIdAccessToken(session!!.getAccessToken())
        // The arguments bundle carries only the theme id under "key_theme"; the other settings
        // live in plain fields.
        arguments = Bundle().apply {
            putInt("key_theme", config.themePathInt)
        }
        this.callback = callback
        this.resultListener = resultListener
        this.config = config
        this.entranceId = entranceId
        this.meidouEntityId = meidouEntityId
        this.meiyeEntityId = meiyeEntityId
        this.showCloseButton = showCloseButton
        this.bizCode = bizCode

        // Products are requested for this entranceId and bizCode, with the config's traceId passed
        // along for tracing.
        MTSub.getMeiDouEntranceProducts(
            entranceId,
            bizCode, ProductsLoadCallback(this, entranceId, config, activity),
            true, traceId = config.pointArgs.traceId
        )
    }
    /**
     * Used as the log tag by paymentCallback.
     */
    val dialogTag = "RechargeMDFragment"
    //</editor-fold>

    //<editor-fold desc="数据">
    private val holderMap = SparseArray<Class<out BaseViewHolderHandler<out Any>>>()
    /**
     * The only view type; onViewCreated maps it to GradientPlanCard and stamps it on every item.
     */
    private val viewType = 1
    private val adapter = BaseRecyclerViewAdapter()
    /**
     * Backing list handed to the adapter; onViewCreated appends at most six products to it.
     */
    private val items: ArrayList<BaseRecyclerViewData<Any>> = ArrayList(8)
    @JvmField var config = MTSubWindowConfigForServe()
    /**
     * Empty ListData until a card tap in onEvent replaces it; the pay button pays for whatever is
     * held here.
     */
    private var selectedProduct = ProductListData.ListData()
    /**
     * Stays -1 until show() assigns the real entrance id, which is then used for the balance
     * request.
     */
    private var entranceId: Long = -1L
    /**
     * Created on the first card selection and reused for every later selection.
     */
    private var movementMethod: ClickMovementMethod? = null
    /**
     * Read in onViewCreated for the column count, the items and the text measurements, so products
     * reach the grid only if this is assigned before the view is created.
     */
    var productCatalog = ProductListData()
    //</editor-fold>

    //<editor-fold desc="UI层">
    private var showCloseButton = true
    var bizCode = ""
    private var meidouEntityId = ""
    private var meiyeEntityId = ""
    /**
     * Replaced in onViewCreated by a copy of the config's transfer data; on pay, every pointParams
     * entry is copied into it.
     */
    private var transferData = ConcurrentHashMap<String, String>(16)
    /**
     * Replaced in onViewCreated by a copy of the config's custom params plus fixed tracking keys;
     * sent with every exposure, price-click and pay event.
     */
    private var pointParams = ConcurrentHashMap<String, String>(16)
    /**
     * Handles only eventType 1 carrying a ProductListData.ListData: the product becomes
     * selectedProduct, a price-click event is sent, and the price, discount, gift, protocol-icon
     * and agreement views are rebuilt from it.
     */
    override fun onEvent(eventType: Int, childIndex: Int, data: BaseRecyclerViewData<Any>, sender: Any?) {
        if (eventType == 1) {
            val eventData = data.data
            if (eventData is ProductListData.ListData) {
                selectedProduct = eventData
                SubStatistics.sendEventWithParams(
                    eventId = "vip_recharge_halfwindow_price_click",
                    material_id = eventData.productId,
                    customParams = pointParams
                )
                binding!!.priceText.setText(OrderExtensions.getDiscountText(eventData))
                val discountLabel = OrderExtensions.getDiscountLabel(eventData)
                binding!!.discountLabel.setText(discountLabel)
                // The discount label is shown only when the computed label text is non-empty.
                ViewUtils.setVisible(binding!!.discountLabel, !discountLabel.isEmpty())
                val bottomExplain = eventData.bottomExplain
                val explainText = bottomExplain?.explain
                // The gift image loads config.giftImage1, the same image for every product; only
                // whether it is shown depends on the product's explain text.
                if (explainText.isNullOrEmpty()) {
                    binding!!.giftDescription.setText("")
                    binding!!.giftImage.visibility = View.GONE
                } else {
                    binding!!.giftImage.visibility = View.VISIBLE
                    val imageView = binding!!.giftImage
                    Glide.with(imageView)
                        .load(this@RechargeHalfWindowFragment.config.giftImage1)
                        .into(imageView)
                    binding!!.giftDescription.setText(bottomExplain?.explain)
                }
                // True when explainText is null or non-empty and false only for "": null gives
                // null != true, which is true, and "" gives true != true, which is false.
                if (explainText?.isEmpty() != true) {
                    val protocolWords = eventData.checkBox?.protocolWords
                    // Null protocolWords give null != false, which is true, so the icon is hidden
                    // for both null and empty words and shown only for non-empty ones.
                    if (protocolWords?.isEmpty() != false) {
                        binding!!.protocolIcon.visibility = View.GONE
                    } else {
                        binding!!.protocolIcon.visibility = View.VISIBLE
                    }
                } else {
                    binding!!.protocolIcon.visibility = View.GONE
                }
                val agreementText = binding!!.agreementText
                val protocolText = OrderExtensions.getIntroText(eventData)
                // Empty when assistDesc is null or empty, otherwise prefixed with a comma; for
                // example, assistDesc "x" gives ",x".
                val assistDescription = if (eventData.assistDesc?.isEmpty() != false) ""
                    else ",${eventData.assistDesc}"
                // Free-trial products use the checkbox protocol words, so they need a non-null
                // checkBox; promotion products use the order title; all others show only the
                // assist text.
                val agreementStr = if (OrderExtensions.isFreeTrial(eventData)) {
                    eventData.checkBox!!.protocolWords + assistDescription
                } else if (OrderExtensions.isPromotion(eventData)) {
                    OrderExtensions.getOrderTitle(eventData) + assistDescription
                } else {
                    assistDescription
                }
                val agreements = SpannableStringBuilder(agreementStr)
                // Span bounds come from finding protocolText inside the built string; for "Agree
                // to Terms,x" with protocolText "Terms", start is 9 and end is 14.
                val start = agreementStr.indexOf(protocolText, 0)
                val end = start + protocolText.length
                if (protocolText.isNotEmpty() && start >= 0 && end <= agreements.length) {
                    // The matched text gets the theme's secondary text color and a
                    // ServiceAgreementSpan bound to this product.
                    val themeColorTextPrimary = agreementText.context.resolveColor(R.attr.subColorTextSecondary)
                    agreements.setSpan(ForegroundColorSpan(themeColorTextPrimary), start, end, 34)
                    agreements.setSpan(ServiceAgreementSpan(agreementText.context, this, eventData), start, end, 34)
                }
                agreementText.text = agreements
                // Resets scrolling left over from the previous product's text.
                agreementText.scrollTo(0, 0)

                // The movement method is installed on the agreement text each time; the instance
                // is shared across selections.
                if (movementMethod == null) movementMethod = ClickMovementMethod()
                agreementText.movementMethod = movementMethod
                ViewUtils.applyLinkStyle(agreementText)

                // Only a GradientStrokeLayout sender updates the highlight: the previous card is
                // deselected, given a 1dp stroke with model 1 and a primary-color title, and the
                // new sender is then remembered. The new card itself is not restyled here.
                if (sender is GradientStrokeLayout) {
                    if (strokeLayout != null) strokeLayout!!.isSelected = false
                    if (strokeLayout != null) strokeLayout!!.setStrokeWidth(DensityUtils.dpToPx(1f))
                    if (strokeLayout != null) strokeLayout!!.setStrokeModel(1)
                    if (strokeLayout != null) {
                        val textView = strokeLayout!!.findViewById<TextView>(R.id.tv_card_title)
                        if (textView != null) {
                            val themeColorTextPrimary = textView.context.resolveColor(R.attr.subColorTextPrimary)
                            textView.setTextColor(themeColorTextPrimary)
                        }
                    }
                    strokeLayout = sender
                }
            }
        }
    }
    /**
     * Inflates the layout without attaching it and looks up each required child; a missing one
     * raises the NullPointerException built by missingView, which carries the resource name.
     */
    override fun createContentView(inflater: LayoutInflater, root: ViewGroup?): View {
        val view = inflater.inflate(
            R.layout.recharge_mtsubxml_fragment_recharge_half_window_dialog,
            root, false
        )
        val closeButton = ViewFinder.findChildViewById(R.id.closeButton, view) as FontIconView?
            ?: throw missingView(view, R.id.closeButton)
        val balanceView = ViewFinder.findChildViewById(2131362278, view) as TextView?
            ?: throw missingView(view, 2131362278)
        val agreementLayout = ViewFinder.findChildViewById(R.id.recordsView, view) as LinearLayoutCompat?
            ?: throw missingView(view, R.id.recordsView)
        val mtsubMdRechargeRv = ViewFinder.findChildViewById(2131362285, view) as RecyclerView?
            ?: throw missingView(view, 2131362285)
        // Looked up only to confirm the view exists; the result is not kept in the binding.
        ViewFinder.findChildViewById(2131362301, view) as LinearLayoutCompat?
            ?: throw missingView(view, 2131362301)
        val meidouIcon = ViewFinder.findChildViewById(2131362312, view) as ImageView?
            ?: throw missingView(view, 2131362312)
        val giftImage = ViewFinder.findChildViewById(2131362382, view) as ImageView?
            ?: throw missingView(view, 2131362382)
        val protocolIcon = ViewFinder.findChildViewById(2131362384, view)
            ?: throw missingView(view, 2131362384)
        val explainLayout = ViewFinder.findChildViewById(2131362385, view) as LinearLayout?
            ?: throw missingView(view, 2131362385)
        val explainContainer = ViewFinder.findChildViewById(2131362386, view) as LinearLayout?
            ?: throw missingView(view, 2131362386)
        val payButton = ViewFinder.findChildViewById(R.id.payButton, view) as MtSubGradientBackgroundLayout?
            ?: throw missingView(view, R.id.payButton)
        val agreementText = ViewFinder.findChildViewById(2131362483, view) as TextView?
            ?: throw missingView(view, 2131362483)
        val giftDescription = ViewFinder.findChildViewById(2131362488, view) as TextView?
            ?: throw missingView(view, 2131362488)
        val discountLabel = ViewFinder.findChildViewById(2131362515, view) as MarqueeTextView?
            ?: throw missingView(view, 2131362515)
        val priceText = ViewFinder.findChildViewById(2131362518, view) as TextView?
            ?: throw missingView(view, 2131362518)
        // The layout root must be a FrameLayout; any other root makes this cast throw.
        val rootLayout = view as FrameLayout
        binding = RechargeBinding(
            rootLayout, closeButton, balanceView, agreementLayout, mtsubMdRechargeRv, meidouIcon,
            giftImage, protocolIcon, explainLayout, explainContainer, payButton, agreementText,
            giftDescription, discountLabel, priceText
        )
        return rootLayout
    }

    /**
     * Does nothing beyond the superclass call when the fragment has no activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(context.resolveColor(R.attr.subWindowColorBackgroundSecondary))
        )
        // Without a close button, the records view is hidden with INVISIBLE, so it still takes up
        // its space.
        if (!showCloseButton) {
            binding!!.agreementLayout.visibility = View.INVISIBLE
        }
        binding!!.closeButton.setOnClickListener(this)
        binding!!.payButton.setOnClickListener(this)
        binding!!.agreementLayout.setOnClickListener(this)

        // The icon URL comes from the config, with the circle drawable passed as the fallback; the
        // same URL also becomes the adapter's empty message.
        val tips = ConfigHelper.buildIconUrl(config)
        ConfigHelper.loadIcon(binding!!.meidouIcon, tips, R.drawable.recharge_mtsubxml_ic_meidou_circle)

        // Two columns for exactly 2 or 4 products, three otherwise; 6 products give 3 columns in 2
        // rows, and 5 give 3 columns.
        if (productCatalog.products.size == 2 || productCatalog.products.size == 4) {
            binding!!.mtsubMdRechargeRv.layoutManager = GridLayoutManager(context, 2)
        } else {
            binding!!.mtsubMdRechargeRv.layoutManager = GridLayoutManager(context, 3)
        }
        holderMap.put(viewType, GradientPlanCard::class.java)
        adapter.setMode(themeOverride)
        adapter.emptyMessage = tips
        adapter.emptyIconRes = R.drawable.recharge_mtsubxml_ic_meidou_circle
        adapter.viewHolderClasses = holderMap
        adapter.listener = this
        adapter.setDataList(items)
        // Copies are made so that the later puts do not change the config's own maps.
        transferData = ConcurrentHashMap(config.pointArgs.transferData)
        pointParams = ConcurrentHashMap(config.pointArgs.customParams)
        // The fixed keys are written first, and the loop below then writes the custom params
        // again, so a caller value for a key such as "source" wins over the fixed one.
        pointParams.put("half_window_type", "3")
        pointParams.put("material_id", config.pointArgs.materialId)
        pointParams.put("model_id", config.pointArgs.modelId)
        pointParams.put("function_id", config.pointArgs.functionId)
        pointParams.put("source", config.pointArgs.source.toString())
        pointParams.put("touch_type", config.pointArgs.touch.toString())
        pointParams.put("location", config.pointArgs.location.toString())
        pointParams.put("business_trace_id", config.pointArgs.traceId)
        pointParams.put("activity", config.pointArgs.activity)
        pointParams.put("business_trace_id", config.pointArgs.traceId)
        for ((key, value) in config.pointArgs.customParams) {
            pointParams[key] = value
        }
        callback?.onViewReady()
        // The helper types its map as <String, Any> but only ever puts String values into it.
        SubscribeTrackHelper.trackHalfWindowExposure(pointParams as ConcurrentHashMap<String, Any>, config.pointArgs, null)
        // only the first six products are shown
        for ((index, bundle) in productCatalog.products.withIndex()) {
            if (index <= 5) {
                SubStatistics.sendEventWithParams(
                    eventId = "vip_recharge_halfwindow_price_exp",
                    material_id = bundle.productId,
                    customParams = pointParams
                )
                // Items are added before the adapter is attached further down, so the first layout
                // already includes them.
                items.add(BaseRecyclerViewData(bundle, this@RechargeHalfWindowFragment.viewType))
            }
        }
        binding!!.mtsubMdRechargeRv.adapter = adapter

        // A successful response writes the balance into the balance view; a failure leaves the
        // view as it was.
        MTSub.getVirtualCurrencyBalance(
            entranceId,
            object : MTSub.MTSubCallback<BalanceResponse> {
                override fun onCallback(requestBody: BalanceResponse) {
                    binding!!.balanceView.setText(requestBody.balance.toString())
                }
                override fun onFailed2(error: ErrorData2) { }
                override fun isHandled(): Boolean { return false }
            },
            config.pointArgs.traceId,
            VirtualCurrencyBalanceReqData(meidouEntityId, meiyeEntityId)
        )
        // Finds the widest explain text among the first six products, measured at 12dp; products
        // without an explanation are skipped.
        var maxExplainLen = 0f
        for ((index, bundle) in productCatalog.products.withIndex()) {
            if (index <= 5) {
                val explain = bundle.bottomExplain?.explain
                if (explain != null && explain.isNotEmpty()) {
                    val w = measureTextWidth(explain)
                    if (maxExplainLen < w) {
                        maxExplainLen = w
                    }
                }
            }
        }
        // Measures the protocol words joined by a comma to the assist text, counting only products
        // whose protocol words are non-empty.
        var maxProtocolLen = 0f
        for ((index, bundle) in productCatalog.products.withIndex()) {
            if (index <= 5) {
                val protocolWords = bundle.checkBox?.protocolWords
                if (!protocolWords.isNullOrEmpty()) {
                    val w = measureTextWidth(protocolWords + "," + (bundle.assistDesc ?: ""))
                    if (maxProtocolLen < w) {
                        maxProtocolLen = w
                    }
                }
            }
        }
        // The agreement text is hidden when none of the shown products has protocol words.
        if (maxProtocolLen == 0f) binding!!.agreementText.visibility = View.GONE
        if (maxExplainLen == 0f) {
            binding!!.explainLayout.visibility = View.GONE
        } else {
            binding!!.explainLayout.visibility = View.VISIBLE
            val explainLayout = binding!!.explainLayout.layoutParams
            // The height is 17dp for each screen width the widest explanation needs; 1500px of
            // text on a 1080px screen gives ceil(1.39) = 2, so 34dp.
            explainLayout.height = DensityUtils.dpToPxInt(17) * ceil(
                (maxExplainLen / binding!!.mtsubMdRechargeRv.resources.displayMetrics.widthPixels).toDouble()
            ).toInt()
        }
        // The whole container is hidden only when there is neither an explanation nor protocol
        // text.
        if (maxProtocolLen == 0f && maxExplainLen == 0f) {
            binding!!.explainContainer.visibility = View.GONE
        }
    }
    /**
     * Notifies resultListener.onRelease first and then callback.onDestroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        resultListener?.onRelease()
        callback?.onDestroyed()
    }

    /**
     * Dispatches by view id: close dismisses, records opens the web records page, and pay starts
     * the purchase.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        if (R.id.closeButton == v.id) {
            dismiss()
        } else if (R.id.recordsView == v.id) {
            val context = requireContext()
            // The records URL is built from the app id, the dark-mode flag and both entity ids,
            // and shown with the config's theme.
            SubSimpleWebActivity.Launcher.start(
                context,
                config.themePathInt,
                RecordsUrlBuilder.buildRecordsUrl(config.appId, config.isDarkModel, meiyeEntityId, meidouEntityId),
                true
            )
        } else if (R.id.payButton == v.id) {
            // Pays for the product from the most recent card tap handled by onEvent.
            val productData = selectedProduct
            MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
            // Registers paymentCallback so the payment flow can show and hide the loading dialog.
            GlobalCallbacks.registerCallback(paymentCallback)
            // product_type and product_id are added to pointParams before the copy below, so
            // transferData receives them as well, overwriting any equal keys.
            pointParams["product_type"] = "4"
            pointParams["product_id"] = productData.productId
            for ((key, value) in pointParams) {
                transferData[key] = value
            }
            SubscribeTrackHelper.trackPayClickWithDefaults(pointParams as ConcurrentHashMap<String, Any>, config.pointArgs, productData)
            val context = this.activity
            // Payment starts only while the fragment is attached; otherwise the click is dropped
            // after tracking.
            if (context != null) {
                VipSubPayApiHelper.startPay(
                    VipSubPayApiHelper.PayArgs(
                        context,
                        productData,
                        pointParams,
                        transferData,
                        config
                    ),
                    VipSubPayCallback2(context, this@RechargeHalfWindowFragment, productData),
                    false,
                    true
                )
            }
        }

    }
    /**
     * Shows a loading dialog when the payment dialog opens and closes it when the payment dialog
     * closes.
     */
    val paymentCallback = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            Logger2.i(dialogTag, "showPayDialog")
            if (this@RechargeHalfWindowFragment.activity != null) {
                // showIfNotExist2 is used so repeated onShow calls do not stack dialogs; without
                // an activity, the call is only logged.
                VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(this@RechargeHalfWindowFragment.activity!!, config.themePathInt)
                return
            }
            Logger2.log(Log.INFO, dialogTag, null, "unknown ac=${this@RechargeHalfWindowFragment.activity}")
        }

        // Closes the loading dialog found by the "VipSubLoadingDialog" tag, falls back to
        // VipSubLoadingDialog.currentInstance, and otherwise only logs. State-loss dismissal lets
        // this run after state has been saved.
        override fun onDismiss(context: Context) {
            Logger2.i(dialogTag, "dismissPayDialog")
            val activity = this@RechargeHalfWindowFragment.activity
            if (activity != null) {
                val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
                if (fragment is VipSubLoadingDialog) {
                    Logger2.i(
                        "VipSubLoadingDialog",
                        ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                    )
                    fragment.dismissAllowingStateLoss()
                    return
                }
                val currentInstance = VipSubLoadingDialog.currentInstance
                if (currentInstance != null) {
                    Logger2.i("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    currentInstance.dismissAllowingStateLoss()
                    return
                }
                Logger2.i("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
    }
    //</editor-fold>

    
}

/**
 * Resolves a theme attribute and returns its data field; for a color attribute, that field holds
 * the color value.
 */
private fun Context.resolveColor(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.data
}

// width of the text drawn at 12dp
private fun measureTextWidth(text: String): Float {
    // Returns 0 for null-free empty text without creating a Paint; otherwise a new default Paint
    // is used, with only the text size set.
    if (TextUtils.isEmpty(text)) return 0f
    val paint = Paint()
    paint.textSize = DensityUtils.dpToPx(12f).toFloat()
    return paint.measureText(text)
}

private fun missingView(view: View, id: Int): NullPointerException {
    // getResourceName throws Resources.NotFoundException for an id that has no resource, so this
    // helper needs a real id.
    val resourceName = view.resources.getResourceName(id)
    return NullPointerException("Missing required view with ID: " + resourceName)
}
