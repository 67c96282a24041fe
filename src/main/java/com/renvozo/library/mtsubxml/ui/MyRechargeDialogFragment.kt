/*
 * Shows a full-screen recharge sheet that lists the products in productList, lets the user pick
 * one and starts payment for the chosen product. A caller fills the public fields (windowConfig,
 * productList, meidouCount, accountId, orderNo, channelCode and others) before the view is
 * created, because onViewCreated reads them once. It uses them to choose a vertical or horizontal
 * list, build the statistics parameter map, fill the adapter and request the balance. Product
 * cards report a selection back through onEvent, which updates selectedProduct and the discount
 * and intro texts. onClick then starts payment with selectedProduct and the same parameter maps,
 * and destroying the fragment notifies scriptBridge.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.MyRechargeBinding
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.RechargeDialogCloseCallback
import com.renvozo.library.mtsubxml.h5.script.ScriptUtils
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import appcontext.AppContextHolder
import app.ui.common.FullScreenDialogFragment
import app.vip.ui.FontIconPlanCard
import app.vip.ui.GradientPlanSelector
import billing.model.BalanceResponse
import billing.model.ErrorData2
import billing.model.ProductListData
import billing.model.ProductListData.ListData
import billing.model.VirtualCurrencyBalanceReqData
import app.subscription2.getDiscountLabel
import app.subscription2.getDiscountText
import app.subscription2.getIntroText
import app.subscription2.getOrderTitle
import app.subscription2.isFreeTrial
import app.subscription2.isPromotion
import recycler.base.BaseRecyclerViewAdapter
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolderHandler
import app.pricing.ConfigHelper
import app.pricing.SubscribeTrackHelper
import app.pricing.ViewUtils
import app.pricing.getActiveActivity
import app.pricing.loadImageSafely
import java.util.concurrent.ConcurrentHashMap

/**
 * 美豆充值弹窗
 */
