/*
 * Runs one of two deferred actions chosen by kind. The target's type must match kind, or the cast
 * throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.api

import android.view.View
import com.renvozo.webview.fragment.RequestPermissionDialogFragment

/**
 * kind 为 0 时执行函数，否则显示权限弹窗的根视图
 */
class RunnableTask(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
            else -> {
                (target as RequestPermissionDialogFragment).let {
                    // If the fragment has no view yet, nothing is made visible.
                    it.view?.visibility = View.VISIBLE
                }
            }
        }
    }
}
