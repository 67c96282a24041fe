/*
 * Shows a themed dialog with a member message, a horizontally scrolling list of images built from
 * `dataList`, and two buttons that both close it. All window styling happens before
 * `super.show()`, and the content view is inflated and wired only after it.
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.BannerImageAdapter
import databinding.DialogListBinding
import dialog.ComponentBaseDialog
import java.util.ArrayList

/**
 * `themeId` is used both for the dialog and for the inflater that builds its content, so the
 * layout resolves the same theme attributes.
 */
class MemberListDialog(

    val activity: Activity,

    val themeId: Int,

    val dataList: ArrayList<String>,

    val positiveButtonClickListener: DialogInterface.OnClickListener

) : ComponentBaseDialog(activity, themeId) {

    /**
     * Only forwards. The content is built in `show`, so each call to `show` inflates a new layout.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        val window = getWindow()
        if (window != null) {
            val decorView = window.decorView
            // Copies the activity's system UI flags and adds LAYOUT_STABLE, so the dialog's decor
            // matches the activity's bar setup.
            val systemUiVisibility = activity.window.decorView.systemUiVisibility
            decorView.setSystemUiVisibility(systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            val typedValue = TypedValue()
            activity.getTheme().resolveAttribute(R.attr.mtsub_vip_bg_color_unvalued, typedValue, true)
            window.setNavigationBarColor(typedValue.data)

            // 使用 TypedValue 获取主题中定义的背景颜色
            typedValue.data = 0
            // `data` is cleared first so this lookup does not start from the navigation bar colour
            // read just above.
            context.getTheme().resolveAttribute(R.attr.mtsub_vip_bg_color, typedValue, true)
            window.setBackgroundDrawable(ColorDrawable(typedValue.data))
        }
        super.show()
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val themedInflater = layoutInflater.cloneInContext(ContextThemeWrapper(context, themeId))
        // Inflated through a clone of the inflater bound to a ContextThemeWrapper, so theme
        // attributes in the layout resolve against `themeId`.
        val binding2: DialogListBinding = DialogListBinding.inflate(themedInflater)
        binding2.tvMessageModelTwo.setText(context.getString(R.string.mtsub_member))
        binding2.tvCancleModelTwo.setText(context.getText(R.string.mtsub_btn_sure))
        // The positive listener runs while the dialog is still showing; both buttons then close it.
        binding2.tvSuerModelTwo.setOnClickListener {
            positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }
        binding2.tvCancleModelTwo.setOnClickListener { dismiss() }
        val horizontalRecyclerViewManager = AutoLinearLayoutManager(context)
        horizontalRecyclerViewManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding2.list.setLayoutManager(horizontalRecyclerViewManager)
        val adapter2 = BannerImageAdapter()
        adapter2.images = dataList
        binding2.list.setAdapter(adapter2)
        binding2.list.addOnScrollListener(DelayedPopupRunnable(binding2))

        // 滑动到中间位置
        // 计算中间位置
        val centerPosition = if (dataList.isEmpty()) 0 else Int.MAX_VALUE / 2 / dataList.size * dataList.size
        binding2.list.scrollToPosition(centerPosition)
        // The 500 ms delay runs the callback after the list has had time to lay out at the
        // scrolled position.
        binding2.list.postDelayed(AlbumActionCallback(binding2), 500)
        setContentView(binding2.root)
    }
}
