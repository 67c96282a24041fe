package com.renvozo.webview.core

import java.util.WeakHashMap

/**
 * Registry of the web views attached to a window; a view adds itself when attached and removes
 * itself when detached. Readers lock [webViews].
 */
class AlertDialogUpdate private constructor() {

    @JvmField
    val webViews = WeakHashMap<CommonWebView, Any?>()

    companion object {
        private val INSTANCE = AlertDialogUpdate()

        @JvmStatic
        fun getInstance(): AlertDialogUpdate = INSTANCE
    }
}
