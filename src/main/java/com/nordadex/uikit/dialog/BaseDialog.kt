/*
 * Provides an abstract data-binding dialog fragment. Subclasses supply a layout id and a bindView
 * hook. The binding is inflated lazily and returned as the fragment view, and bindView runs once
 * that view exists. The style and window animation come from overridable properties. show resets
 * the dismissal flags so the same instance can be shown again.
 */
package com.nordadex.uikit.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.nordadex.uikit.UIKitContext
import com.nordadex.uikit.UiResources

abstract class BaseDialog<T : ViewDataBinding> : NoLeakDialogFragment() {

    abstract fun getLayoutId() : Int

    abstract fun bindView()

    @Suppress("UNCHECKED_CAST")
    val mViewBinding: T by lazy {
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(requireContext()),getLayoutId(),null,false) as T
    }

    /**
     * Read in onCreate, so a subclass must settle its value before that callback runs.
     */
    open var dialogStyle = UiResources.style.baseDialog
    open var animations = UiResources.style.center_zoom_in_animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, dialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // Zero or a negative value skips setting window animations and keeps the theme's default.
        if (animations > 0 && window != null) {
            window.setWindowAnimations(animations)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
    }

    fun isShowing():Boolean {
        // Reports false while no Dialog has been created yet.
        var isShown = false
        if (dialog != null) {
            isShown = dialog!!.isShowing
        }
        return isShown
    }

    fun show(activity : Activity) {
        // Returns without showing when UIKitContext reports the activity destroyed, or when the
        // activity is not a FragmentActivity, since only that type exposes supportFragmentManager.
        if (UIKitContext.isDestory(activity)) {
            return
        }
        if (activity !is FragmentActivity) {
            return
        }
        show(activity.supportFragmentManager, javaClass.simpleName)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // In order to ensure this dialog instance can be shown if it has already been
        // associated with FragmentManager previously. The state shall be NOT consistent since the
        // internal boolean mDismissed & mShownByMe has been changed after dismiss.
        val clazz = DialogFragment::class.java
        // Update mDismissed/mShownByMe accordingly to make sure that it regards itself as hasn't
        // been dismissed.
        try {
            val mDismissedField = clazz.getDeclaredField("mDismissed")
            mDismissedField.isAccessible = true
            mDismissedField[this] = false
        } catch (e : NoSuchFieldException) {
            // Reflection failures are only logged, and showing goes ahead with whatever state the
            // flags already hold.
            Log.e(tag, e.toString())
        } catch (e : IllegalAccessException) {
            Log.e(tag, e.toString())
        }
        try {
            val mShownByMeField = clazz.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField[this] = true
        } catch (e : NoSuchFieldException) {
            Log.e(tag, e.toString())
        } catch (e : IllegalAccessException) {
            Log.e(tag, e.toString())
        }
        val ft = manager.beginTransaction()
        // A fresh instance is added under the tag, and one already added is just made visible;
        // commitAllowingStateLoss avoids throwing after the host state is saved, at the cost that
        // the change may be lost.
        if (!isAdded) {
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } else {
            ft.show(this)
            ft.commitAllowingStateLoss()
        }
    }
}
