/*
 * Holds the content side of an XDialog: layout id, placement, animation, cancel behaviour,
 * spacing, title, text lines and buttons, plus a lazily inflated binding. onCreateView moves that
 * binding's root into the given frame and runs the subclass's initView hook only the first time.
 */
package com.nordadex.uikit.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.nordadex.uikit.DisplayUtils
import com.nordadex.uikit.dp

abstract class DialogDelegate<Binding : ViewDataBinding>(
    val dialog: XDialog,
    var layoutId: Int,
    var gravity: Int = Gravity.CENTER,
    @DialogPopAnimation
    var animations: Int = DialogPopAnimation.CENTER,
    var closeEnable: Boolean = true,
    var clickCloseListener: (() -> Unit)? = null,
    var cancelAble: Boolean = true,
    var cancelOutside: Boolean = true,
    var onCancelListener: DialogInterface.OnCancelListener? = null,
    var onDismissListener: DialogInterface.OnDismissListener? = null,
    var padding: Int = 24.dp,
    var leftSpace: Int = if (DisplayUtils.getScreenWidth() < 375.dp) 30.dp else 40.dp,
    var rightSpace: Int = if (DisplayUtils.getScreenWidth() < 375.dp) 30.dp else 40.dp,
    var bottomSpace: Int = 0,
    var title: String? = null,
    var content: MutableList<String> = mutableListOf(),
    var buttons: MutableList<XDialogButton> = mutableListOf()
) {

    /**
     * Inflated once from the dialog's context with no parent, and the same root is reused on every
     * onCreateView.
     */
    val mViewBindig by lazy {
        DataBindingUtil.inflate<Binding>(
            LayoutInflater.from(dialog.context),
            layoutId,
            null,
            false
        )
    }

    var isInitView = false

    abstract fun initView()

    fun getAnimation(): Int {
        return animations
    }

    fun getView(): View {
        return mViewBindig.root
    }

    fun onCreateView(rootView: FrameLayout) {
        // A view can have only one parent, so the root is detached from any previous container
        // first; addView would throw otherwise.
        val parentView = mViewBindig.root.parent
        if (parentView != null) {
            (parentView as ViewGroup).removeView(mViewBindig.root)
        }
        rootView.addView(mViewBindig.root)
        // isInitView limits initView to a single call even when the root is re-attached to a new
        // frame.
        if (!isInitView) {
            isInitView = true
            initView()
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    open fun onDestory() {

    }

}
