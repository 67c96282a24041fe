/*
 * Offers an add-on purchase before payment for a main product. show() styles the window and shows
 * the base dialog; if the dialog is not actually showing, it tells callback.onDialogNotShown() and
 * stops. Otherwise it binds prices and an optional background image, wires three buttons and
 * reports exposure events. The three button handlers share the clicked flag, so only the first tap
 * acts: the add-on button requests payment for the candidate product, the card text for the main
 * product alone, and close pays for nothing. Each handler logs its click events, reports the
 * action, then dismisses before any payment request.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.analytics.SubStatistics
import dialog.ComponentBaseDialog
import billing.model.ProductListsData
import databinding.MtsubDialogAddOnRetentionPopupBinding

import com.bumptech.glide.Glide
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.PayRequest
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams


internal class AddOnRetentionDialog(
    private val activity: FragmentActivity,
    val config: MTSubWindowConfigForServe,
    val popup: ProductListsData.RetainPopup,
    val content: ProductAddOnRetentionContent,
    val callback: PayRequest,
) : ComponentBaseDialog(activity, config.themePathInt) {

    /**
     * Set by whichever button handler runs first and never cleared here, so later taps on any
     * button return early.
     */
    var clicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        window?.apply {
            val activity = activity
            decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            TypedValue().apply {
                activity.theme.resolveAttribute(R.attr.mtsub_navigationBarColor, this, true)
                navigationBarColor = this.data
            }
            TypedValue().apply {
                this@AddOnRetentionDialog.context.theme.resolveAttribute(R.attr.mtsub_colorSurface, this, true)
                setBackgroundDrawable(ColorDrawable(this.data))
            }
        }
        super.show()

        // Inflation and event reporting happen only once the base show() has left the dialog
        // visible.
        if (!isShowing) {
            callback.onDialogNotShown()
            return
        }

        val dialogView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .cloneInContext(ContextThemeWrapper(context, config.themePathInt))
            .inflate(R.layout.mtsub_dialog_add_on_retention_popup, null, false)

        val binding = MtsubDialogAddOnRetentionPopupBinding.bind(dialogView)
        // Children of the card are clipped to a 12dp rounded outline.
        binding.mtSubAddOnRetentionCardLayout.apply {
            outlineProvider = RoundOutlineProvider(DensityUtils.dpToPx(12).toFloat())
            clipToOutline = true
        }

        // Whitespace is trimmed and a blank URL becomes null, which clears the card image.
        val urlDrawable = popup.backgroundImage.fileUrl.trim().takeUnless { it.isBlank() }
        if (urlDrawable != null) {
            val drawableUrl = urlDrawable.substringAfterLast('/')
            val drawableResId = if (urlDrawable.startsWith("android.resource://")) {
                activity.resources.getIdentifier(drawableUrl, "drawable", activity.packageName)
            } else 0
            val imageModel = drawableResId.takeIf { it != 0 } ?: urlDrawable
            Glide.with(activity)
                .`as`(Drawable::class.java)
                .load(imageModel)
                .centerCrop()
                .into(binding.mtSubAddOnRetentionCardImage)
        } else {
            binding.mtSubAddOnRetentionCardImage.setImageDrawable(null)
        }

        // Both strings take a formatted price from content: the sure button shows the add-on
        // price, and the card text shows the main product price.
        binding.mtSubAddOnRetentionSureTextView.text = activity.getString(
            R.string.mtsub_add_on_retention_button_open,
            content.addOnPaymentPrice,
        )
        binding.mtSubAddOnRetentionCardTextView.text = activity.getString(
            R.string.mtsub_add_on_retention_main_price,
            content.mainPaymentPrice,
        )

        binding.mtSubAddOnRetentionSureTextView.setOnClickListener {
            onAddOnClicked()
        }

        binding.mtSubAddOnRetentionCardTextView.setOnClickListener {
            onWithoutAddOnClicked()
        }

        binding.mtSubAddOnRetentionDialogCancel.setOnClickListener {
            onCloseClicked()
        }
        setContentView(dialogView)

        // Exposure is reported three ways: the retention event with track params, a plain add-on
        // popup event, and a popup action of "shown".
        SubStatistics.onEvent("vip_add_on_retention_pop_exp", productId = content.candidateProductId, traceId = config.pointArgs.traceId, customParams = getTrackParams())
        SubStatistics.onEvent("add_on_popup_exp")
        SubWindowTrackParams.reportPopupAction(
            config, content.mainProductId, content.candidateProductId, popup.retainPopupCode, "shown"
        )

        // The dialog is not cancelable, so Back and outside touches do not cancel it through the
        // default path; Back goes to BackKeyDismissListener instead.
        setCancelable(false)
        setOnKeyListener(BackKeyDismissListener(this))
    }

    private fun onAddOnClicked() {
        if (clicked) {
            return
        }
        clicked = true
        // click_type "open" here pairs with action "sure"; the other handlers pair "single" with
        // "continue" and "close" with "close".
        SubStatistics.onEvent("vip_add_on_retention_pop_click", productId = content.candidateProductId, traceId = config.pointArgs.traceId, customParams = getTrackParams() + ("click_type" to "open"))
        SubStatistics.onEvent("add_on_popup_click", customParams = mapOf("button" to IapMtSubStatisticsForServe.AddOnDialogAction.AddOn.value.toString()))
        reportButtonClick("sure")
        // The dialog is dismissed before requestPay, so the payment flow starts with the popup
        // already closed.
        dismiss()
        // Pays for the candidate product with fromAddOn true, still passing the main product id
        // and popup code.
        callback.requestPay(
            productId = content.candidateProductId,
            authCode = null,
            fromAddOn = true,
            mainProductIdForAddOn = content.mainProductId,
            popupCode = popup.retainPopupCode,
        )
    }

    private fun onWithoutAddOnClicked() {
        if (clicked) {
            return
        }
        clicked = true
        SubStatistics.onEvent("vip_add_on_retention_pop_click", productId = content.candidateProductId, traceId = config.pointArgs.traceId, customParams = getTrackParams() + ("click_type" to "single"))
        SubStatistics.onEvent("add_on_popup_click", customParams = mapOf("button" to IapMtSubStatisticsForServe.AddOnDialogAction.Single.value.toString()))
        reportButtonClick("continue")
        dismiss()
        // Same request shape as the add-on path, but for the main product with fromAddOn false.
        callback.requestPay(
            productId = content.mainProductId,
            authCode = null,
            fromAddOn = false,
            mainProductIdForAddOn = content.mainProductId,
            popupCode = popup.retainPopupCode,
        )
    }

    fun onCloseClicked() {
        if (clicked) {
            return
        }
        clicked = true
        SubStatistics.onEvent("vip_add_on_retention_pop_click", productId = content.candidateProductId, traceId = config.pointArgs.traceId, customParams = getTrackParams() + ("click_type" to "close"))
        // Close reports button "0" where the other handlers use an AddOnDialogAction value, and no
        // payment is requested.
        SubStatistics.onEvent("add_on_popup_click", customParams = mapOf("button" to 0.toString()))
        reportButtonClick("close")
        dismiss()
    }

    /**
     * Shared by the exposure event and all click events; clicks add click_type through map plus,
     * which builds a new map.
     */
    fun getTrackParams() = mapOf(
        "popup_biz_type" to popup.popupBizType.toString(),
        "popup_code" to popup.retainPopupCode,
        "main_product_id" to content.mainProductId,
        "add_on_product_id" to content.candidateProductId,
    )

    fun reportButtonClick(action: String) {
        SubWindowTrackParams.reportPopupAction(
            config, content.mainProductId, content.candidateProductId, popup.retainPopupCode, action
        )
    }
}
