/*
 * Builds and shows a retention dialog that offers a retained product when the user tries to leave
 * a purchase. show() first styles the window, calls super.show(), then inflates the layout,
 * collects its required child views into a VipSubLayoutHolder and fills them from retainPopupData.
 * The displayed text and price come from the first retained product; the explicitly passed
 * product, when given, is used for the continue button and for tracking. While filling views,
 * show() builds up a container height in pixels inside a shared IntRef, adjusted for banner and
 * text sizes, which is applied at the end. A banner controller is created only when banner
 * materials exist and is released in dismiss().
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import billing.model.ProductListData
import billing.model.ProductListsData
import app.analytics.SubStatistics
import views.ViewFinder as ViewBindingUtils
import appcontext.AppContextHolder
import layoutbinding.VipSubLayoutHolder
import dialog.ComponentBaseDialog
import app.pricing.AgreementTextBinder
import app.pricing.CallbackClickSpan
import app.pricing.PriceFormatter
import app.pricing.RetainPopTracker
import app.pricing.SubscribeTrackHelper
import com.bumptech.glide.Glide
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.analytics.gid.core.TaskRunnable
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubBannerController
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.jvm.internal.Ref

/**
 * 留单弹框
 */
class VipRetentionDialog(
    val product: ProductListData.ListData?,
    val retainPopupData: ProductListsData.RetainPopup,
    val activity: FragmentActivity,
    val config: MTSubWindowConfigForServe,
    val paymentRetentionCallback: RetainPopupManager.RetainPopupCallback
) :
    ComponentBaseDialog(activity, config.themePathInt) {

    companion object {
        @JvmStatic
        fun buildBackground(
            view: View,
            tipsDrawable: Drawable?
        ): Drawable {
            // Reads a single colour attribute from the view's theme; the TypedArray is recycled in
            // finally so it is returned even if getColor throws, and a missing attribute falls
            // back to transparent.
            val array = view.context.obtainStyledAttributes(
                intArrayOf(2130969860)
            )
            val backgroundColor = try {
                array.getColor(0, Color.TRANSPARENT)
            } finally {
                array.recycle()
            }
            val backgroundDrawable = ColorDrawable(backgroundColor)
            // With no tips drawable the plain colour is returned; otherwise the tips drawable is
            // layered above the colour, so the colour shows through wherever the tips drawable is
            // transparent.
            return if (tipsDrawable == null) {
                backgroundDrawable
            } else {
                LayerDrawable(
                    arrayOf<Drawable>(
                        backgroundDrawable,
                        tipsDrawable
                    )
                )
            }
        }
    }

    /**
     * banner 控制器
     */
    var retentionBanner: VipSubBannerController? = null

    /**
     * The controller is released before the dialog is torn down and then cleared, so a repeated
     * dismiss does not release it a second time.
     */
    override fun dismiss() {
        retentionBanner?.release()
        retentionBanner = null
        super.dismiss()
    }

    /**
     * Expects retainProductList to hold at least one item, since index 0 is read for both the
     * parameters and the fallback product. Every value is converted to a string before reporting.
     */
    fun onCancelClicked() {
        val paraArgs = hashMapOf(
            "trigger_timing" to retainPopupData.triggerTiming as Any,
            "code" to retainPopupData.retainPopupCode as Any,
            "product_id" to retainPopupData.retainProductList[0].productId as Any,
            "click_type" to "cancel"
        )
        // 点击留单弹框-cancle
        RetainPopTracker.reportPopupAction(product ?: retainPopupData.retainProductList[0], config.pointArgs, HashMap(paraArgs.mapValues { it.value.toString() }), "cancle")

        // The callback is told the popup did not lead to a purchase before the dialog closes, so
        // callers see the outcome even though dismiss() then runs.
        paymentRetentionCallback.onNotShown()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        // Window flags, navigation bar colour and background are set before super.show() so the
        // window is already styled when it first appears. The decor view keeps the activity's
        // system UI flags and adds LAYOUT_STABLE.
        window?.apply {
            decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            activity.theme.let {
                val typed = TypedValue()
                // The navigation bar colour comes from the activity's theme, while the window
                // background below comes from the dialog's own theme.
                it.resolveAttribute(2130969899, typed, true)
                navigationBarColor = typed.data
            }

            this@VipRetentionDialog.context.theme.let {
                val typed = TypedValue()
                it.resolveAttribute(2130969760, typed, true)
                setBackgroundDrawable(ColorDrawable(typed.data))
            }
        }
        super.show()
        // The layout is inflated only after the dialog is showing, with an inflater wrapped in the
        // configured theme so themed attributes in the layout resolve against it. It is attached
        // later through setContentView.
        val layoutInflater = context.getSystemService("layout_inflater") as LayoutInflater
        val rootView = layoutInflater.cloneInContext(ContextThemeWrapper(context, config.themePathInt))
            .inflate(2131558556, null, false)

        // 查找必需的子 View，缺失时抛出异常
        fun <T : View> requireView(id: Int): T =
            (ViewBindingUtils.findChildViewById(id, rootView) as T?)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )

        // Each lookup throws NullPointerException naming the missing resource, so a layout without
        // any of these views fails at once rather than later during binding.
        val closeIcon = requireView<FontIconView>(2131361914)
        val bannerCloseIcon = requireView<FontIconView>(2131361915)
        val continueButton = requireView<AppCompatTextView>(2131361918)
        requireView<LinearLayoutCompat>(2131362355)
        requireView<LinearLayoutCompat>(2131362356)
        val agreementLayout = requireView<LinearLayoutCompat>(2131362365)
        val checkBoxIcon = requireView<FontIconView>(2131362373)
        val contentLayout = requireView<RelativeLayout>(2131362378)
        requireView<MtSubGradientBackgroundLayout>(2131362426)
        val agreementText = requireView<TextView>(2131362483)
        val priceUnitSpecific = requireView<AppCompatTextView>(2131362496)
        val priceNumber = requireView<MarqueeTextView>(2131362498)
        val priceUnit = requireView<AppCompatTextView>(2131362499)
        val subPriceText = requireView<AppCompatTextView>(2131362501)
        val productSecondaryText = requireView<AppCompatTextView>(2131362505)
        val retentionContentLayout = requireView<ConstraintLayout>(2131362579)
        val mtsubVipVipSubRetentionLl = requireView<LinearLayout>(2131362580)
        val rootLayout = rootView as RelativeLayout
        val retentionTipText = requireView<TextView>(2131362582)
        val promoteLayout = requireView<MtSubGradientBackgroundLayout>(2131362583)
        val retentionBannerRv = requireView<RecyclerView>(2131362672)
        val secondaryText = requireView<TextView>(2131362818)
        val subText = requireView<TextView>(2131362819)

        val binding = VipSubLayoutHolder(
            rootLayout,
            closeIcon,
            bannerCloseIcon,
            continueButton,
            agreementLayout,
            checkBoxIcon,
            contentLayout,
            agreementText,
            priceUnitSpecific,
            priceNumber,
            priceUnit,
            subPriceText,
            productSecondaryText,
            retentionContentLayout,
            mtsubVipVipSubRetentionLl,
            retentionTipText,
            promoteLayout,
            retentionBannerRv,
            secondaryText,
            subText
        )

        // Display fields below read from firstProduct, while the click handler and tracking use
        // targetProduct, which prefers the product passed to the constructor.
        val firstProduct = retainPopupData.retainProductList[0]
        val targetProduct = product ?: firstProduct

        // 设置容器圆角
        val radiusArray = mtsubVipVipSubRetentionLl.context.obtainStyledAttributes(intArrayOf(2130971146))
        // A zero or missing radius leaves the container unclipped; only a positive value installs
        // the rounded outline.
        val radius = try {
            radiusArray.getDimensionPixelSize(0, 0)
        } finally {
            radiusArray.recycle()
        }.toFloat()
        if (radius > 0f) {
            mtsubVipVipSubRetentionLl.clipToOutline = true
            mtsubVipVipSubRetentionLl.outlineProvider = RoundOutlineProvider(radius)
        }

        continueButton.setOnClickListener(WindowCallbackWrapper(this, targetProduct, binding))

        closeIcon.setOnClickListener { onCancelClicked() }

        bannerCloseIcon.setOnClickListener(BackClickListener(this))

        // The height is kept in an IntRef so the same mutable value can be adjusted step by step
        // here and then handed to the runnable posted for the agreement text.
        val containerHeight = Ref.IntRef()

        containerHeight.element = DensityUtils.dpToPx(256)


        // The banner branch adds 116dp to the 256dp base, giving 372dp before text adjustments.
        // The non-banner branch instead hides the banner views and draws a plain background with a
        // loaded image.
        if (retainPopupData.bannerMaterialList != null) {
            // 添加banner高度
            containerHeight.element = DensityUtils.dpToPx(116) + containerHeight.element
            retentionBannerRv.visibility = View.VISIBLE
            retentionBanner = VipSubBannerController(
                retentionBannerRv,
                activity,
                null,
                config.vipWindowCallback,
                config.pointArgs
            )

            val banners = ArrayList<VipSubBanner>()
            retainPopupData.bannerMaterialList?.forEach {
                var coverUrl = it.coverUrl
                var fileUrl = it.fileUrl
                // For material type 1 the file URL is used as the cover and the file URL itself is
                // cleared; every other type keeps its cover and file URLs unchanged.
                if (it.materialType == 1) {
                    coverUrl = it.fileUrl
                    fileUrl = ""
                }
                banners.add(VipSubBanner(it.promoteMaterialId, it.materialType, coverUrl, fileUrl, it.skipUrl))
            }
            retentionBanner?.refreshBanners(banners, 3)
            binding.bannerContainer.visibility = View.GONE
        } else {
            bannerCloseIcon.visibility = View.GONE
            retentionBannerRv.visibility = View.GONE
            mtsubVipVipSubRetentionLl.background = buildBackground(mtsubVipVipSubRetentionLl, null)

            // The background image is loaded asynchronously, so the plain colour background set
            // just above shows until the image arrives.
            val backgroundRequest = Glide.with(activity)
                .load(retainPopupData.backgroundImage.fileUrl)
            val backgroundTarget = WrappedViewBackgroundTarget(binding, this)
            backgroundRequest.into(backgroundTarget)
        }
        // 主文案
        binding.mainText.text = retainPopupData.mainShowText

        // 计算主文案宽度（单位：像素）
        val mainShowText = retainPopupData.mainShowText
        // The width is measured with a bare Paint at 16dp text size on one line; text wider than
        // 204dp adds 24dp of height. For example, no banner and a long main text give 256 + 24 =
        // 280dp.
        val mainTextSize = DensityUtils.dpToPxFloat(16f)
        val mainContextWidth = if (TextUtils.isEmpty(mainShowText)) {
            0f
        } else {
            Paint().apply {
                this.textSize = mainTextSize
            }.measureText(mainShowText)
        }

        if (mainContextWidth > DensityUtils.dpToPx(204)) {
            containerHeight.element = DensityUtils.dpToPx(24) + containerHeight.element
        }

        // 次文案
        if (retainPopupData.secondaryShowText.isNotBlank()) {
            secondaryText.text = retainPopupData.secondaryShowText
            secondaryText.visibility = View.VISIBLE
            val secondaryShowText = retainPopupData.secondaryShowText
            val secondaryTextSize = DensityUtils.dpToPxFloat(14f)
            val secondaryContextWidth = if (TextUtils.isEmpty(secondaryShowText)) {
                0f
            } else {
                Paint().apply {
                    this.textSize = secondaryTextSize
                }.measureText(secondaryShowText)
            }
            if (secondaryContextWidth > DensityUtils.dpToPx(204)) {
                containerHeight.element = DensityUtils.dpToPx(22) + containerHeight.element
            }
        } else {
            // 隐藏次文案
            secondaryText.visibility = View.GONE
            // 减去次文案高度
            containerHeight.element -= DensityUtils.dpToPx(26)
        }

        binding.buttonText.text = retainPopupData.buttonShowText

        binding.productNameText.text = firstProduct.productName
        // The product secondary text is only ever made visible here; when blank, the view keeps
        // whatever visibility the layout gives it.
        if (firstProduct.productSecondaryShowText.isNotBlank()) {
            productSecondaryText.visibility = View.VISIBLE
            productSecondaryText.text = firstProduct.productSecondaryShowText
        }
        if (firstProduct.promoteShowText.isNotBlank()) {
            binding.statementCheckBoxTextView.text = firstProduct.promoteShowText
            promoteLayout.visibility = View.VISIBLE
        } else {
            promoteLayout.visibility = View.GONE
        }

        // The coupon image is loaded centre-cropped and applied asynchronously through a
        // view-background target.
        val couponRequest = Glide.with(activity)
            .load(retainPopupData.promoteCouponImage.fileUrl)
            .centerCrop()
        couponRequest.into(ViewBackgroundTarget(binding))

        // For price type 1 the amount is read as hundredths: "1990" becomes 19.9 and shows "19.9",
        // and "1000" becomes 10.0, which stripTrailingZeros turns into 1E+1 and toPlainString
        // prints as "10". Zero is replaced by a scale-0 BigDecimal so it prints as "0".
        if (firstProduct.priceType == 1) {
            // 字符串转 BigDecimal，去掉末尾的 0
            val rawValue = (firstProduct.promotionNum.toDouble() / 100).toString()
            val number = BigDecimal(rawValue)
            val formattedNumber = if (number.signum() == 0) {
                BigDecimal(BigInteger.ZERO, 0)
            } else {
                number.stripTrailingZeros()
            }
            val formattedPrice = formattedNumber.toPlainString()
            val promotionUnit = firstProduct.promotionUnit
            val countryCode: String? = null
            // The separate unit view is hidden only when the trimmed unit is exactly "₽"; in that
            // case the symbol is formatted together with the amount by PriceFormatter.
            val isRuble = if (promotionUnit != null && promotionUnit.isNotBlank()) {
                promotionUnit.trim() == "₽"
            } else {
                countryCode.equals("RU", ignoreCase = true)
            }
            priceUnit.visibility = if (isRuble) View.GONE else View.VISIBLE
            priceUnit.text = firstProduct.promotionUnit
            val displayPrice = if (isRuble) {
                // 卢布符号与金额一起显示（12号大小）
                PriceFormatter.formatAmountNoCountry(
                    formattedPrice,
                    firstProduct.promotionUnit
                )
            } else {
                formattedPrice
            }

            priceNumber.text = displayPrice
            priceUnitSpecific.visibility = View.GONE
        } else if (firstProduct.priceType == 2) {
            priceUnit.visibility = View.GONE
            priceNumber.text = firstProduct.promotionNum
            priceUnitSpecific.text = firstProduct.promotionUnit
        }

        // The checkbox is only ever switched on here, from the server's isCheck flag; when that
        // flag is false the icon keeps its layout defaults.
        if (retainPopupData.checkBox.isCheck) {
            checkBoxIcon.isSelected = true
            checkBoxIcon.setText(2131887754)
        }

        val listener = RetentionCheckClickListener(binding)

        // 给按钮添加点击事件
        binding.btnBackBebo.setOnClickListener(
            listener
        )

        // The content view is set only after all bindings above, so the dialog's content appears
        // already filled.
        setContentView(binding.root)

        val paraArgs = hashMapOf(
            "trigger_timing" to retainPopupData.triggerTiming as Any,
            "code" to retainPopupData.retainPopupCode as Any,
            "product_id" to retainPopupData.retainProductList[0].productId as Any
        )
        // 留单弹框展示
        val pointArgs = config.pointArgs
        // Two exposure events are sent: one with the popup's own parameters and one with the
        // configured point arguments plus product details. The custom parameters are copied first
        // so putProductInfo writes into the copy, not into config.pointArgs.
        SubStatistics.trackEvent("vip_retention_pop_exp", customParams = paraArgs.mapValues { it.value.toString() })
        val customParams = HashMap(pointArgs.customParams)
        SubscribeTrackHelper.putProductInfo(customParams, targetProduct)
        SubStatistics.trackEvent(
            "vip_retain_halfwindow_exp",
            materialId = pointArgs.materialId,
            functionId = pointArgs.functionId,
            productType = targetProduct.productType,
            subPeriod = targetProduct.subPeriod,
            productId = targetProduct.productId,
            traceId = pointArgs.traceId,
            customParams = customParams
        )

        // The agreement row is shown only when there is explanation text and the global flag is
        // off; otherwise the computed height is applied to the container at once.
        if (retainPopupData.checkBox.explain.isNotBlank() && !AppContextHolder.RETENTION_ONLY_DISABLED) {
            val checkBoxText = retainPopupData.checkBox.linkWords
            val fullText = retainPopupData.checkBox.explain
            agreementLayout.visibility = View.VISIBLE
            // 设置可点击文本
            agreementText.highlightColor = Color.TRANSPARENT
            val spannable = SpannableStringBuilder(fullText)
            // Spans cover only the first occurrence of the link words; if they are not found,
            // indexOf returns -1 and the text is shown without any highlight or click span.
            val start = fullText.indexOf(checkBoxText)
            val end = checkBoxText.length + start
            if (start >= 0 && end <= spannable.length) {
                spannable.setSpan(
                    // 高亮
                    AgreementTextBinder.createColorSpan(
                        agreementText.context,
                        false
                    ),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                spannable.setSpan(
                    CallbackClickSpan(
                        ForwardingCallback(this)
                    ),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            // One movement method is created lazily and kept on AgreementTextBinder, so every
            // dialog reuses the same instance after the first.
            var movementMethod = AgreementTextBinder.movementMethod
            if (movementMethod == null) {
                movementMethod = ClickMovementMethod()
                AgreementTextBinder.movementMethod = movementMethod
            }
            agreementText.movementMethod = movementMethod
            agreementText.text = spannable
            agreementLayout.visibility = View.VISIBLE
            // Posting defers the work to a later pass on the UI thread, after the agreement text
            // has been set, and hands it the holder and the accumulated height.
            agreementText.post(
                TaskRunnable(
                    1,
                    binding,
                    containerHeight
                )
            )
        } else {
            agreementLayout.visibility = View.GONE
            mtsubVipVipSubRetentionLl.layoutParams.height = containerHeight.element
            mtsubVipVipSubRetentionLl.requestLayout()
        }

        // Back presses and outside taps no longer cancel the dialog, so key handling goes through
        // the listener set next.
        setCancelable(false)

        setOnKeyListener(BackKeyListener())
    }
}
