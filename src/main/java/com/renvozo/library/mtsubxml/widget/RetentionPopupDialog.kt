/*
 * Shows a renewal-retention reward popup over the given activity. show() styles the window from
 * the activity's and the dialog's themes, shows the base dialog, then inflates and binds the
 * layout, wiring the cancel and continue buttons to listeners that receive this dialog. The reward
 * card is filled according to rewardType, as either a subscription-duration gift or a money
 * amount, and two images are loaded by Glide into view backgrounds. After setting the content it
 * logs an exposure event, choosing its name from isSecondPopup, and installs a key listener that
 * swallows Back.
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import app.analytics.SubStatistics
import dialog.ComponentBaseDialog
import billing.model.RetentionJudgeData
import appcontext.AppContextHolder
import databinding.MtsubDialogRetentionPopupBinding
import app.pricing.PriceFormatter
import app.pricing.DialogTextHelper
import app.pricing.loadImageSafely

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.RetentionDialogClickListener

import java.math.BigDecimal
import java.math.BigInteger
import java.util.HashMap


/**
 * 续费挽留弹窗
 */
class RetentionPopupDialog(
    val activity: Activity,
    val themeResId: Int,
    @JvmField val retentionData: RetentionJudgeData.RetentionReward,
    @JvmField val isSecondPopup: Boolean,
    @JvmField val buttonClickListener: RetentionDialogClickListener,
) : ComponentBaseDialog(activity, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        window?.apply {
            val activity = activity
            // The activity's system UI flags are copied and LAYOUT_STABLE is added, so the dialog
            // window lays out like the activity behind it.
            decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            TypedValue().apply {
                // The navigation bar colour comes from the activity theme, while the background
                // below comes from the dialog's own context theme.
                activity.theme.resolveAttribute(R.attr.mtsub_navigationBarColor, this, true)
                navigationBarColor = this.data
            }
            TypedValue().apply {
                this@RetentionPopupDialog.context.theme.resolveAttribute(R.attr.mtsub_colorSurface, this, true)
                setBackgroundDrawable(ColorDrawable(this.data))
            }
        }
        super.show()
        // Inflation happens after super.show(), using an inflater cloned with themeResId so the
        // layout's attributes resolve against this dialog theme.
        val dialogView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .cloneInContext(ContextThemeWrapper(context, themeResId))
            .inflate(R.layout.mtsub_dialog_retention_popup, null, false)

        val binding = MtsubDialogRetentionPopupBinding.bind(dialogView)
        binding.mtSubRetentionDialogCancel.setOnClickListener(RenewalCancelClickListener(this))
        binding.mtSubRetentionDialogSure.setOnClickListener(RenewalContinueClickListener(this))
        binding.apply {
            loadImageSafely(mtSubRetentionDialogIcon, retentionData.iconUrl)
            mtSubRetentionDialogCardContent.text = retentionData.couponDesc
            // The title text changes only for a second retention; otherwise the layout's own title
            // stays.
            if (retentionData.isSecondRetention) {
                mtSubRetentionDialogTitleContent.text = "续费奖励已到账，取消将失去奖励"
            }
            // Glide is tied to the application context, so the request follows the app lifecycle
            // rather than the activity's. A CustomTarget is used because the image becomes a view
            // background, not an ImageView source.
            Glide.with(activity.applicationContext)
                .load(retentionData.couponUrl)
                .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(12)))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        mtSubRetentionDialogCard.background = resource
                    }

                    // When Glide clears the resource, the background is reset to the placeholder
                    // so a released drawable is not kept on the view.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        mtSubRetentionDialogCard.background = placeholder
                    }
                })

            Glide.with(activity.applicationContext)
                .load(retentionData.popUpsUrl)
                .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(16)))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        mtSubRetentionDialogContainer.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        mtSubRetentionDialogContainer.background = placeholder
                    }
                })
            // Only types 1 and 2 change the card; any other value leaves the card views as
            // inflated.
            when (retentionData.rewardType) {
                1 -> {
                    mtSubRetentionDialogCardCurrency.visibility = View.GONE
                    mtSubRetentionDialogCardNumber.text = retentionData.gift.subPeriodDuration
                    mtSubRetentionDialogCardLabel.text = buildString {
                        // For subPeriod 1, a custom-duration string is put before the type title.
                        if (retentionData.gift.subPeriod == 1) {
                            append(AppContextHolder.context?.resources?.getString(R.string.mtsub_vip_custom_duration).toString())
                        }
                        append(DialogTextHelper.getTitleForType(retentionData.gift.subPeriod))
                    }
                }

                2 -> {
                    // rewardAmount is divided by 100 and trailing zeros are removed: 1250 gives
                    // "12.5", and 1000 gives "10" via toPlainString. Zero takes its own branch and
                    // prints "0".
                    val decimal = BigDecimal((retentionData.rewardAmount.toDouble() / 100).toString())
                    val amount = (if (decimal.signum() == 0) {
                        BigDecimal(BigInteger.ZERO, 0)
                    } else {
                        decimal.stripTrailingZeros()
                    }).toPlainString()

                    val sign = retentionData.rewardAmountSign
                    // A blank sign yields false; otherwise only a trimmed sign of "₽" yields true.
                    val isCurrencyInFront = if (sign.isNullOrBlank()) {
                        (null as String?).equals("RU", ignoreCase = true)
                    } else {
                        sign.trim() == "₽"
                    }
                    // When true, the separate currency view is hidden and the sign is passed to
                    // PriceFormatter with the amount. When false, the currency view shows the sign
                    // and the number view shows the bare amount.
                    mtSubRetentionDialogCardCurrency.visibility = if (isCurrencyInFront) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    mtSubRetentionDialogCardCurrency.text = retentionData.rewardAmountSign
                    mtSubRetentionDialogCardNumber.text = if (isCurrencyInFront) {
                        PriceFormatter.formatAmountNoCountry(
                            amount, retentionData.rewardAmountSign
                        )
                    } else {
                        amount
                    }
                    mtSubRetentionDialogCardLabel.visibility = View.GONE
                }
            }
        }
        setContentView(dialogView)
        val trackMap = HashMap<String, String>()
        trackMap["renewal_reward_id"] = retentionData.retentionId
        // The event name follows the isSecondPopup constructor flag, not
        // retentionData.isSecondRetention, which only drives the title.
        SubStatistics.onEvent(if (isSecondPopup) {
            "vip_termination_retention_second_pop_exp"
        } else {
            "vip_termination_retention_pop_exp"
        }, customParams = trackMap,)
        // Back never closes this dialog; each button dismisses it before telling buttonClickListener.
        setOnKeyListener(BackKeyListener())
    }

    private class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes both the down and up Back events; other keys return false
            // and keep their default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
