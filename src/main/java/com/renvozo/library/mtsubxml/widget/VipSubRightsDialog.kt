/*
 * Shows a dialog that lists an account's rights entries, with a title, an icon loaded from a URL
 * and a total count. The dialog does its work in show(). It first styles the window from theme
 * attributes, then calls super.show(). Next it inflates the layout under themeResId, looks up each
 * required view and wraps them in a binding. Finally it fills the views. dismiss() notifies the
 * optional DismissListener after the dialog closes.
 */
package com.renvozo.library.mtsubxml.widget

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
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import app.pricing.ConfigHelper
import billing.model.AccountBalanceData
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.RightsAdapter
import databinding.RightsDialogBinding
import dialog.ComponentBaseDialog

/**
 * rightInfo supplies the list entries and the two amounts summed for the count. meidouIconUrl is
 * the image loaded into the icon view.
 */
class VipSubRightsDialog(
    private val activity: Activity,
    @param:StyleRes private val themeResId: Int,
    private val rightInfo: AccountBalanceData,
    private val listener: DismissListener?,
    private val meidouIconUrl: String
) : ComponentBaseDialog(activity, themeResId) {
    /**
     * Assigned only in show(), so reading it before the first show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RightsDialogBinding

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * The listener runs after super.dismiss(), on every dismiss call; a null listener is skipped.
     */
    override fun dismiss() {
        super.dismiss()
        if (listener != null) {
            listener.onDismiss()
        }
    }

    /**
     * Only delegates; the content is built in show(), so each show() inflates a fresh layout and
     * replaces the content view.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        // The window is styled before super.show(), so the flags and colours are in place when the
        // window first appears.
        window?.apply {
            // Copies the host activity's system UI flags and adds LAYOUT_STABLE, so the dialog
            // keeps the activity's bar settings.
            decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(R.attr.secColorIndicatorContentNegative, typedValue, true)
            navigationBarColor = typedValue.data

            // 设置窗口背景色
            val bgTypedValue = TypedValue()
            // Resolved against the dialog's own context theme, whereas the navigation bar colour
            // above comes from the activity's theme.
            context.theme.resolveAttribute(R.attr.secColorBackgroundL3, bgTypedValue, true)
            @ColorInt val colorMeidouItemBackground: Int = bgTypedValue.data
            setBackgroundDrawable(ColorDrawable(colorMeidouItemBackground))
        }
        super.show()
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Cloning the inflater with a ContextThemeWrapper makes the inflated views resolve theme
        // attributes from themeResId.
        val inflaterThemeWrapper = layoutInflater.cloneInContext(ContextThemeWrapper(context, themeResId))
        // Inflated with no parent, so layout_ attributes on the XML root are not applied.
        val viewRoot =
            inflaterThemeWrapper.inflate(R.layout.rights_dialog, null, false)
        // Required view 'title_text' from viewRoot.
        val titleText = viewRoot.findViewById<AppCompatTextView>(R.id.title_text)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.title_text)}")
        // Required view 'gradient_layout' from viewRoot.
        val gradientLayout = viewRoot.findViewById<MtSubGradientBackgroundLayout>(R.id.gradient_layout)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.gradient_layout)}")
        // Required view 'meidou_icon' from viewRoot.
        val meidouIcon: ImageView = viewRoot.findViewById(R.id.meidou_icon)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.meidou_icon)}")
        // Required view 'expire_time_text' from viewRoot.
        val expireTimeText = viewRoot.findViewById<TextView>(R.id.expire_time_text)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.expire_time_text)}")
        // Required view 'meidou_text' from viewRoot.
        val meidouText = viewRoot.findViewById<TextView>(R.id.meidou_text)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.meidou_text)}")
        // Required view 'iv_dialog_close' from viewRoot.
        val ivDialogClose: ImageView = viewRoot.findViewById(R.id.iv_dialog_close)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.iv_dialog_close)}")
        // Required view 'recycler_view' from viewRoot.
        val recyclerView = viewRoot.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.recycler_view)}")
        // Required view 'subtitle_text' from viewRoot.
        val subTitle = viewRoot.findViewById<TextView>(R.id.subtitle_text)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.subtitle_text)}")
        // Required view 'count_text' from viewRoot.
        val count = viewRoot.findViewById<TextView>(R.id.count_text)
            ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources
                .getResourceName(R.id.count_text)}")
        // The layout's root must be a RelativeLayout, or this cast throws.
        val rootLayout = viewRoot as RelativeLayout
        binding = RightsDialogBinding(rootLayout, gradientLayout, meidouIcon, meidouText, recyclerView, subTitle, count)
        setContentView(rootLayout)
        // If AppContextHolder has no context, title is null, and toString() on it yields the text
        // "null".
        var title = AppContextHolder.context?.resources?.getString(R.string.mt_meidou_dialog_title_text)
        binding.titleText.text = title.toString()
        binding.recyclerView.visibility = View.VISIBLE
        // A vertical AutoLinearLayoutManager, so any smooth scroll in the list centres its target.
        val layoutManager = AutoLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        // With more than three entries the list is fixed at 94 dp tall and scrolls; with three or
        // fewer it keeps its XML height. The recycler's layout params must be
        // LinearLayout.LayoutParams for this cast.
        if (rightInfo.meiyeDayNumList.size > 3) {
            val layoutParams: LinearLayout.LayoutParams =
                binding.recyclerView.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = DensityUtils.dpToPx(94)
        }
        binding.subtitleText.visibility = View.VISIBLE
        val rightsData = rightInfo.meiyeDayNumList
        // A new adapter is created on each show(), and its items are set before it is attached.
        val adapter = RightsAdapter()
        adapter.items = rightsData
        binding.recyclerView.adapter = adapter
        title = AppContextHolder.context?.resources?.getString(R.string.vip_item_label)
        binding.subtitleText.text = title.toString()
        ConfigHelper.loadImage(binding.meidouIcon, meidouIconUrl, R.mipmap.mtsub_vip__bg_dialog_meidou_guide)
        // The shown count is the sum of the two amounts; for example, 120 and 30 display as "150".
        val totalCount = rightInfo.meiyeForeverAmount + rightInfo.meidouAvailableAmount
        binding.countText.text = totalCount.toString()
        // Clicks anywhere on the root layout go to a DialogDismissClickListener that holds this
        // dialog.
        binding.rootLayout.setOnClickListener(DialogDismissClickListener(this))
    }
}
