/*
 * Shows a resume guide dialog after an MTSub query returns LoginVipData, or calls the
 * LoadingCallback's onShow directly when the query fails or the data has no title. onCallback
 * builds one SubWindowParams and one event-parameter map and shares both with the button
 * listeners. It then reports a show event and fills a CommonAlertDialogBuilder from the data.
 * Finally it inflates a layout with a close icon and copies the builder's texts, click handling
 * and cancel flag onto a StatusBarColorDialog by hand, so every builder field must be set before
 * it is read back.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsubxml.R
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics.SubStatistics
import app.pricing.OnNeutralListener
import app.pricing.PurchaseGuideClickListener
import app.pricing.ResumeGuideClickListener
import billing.model.ErrorData2
import billing.model.LoginVipData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LoadingCallback
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.KeySwallowListener
import com.renvozo.library.mtsubxml.widget.NegativeClickListener
import com.renvozo.library.mtsubxml.widget.NeutralClickListener
import com.renvozo.library.mtsubxml.widget.PositiveClickListener
import com.renvozo.library.mtsubxml.widget.StatusBarColorDialog
import java.util.concurrent.ConcurrentHashMap

internal class ResumeGuideCallback(
    private val windowType: Int,
    private val themeId: Int,
    private val activity: FragmentActivity,
    private val config: MTSubWindowConfigForServe,
    private val callback: LoadingCallback,
) : MTSub.ApiCallback<Any> {
    override fun onFailed2(error: ErrorData2) {
        callback.onShow()
    }

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(o: Any) {
        val data = o as LoginVipData
        if (data.title == null) { // 无标题时直接回调
            callback.onShow()
            return
        }
        val subWindowParams =
            SubWindowParams(
                windowType,
                config,
                activity,
                callback
            )
        // The same map instance is sent with the show event and handed to both guide click
        // listeners.
        val map = ConcurrentHashMap<String, String>()
        map["window_type"] = windowType.toString()
        SubStatistics
            .sendEventWithParams(
                "vip_purchase_resume_guide_show",
                customParams = map
            )
        val builder = CommonAlertDialog.CommonAlertDialogBuilder()
        // themeResId ends up as 14 below, and its only read here uses it as the positive button's
        // text size.
        builder.themeResId = 0
        builder.context = this.activity
        builder.cancelable = false
        // The message gets data.title, which is non-null after the check above, and the title gets
        // data.content.
        builder.message = data.title
        builder.title = data.content
        builder.positiveText = data.subContent
        builder.themeResId = 14
        // btnInfos needs at least two entries, or this lookup or the second one throws an
        // index-out-of-bounds exception. The first entry's text goes to negativeText and the
        // second's to neutralText.
        val firstButton = data.btnInfos[0] as LoginVipData.BtnInfos
        val listener =
            ResumeGuideClickListener(windowType, subWindowParams, map)
        builder.negativeText = firstButton.btnDesc
        builder.positiveListener = listener
        val secondButton = data.btnInfos[1] as LoginVipData.BtnInfos
        val neutralListener = PurchaseGuideClickListener(windowType, subWindowParams, map)
        builder.neutralText = secondButton.btnDesc
        builder.negativeListener = neutralListener
        builder.neutralListener = OnNeutralListener(subWindowParams)
        val builderContext = this.activity
        val dialog =
            StatusBarColorDialog(builder, builderContext)
        // Inflating through a clone whose context wraps themeId makes the layout's themed
        // attributes resolve against themeId.
        val inflatedView = (builderContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).cloneInContext(
            ContextThemeWrapper(
                builderContext,
                this.themeId
            )
        ).inflate(
            R.layout.gsub_common_dialog_with_close_icon,
            null
        )
        // Each lookup is nullable, so a layout without that id is skipped below. Only the close
        // icon is required, and if it is missing the cast throws.
        val titleTv = inflatedView.findViewById(R.id.tvDialogTitle) as TextView?
        val messageTv = inflatedView.findViewById(R.id.tvDialogMessage) as TextView?
        val negativeButton = inflatedView.findViewById(R.id.tvNegativeButton) as TextView?
        val neutralButton = inflatedView.findViewById(R.id.tvNeutralButton) as TextView?
        val closeTv = inflatedView.findViewById<FontIconView>(R.id.tv_close) as FontIconView
        closeTv.setOnClickListener(PositiveClickListener(builder, dialog))
        val okButton = inflatedView.findViewById(R.id.tvPositiveButton) as TextView?
        val neutralCast = builder.neutralText
        // Every text view follows the same rule: empty or null text hides it (8 is View.GONE), and
        // any other text is shown.
        if (neutralButton != null) {
            if (TextUtils.isEmpty(neutralCast)) {
                neutralButton.visibility = 8
            } else {
                neutralButton.text = neutralCast
            }
        }
        val negativeCast = builder.negativeText
        if (negativeButton != null) {
            if (TextUtils.isEmpty(negativeCast)) {
                negativeButton.visibility = 8
            } else {
                negativeButton.text = negativeCast
            }
        }
        val titleCast = builder.title
        if (titleTv != null) {
            if (TextUtils.isEmpty(titleCast)) {
                titleTv.visibility = 8
            } else {
                titleTv.text = titleCast
            }
        }
        val messageCast = builder.message
        if (messageTv != null) {
            if (TextUtils.isEmpty(messageCast)) {
                messageTv.visibility = 8
            } else {
                messageTv.text = messageCast
            }
        }
        if (okButton != null) {
            val themeResId = builder.themeResId
            if (themeResId > 0) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the 14 set above gives a 14 dip size.
                // A themeResId of 0 keeps the layout's size.
                okButton.setTextSize(1, themeResId.toFloat())
            }
            val positiveCast = builder.positiveText
            if (TextUtils.isEmpty(positiveCast)) {
                okButton.visibility = 8
            } else {
                okButton.text = positiveCast
            }
        }
        if (neutralButton != null) {
            neutralButton.setOnClickListener(NeutralClickListener(builder, dialog))
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(NegativeClickListener(builder, dialog))
        }
        // builder.cancelable was set false above, so back presses and outside touches do not
        // cancel the dialog, and the branch below always installs KeySwallowListener.
        dialog.setCancelable(builder.cancelable)
        dialog.setCanceledOnTouchOutside(false)
        val defaultCode = CommonAlertDialog.defaultCode
        dialog.setOnCancelListener(null as DialogInterface.OnCancelListener?)
        dialog.setOnDismissListener(null as DialogInterface.OnDismissListener?)
        if (!builder.cancelable) {
            dialog.setOnKeyListener(KeySwallowListener())
        }
        // The content view must be set before show so that the inflated layout with its listeners
        // is what appears.
        dialog.setContentView(inflatedView)
        dialog.show()
    }
}
