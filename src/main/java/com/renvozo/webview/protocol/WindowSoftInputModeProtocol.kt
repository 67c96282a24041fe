/*
 * Sets how the host activity's window reacts to the soft keyboard, based on a mode read from the
 * script call, and then runs handlerScript. Mode 1 selects adjust-resize, and any other value,
 * including a missing mode that defaults to 0, selects adjust-pan. The window change is skipped
 * when activity2 or its window is null, but the script still runs.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import android.view.WindowManager
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard

class WindowSoftInputModeProtocol(activity: Activity?, view: CommonWebView?, callUri: Uri?) :
    ScriptHandler(activity, view, callUri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(Data::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val data = model as Data
                // Only the exact value 1 selects resize; for example, 2 or -1 both fall through to
                // pan.
                if (data.mode == 1) {
                    activity2?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } else {
                    activity2?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                evaluateJs(handlerScript)
            }
        })
        return true
    }

    override fun isBlocking() = false

    data class Data(
        @SerializedName("mode")
        val mode: Int = 0
    ) : UnProguard
}