class MyRechargeDialogFragment : FullScreenDialogFragment(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    val logTag: String = "MYRechargeFragment"

    /**
     * Maps adapter view types to holder classes. onViewCreated registers a single class under
     * holderType, chosen by the compact-layout flag, so every product row uses the same holder.
     */
    private val holderMap: SparseArray<Class<out BaseViewHolderHandler<out Any>>> = SparseArray()

    private val holderType: Int = 1

    private val adapter: BaseRecyclerViewAdapter = BaseRecyclerViewAdapter()

    /**
     * Rows handed to the adapter. onViewCreated appends one row per product, each tagged with
     * holderType.
     */
    private val items: ArrayList<BaseRecyclerViewData<Any>> = ArrayList(8)


    var windowConfig: MTSubWindowConfigForServe = MTSubWindowConfigForServe()

    /**
     * Read once in onViewCreated, so assigning it afterwards does not refresh the list or the
     * exposure events.
     */
    var productList: ProductListData = ProductListData()

    /**
     * Written once into meidouCountView in onViewCreated.
     */
    var meidouCount = 0

    /**
     * Account sent with the balance request. It stays -1 when the caller sets none.
     */
    var accountId: Long = -1
    var meidouBalanceText = ""
    /**
     * Transfer data and statistics parameters sent with payment. onViewCreated replaces both with
     * fresh maps built from windowConfig, so entries put in them before that are lost.
     */
    var pointTransferData: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    var pointCustomParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    /**
     * Product charged by the pay button. It starts as an empty ListData and changes only when
     * onEvent receives event 1 with ListData row data.
     */
    var selectedProduct: ListData = ListData()

    /**
     * Price card and pay-method row currently marked selected. Each one is reset when a different
     * view of the same type arrives in onEvent.
     */
    private var selectedPriceLayout: GradientStrokeLayout? = null
    private var selectedPayLayout: LinearLayoutCompat? = null
    /**
     * Created on first use and reused for every later intro text update.
     */
    private var clickableSpanMovement: ClickMovementMethod? = null
    var priceText: String = ""
    var orderNo: String = ""
    var channelCode: String = ""
    var scriptHandler: ScriptUtils? = null
    var scriptBridge: RechargeDialogCloseCallback? = null
    private var binding: MyRechargeBinding? = null
    /**
     * Handles adapter events. Only type 1 (a product chosen) has an effect, and only when the row
     * data is a ListData. param is the clicked view, and its type decides whether the price-card
     * selection or the pay-method selection is swapped.
     */
    override fun onEvent(eventType: Int, position: Int, data: BaseRecyclerViewData<Any>, param: Any?) {
        when (eventType) {
            1 -> {
                (data.data as? ListData)?.let { newProduct ->
                    selectedProduct = newProduct
                    // Reports the price click with the current statistics map before any view
                    // changes.
                    SubStatistics.trackEvent(
                        "vip_recharge_halfwindow_price_click",
                        productId = selectedProduct.productId,
                        customParams = pointCustomParams
                    )
                    val discountText = newProduct.getDiscountText()
                    binding!!.discountTextView.text = discountText

                    val discountLabel = newProduct.getDiscountLabel()
                    binding!!.discountLabelView.text = discountLabel
                    // The label is hidden when the product has no discount label text.
                    ViewUtils.setVisible(binding!!.discountLabelView, discountLabel.isNotEmpty())


                    // The compact layout shows only assistDesc. INVISIBLE rather than GONE keeps
                    // the line's space, so the layout does not shift between products with and
                    // without a description.
                    if (AppContextHolder.useCompactLayout) {
                        val desc = newProduct.assistDesc
                        if (!desc.isNullOrEmpty()) {
                            binding!!.introTextView.visibility = View.VISIBLE
                            binding!!.introTextView.text = desc
                        } else {
                            binding!!.introTextView.visibility = View.INVISIBLE
                        }
                    } else {
                        // 处理协议文本的可点击性
                        // 首先，获取需要特殊样式处理的文本
                        val introTextView = binding!!.introTextView
                        val realText = newProduct.getIntroText()
                        val protocolText = StringBuilder()
                        if (!newProduct.assistDesc.isNullOrEmpty()) {
                            protocolText.append(",").append(newProduct.assistDesc)
                        }
                        // The prefix depends on the product kind: free trials show the checkbox
                        // protocol words, promotions show the order title and other products show
                        // nothing. assistDesc follows after a comma. For example, prefix "Agree to
                        // terms" and assistDesc "renews monthly" give "Agree to terms,renews
                        // monthly".
                        val introText =
                            StringBuilder()
                                .append(
                                    if (newProduct.isFreeTrial()) {
                                        newProduct.checkBox?.protocolWords
                                    } else if (newProduct.isPromotion()) {
                                        newProduct.getOrderTitle()
                                    } else {
                                        ""
                                    }
                                )
                                .append(protocolText.toString())
                                .toString()
                        val spannable = SpannableStringBuilder(introText)
                        // Finds the tappable part inside the full text. With realText "terms" in
                        // the example above, startIndex is 9 and endIndex is 14.
                        val startIndex = introText.indexOf(realText)
                        val endIndex = startIndex + realText.length
                        // Spans are set only when realText is found. The empty check matters
                        // because indexOf of an empty string returns 0, which would pass the
                        // bounds test.
                        if (realText.isNotEmpty() && startIndex >= 0 && endIndex <= spannable.length) {
                            // 获取 colorPrimary
                            val context = introTextView.context
                            val typedValue = TypedValue()
                            context.theme.resolveAttribute(
                                R.attr.mtsub_color_primary,
                                typedValue,
                                true
                            )
                            // Because resolveRefs is true, a referenced color resource is followed
                            // and the final color value lands in data.
                            val colorPrimary = typedValue.data

                            // 设置 ForegroundColorSpan，使用 colorPrimary
                            spannable.setSpan(
                                ForegroundColorSpan(colorPrimary),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )

                            // 设置点击事件
                            val clickableSpan =
                                AgreementClickSpan(introTextView.context, this, newProduct)
                            // The click span covers the same range as the color span, so the
                            // highlighted words open the agreement for this product.
                            spannable.setSpan(
                                clickableSpan,
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }

                        // 设置文本到 TextView
                        introTextView.text = spannable
                        // Resets any scrolling left over from the previous product's text.
                        introTextView.scrollTo(0, 0)
                        if (clickableSpanMovement == null) {
                            clickableSpanMovement = ClickMovementMethod()
                        }
                        // Without a movement method the TextView would not pass taps to the click
                        // span.
                        introTextView.movementMethod = clickableSpanMovement!!
                        ViewUtils.makeLinksClickable(introTextView)
                    }

                    // Returns the previously selected price card to the unselected look: a 1dp
                    // stroke, stroke model 1 and the icon text color on its amount. The new card
                    // is then stored for the next swap.
                    if (param is GradientStrokeLayout) {
                        selectedPriceLayout?.isSelected = false
                        selectedPriceLayout?.setStrokeWidth(DensityUtils.dpToPx(1f))
                        selectedPriceLayout?.setStrokeModel(1)
                        selectedPriceLayout?.findViewById<TextView>(R.id.tvPriceAmount)
                            ?.let { textView ->
                                // 获取 Context
                                val context = textView.context
                                // 获取图标文字颜色属性
                                val typedValue = TypedValue()
                                context.theme.resolveAttribute(
                                    R.attr.mtsub_color_textColor_icon,
                                    typedValue,
                                    true
                                )
                                // 设置颜色
                                textView.setTextColor(typedValue.data)
                            }
                        selectedPriceLayout = param
                    }
                    // Clears the previous pay-method row and its icon text before storing the new
                    // row.
                    if (param is LinearLayoutCompat) {
                        selectedPayLayout?.isSelected = false
                        selectedPayLayout?.findViewById<FontIconView>(R.id.payIconView)?.let {
                            it.text = null
                            it.isSelected = false
                        }
                        selectedPayLayout = param
                    }
                }

            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.closeButton -> {
                dismiss()
            }

            // Payment uses whatever selectedProduct holds at click time.
            R.id.payButton -> {
                selectedProduct.let { newProduct ->

                    pointCustomParams.put("product_type", "4")
                    pointCustomParams.put("product_id", newProduct.productId)
                    for (customParam in pointCustomParams) {
                        pointTransferData[customParam.key] = customParam.value
                    }
                    // The helper types its map as <String, Any> but only ever puts String values.
                    SubscribeTrackHelper.trackPayClickWithDefaults(
                        paramsMap = pointCustomParams as ConcurrentHashMap<String, Any>,
                        pointArgs = windowConfig.pointArgs,
                        item = newProduct,
                    )
                    // Payment starts only when an active activity is found. Without one, the click
                    // is only tracked. No loading indicator is shown, errors are shown, and
                    // PayResultCallback receives this fragment to handle the outcome.
                    this@MyRechargeDialogFragment.getActiveActivity()?.let { activity ->
                        VipSubPayApiHelper.startPay(
                            VipSubPayApiHelper.PayArgs(
                                activity = activity,
                                productData = newProduct,
                                staticsParams = pointCustomParams,
                                transferData = pointTransferData,
                                mtSubWindowConfig = windowConfig,
                            ),
                            PayResultCallback(this),
                            showLoading = false,
                            showError = true,
                        )
                    }
                }
            }

            R.id.closeArea -> {
                dismiss()
            }
        }
    }

    /**
     * Stores the binding that every later binding!! access depends on. This runs before
     * onViewCreated.
     */
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding =
            MyRechargeBinding.inflate(inflater, parent, false)
        return binding!!.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Tells the script bridge, if one is set, that the dialog has closed, after the base class
        // finishes its own teardown.
        scriptBridge?.onClosed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup runs only while the fragment is attached to an activity. Without one, the
        // views stay unfilled and no listeners are set.
        this@MyRechargeDialogFragment.getActivity()?.let { activity ->
            dialog?.window?.let { window ->
                val typedValue = TypedValue()
                // The window background comes from a theme attribute, so it follows the host
                // theme.
                activity.theme.resolveAttribute(
                    R.attr.mtsub_background_half_window_root,
                    typedValue,
                    true
                )
                val color = typedValue.data
                window.setBackgroundDrawable(ColorDrawable(color))
            }

            binding!!.payButton.setOnClickListener(this@MyRechargeDialogFragment)
            binding!!.closeButton.setOnClickListener(this@MyRechargeDialogFragment)
            binding!!.closeArea.setOnClickListener(this@MyRechargeDialogFragment)
            // The compact layout uses a vertical list of FontIconPlanCard rows with a title and a
            // spacer. Otherwise the sheet shows a horizontal row of GradientPlanSelector cards
            // spaced by a 16dp item decoration.
            if (AppContextHolder.useCompactLayout) {
                binding!!.horizontalListLayout.visibility = View.GONE
                binding!!.listTitleView.visibility = View.VISIBLE
                holderMap.put(holderType, FontIconPlanCard::class.java)
                binding!!.productRecyclerView.layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                binding!!.spaceView.visibility = View.VISIBLE
                binding!!.gridLayout.setBackgroundResource(R.drawable.mtsub_bg_my_recharge_small)
            } else {
                holderMap.put(holderType, GradientPlanSelector::class.java)
                binding!!.listTitleView.visibility = View.GONE
                binding!!.horizontalListLayout.visibility = View.VISIBLE
                binding!!.spaceView.visibility = View.GONE
                binding!!.productRecyclerView.layoutManager =
                    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                binding!!.productRecyclerView.addItemDecoration(
                    BannerItemDecoration(
                        DensityUtils.dpToPx(16f),
                        DensityUtils.dpToPx(0f),
                        true,
                        false
                    )
                )
            }
            val meidouIcon = ConfigHelper.getMeidouIcon(windowConfig)
            adapter.setMode(themeOverride)
            adapter.emptyMessage = meidouIcon
            adapter.emptyIconRes = R.drawable.mtsub_ic_loading
            adapter.viewHolderClasses = holderMap
            // Registering this fragment as the listener is what routes card clicks into onEvent.
            adapter.listener = this@MyRechargeDialogFragment
            adapter.setDataList(items)

            // Copies the maps from windowConfig, so later puts here leave windowConfig's own maps
            // unchanged.
            pointTransferData = ConcurrentHashMap(windowConfig.pointArgs.transferData)
            val customParams = windowConfig.pointArgs.customParams
            pointCustomParams = ConcurrentHashMap(customParams)
            // Fixed values and point-argument fields are added next. The loop below then
            // re-applies customParams, so a caller key such as half_window_type overrides the
            // default put here.
            pointCustomParams.put("half_window_type", "3")
            pointCustomParams.put("material_id", windowConfig.pointArgs.materialId)
            pointCustomParams.put("model_id", windowConfig.pointArgs.modelId)
            pointCustomParams.put("function_id", windowConfig.pointArgs.functionId)
            pointCustomParams.put("source", windowConfig.pointArgs.source.toString())
            pointCustomParams.put(
                "touch_type",
                windowConfig.pointArgs.touch.toString()
            )
            pointCustomParams.put(
                "location",
                windowConfig.pointArgs.location.toString()
            )
            pointCustomParams.put("activity", windowConfig.pointArgs.activity)
            pointCustomParams.put("business_trace_id", windowConfig.pointArgs.traceId)
            for (customParam in windowConfig.pointArgs.customParams) {
                pointCustomParams[customParam.key] = customParam.value
            }
            // Reports one window exposure, then one price exposure per product.
            SubscribeTrackHelper.trackHalfWindowExposure(
                paramsMap = pointCustomParams as ConcurrentHashMap<String, Any>,
                pointArgs = windowConfig.pointArgs,
                subIdsList = null,
            )
            productList.products.forEach {
                SubStatistics.trackEvent(
                    "vip_recharge_halfwindow_price_exp",
                    productId = it.productId,
                    customParams = pointCustomParams
                )
            }
            // Wraps each product as a row of holderType, in list order.
            val templateItems = mutableListOf<BaseRecyclerViewData<ListData>>()
            productList.products.forEach {
                templateItems.add(BaseRecyclerViewData(it, holderType))
            }
            items.addAll(templateItems)
            // With more than six products in the compact layout, the list height is fixed at 390dp
            // so the list scrolls instead of stretching the sheet.
            if (productList.products.size > 6 && AppContextHolder.useCompactLayout) {
                val lp = binding!!.productRecyclerView.layoutParams
                lp.height = DensityUtils.dpToPxInt(390)
            }
            binding!!.productRecyclerView.adapter = adapter
            binding!!.meidouCountView.text = meidouCount.toString()
            binding!!.meidouBalanceView.text = meidouBalanceText
            ConfigHelper.loadMeidouIcon(
                binding!!.meidouIconView,
                windowConfig.meidouIconL.orEmpty(),
                R.drawable.mtsub_movie_icon_meidou
            )
            loadImageSafely(
                binding!!.headBackgroundView,
                windowConfig.headBackgroundImageForMYWindows,
            )
            // The balance arrives asynchronously. On success it is formatted into the localized
            // balance string and shown in balanceView. A failure leaves the view unchanged, and
            // isHandled returns false.
            val apiCallback = object : MTSub.ApiCallback<BalanceResponse> {
                override fun onCallback(requestBody: BalanceResponse) {
                    binding!!.balanceView.text = String.format(
                        AppContextHolder.appContext?.resources?.getString(R.string.mtsub_MEIDOU_BALANCE).toString(), requestBody.balance
                    )
                }

                override fun onFailed2(error: ErrorData2) {
                }

                override fun isHandled(): Boolean {
                    return false
                }
            }
            val traceId = windowConfig.pointArgs.traceId
            // The request carries the account, the trace id, and the order number and channel code
            // set by the caller.
            MTSub.getVirtualCurrencyBalance(
                accountId,
                apiCallback,
                traceId,
                VirtualCurrencyBalanceReqData(
                    orderNo,
                    channelCode
                )
            )

            var priceContentMaxWidth = 0f
            var protocolMaxWidth = 0f
            productList.products.forEach { product ->
                val explain = product.bottomExplain
                if (explain != null) {
                    val explainText = explain.explain
                    if (explainText != null && explainText.isNotEmpty()) {
                        val contentWidth = if (TextUtils.isEmpty(explainText)) {
                            0f
                        } else {
                            val paint = Paint()
                            paint.textSize = DensityUtils.dpToPx(12f)
                            paint.measureText(explainText)
                        }
                        if (priceContentMaxWidth < contentWidth) {
                            priceContentMaxWidth = contentWidth
                        }
                    }
                }

                // 处理文字
                val protocolText = product.checkBox?.protocolWords
                if (protocolText != null && protocolText.isNotEmpty()) {
                    val contentWidth = if (TextUtils.isEmpty(protocolText)) {
                        0f
                    } else {
                        val paint = Paint()
                        paint.textSize = DensityUtils.dpToPx(12f)
                        paint.measureText(protocolText)
                    }
                    if (protocolMaxWidth < contentWidth) {
                        protocolMaxWidth = contentWidth
                    }
                }
            }
        }
    }

}
