/*
 * Builds a full-screen, bottom-anchored dialog base. onCreate sets the style, and onCreateDialog
 * sizes the window. The final onCreateView may theme the inflater from the key_theme argument
 * before handing it to createContentView. onViewCreated then pads the root view for the system
 * bars.
 */
package app.ui.common

import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment

/**
 * Class description:
 * @desc: 全屏
 */
open class FullScreenDialogFragment : DialogFragment() {
    protected var themeOverride: Int = 0
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog that uses it.
        setStyle(
            android.app.DialogFragment.STYLE_NORMAL, com.lormeren.video.R.style.FullScreenDialogStyle
        )
    }


    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)

        dialog.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Assigning the attributes back makes the window apply the new size and gravity.
        dialog.window?.attributes?.apply {
            width = android.view.WindowManager.LayoutParams.MATCH_PARENT
            height = android.view.WindowManager.LayoutParams.MATCH_PARENT

            this.gravity = android.view.Gravity.BOTTOM
            dialog.window?.attributes = this

        }

        return dialog

    }

    /**
     * 子类实现构造内容视图
     */
    open fun createContentView(
        inflater: LayoutInflater, container: android.view.ViewGroup?
    ): android.view.View? = null

    final override fun onCreateView(
        inflater: LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        // 参数中传入的主题资源 id 有效时，使用该主题构建 inflater
        val themeRes = arguments?.getInt("key_theme")
        // Accepted only when the value is not -1 and both its top byte and its next byte are
        // nonzero. For example, 0x7f0f0123 passes. A missing key, for which getInt gives 0, or
        // null arguments fall back to the plain inflater.
        val safeThemeRes = themeRes?.takeIf { it != -1 && (it and 0xff000000L.toInt()) != 0 && (it and 0x00ff0000) != 0 }
        
        val context = if (safeThemeRes != null) {
            themeOverride = safeThemeRes
            inflater.cloneInContext(android.view.ContextThemeWrapper(activity, safeThemeRes))
        } else {
            inflater
        }

        // The default returns null, so subclasses override it to supply content.
        return createContentView(context, container)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, SystemBarsPaddingListener())


    }

}
