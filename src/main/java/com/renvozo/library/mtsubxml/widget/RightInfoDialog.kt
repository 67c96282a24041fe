/*
 * Dialog that shows a user's rights summary from rightInfo. show() styles the window from the
 * activity's system UI flags and a theme color, then calls super.show(). It then inflates the
 * layout through an inflater wrapped in the dialog theme and looks up each required child by id,
 * throwing NullPointerException if one is absent. Finally it fills the views and sets the inflated
 * root as the content. The layout is inflated again on every show call.
 */
package com.renvozo.library.mtsubxml.widget

import views.ViewFinder
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.HighlightTextAdapter
import dialog.ComponentBaseDialog
import billing.model.UserRightsInfoData

class RightInfoDialog(
    val activity: Activity,
    val theme: Int,
    val rightInfo: UserRightsInfoData
) : ComponentBaseDialog(activity, theme) {

    /**
     * Adds nothing beyond the base onCreate; all view setup happens in show().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        window?.apply {
            decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val typedValue = TypedValue()
            this@RightInfoDialog.context.theme.resolveAttribute(R.attr.mtsub_primary_color_26, typedValue, true)
            setBackgroundDrawable(ColorDrawable(typedValue.data))
        }

        // The content view is set only after this returns, so the base show runs before this
        // layout is attached.
        super.show()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Wrapping the context in the dialog's theme makes the layout's theme attributes resolve
        // against that style.
        val clonedInflater = inflater.cloneInContext(ContextThemeWrapper(context, theme))
        val rootView = clonedInflater.inflate(R.layout.right_info_dialog_new, null, false)

        // 依次查找布局中必需的子 View，缺失时抛出异常
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // This view is only checked for presence and is not used afterwards.
        ViewFinder.findChildViewById(2131361918, rootView) as AppCompatTextView? ?: throw missingView(2131361918)
        val rightsInfoBottomClose = ViewFinder.findChildViewById(2131362426, rootView) as MtSubGradientBackgroundLayout?
            ?: throw missingView(2131362426)
        val wouldRightInfoImg = ViewFinder.findChildViewById(2131362442, rootView) as ImageView?
            ?: throw missingView(2131362442)
        val rightsTipContent = ViewFinder.findChildViewById(2131362443, rootView) as TextView?
            ?: throw missingView(2131362443)
        val limitedTimeCaption = ViewFinder.findChildViewById(2131362444, rootView) as TextView?
            ?: throw missingView(2131362444)
        val wouldRightInfoRecyclerView = ViewFinder.findChildViewById(2131362680, rootView) as RecyclerView?
            ?: throw missingView(2131362680)
        val wouldRightInfoTip = ViewFinder.findChildViewById(2131362818, rootView) as TextView?
            ?: throw missingView(2131362818)
        val wouldRightInfoTitle = ViewFinder.findChildViewById(2131362819, rootView) as TextView?
            ?: throw missingView(2131362819)
        // The layout root must be a RelativeLayout, or this cast throws.
        val root = rootView as RelativeLayout

        wouldRightInfoTitle.text = rightInfo.mainTitle

        // With no items, the image is made visible; otherwise the list and its subtitle are made
        // visible instead.
        if (rightInfo.showItems.isEmpty()) {
            wouldRightInfoImg.visibility = View.VISIBLE
        } else {
            wouldRightInfoRecyclerView.apply {
                visibility = View.VISIBLE
                layoutManager = AutoLinearLayoutManager(this@RightInfoDialog.context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                // More than three items fix the list height at 94dp, which requires the list's
                // layout params to be LinearLayout.LayoutParams.
                if (rightInfo.showItems.size > 3) {
                    (layoutParams as LinearLayout.LayoutParams).height = DensityUtils.dpToPx(94)
                }
            }
            wouldRightInfoTip.visibility = View.VISIBLE
            wouldRightInfoRecyclerView.adapter = HighlightTextAdapter().apply { items = rightInfo.showItems }
            wouldRightInfoTip.text = rightInfo.subTitle
        }
        // When showTips is present it must hold at least two entries, or get(1) throws.
        rightsTipContent.text = rightInfo.showTips?.get(0).toString()
        limitedTimeCaption.text = rightInfo.showTips?.get(1).toString()
        // The bottom close layout gets a SecondaryDismissListener bound to this dialog.
        rightsInfoBottomClose.setOnClickListener(SecondaryDismissListener(this@RightInfoDialog))
        setContentView(root)
    }
}
