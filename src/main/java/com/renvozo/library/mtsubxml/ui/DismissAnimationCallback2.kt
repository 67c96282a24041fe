package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import billing.model.BillingReadyChecker
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.h5.script.FunctionDialogCallback
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class DismissAnimationCallback2(
    val fragment: VipSubDialogFragment,
    val fallbackAction: DefaultProductSelector
) : MTSub.ApiCallback<Any?> {
    override fun isHandled(): Boolean = false

    override fun onFailed2(error: ErrorData2) {
        fallbackAction.invoke()
    }

    override fun onCallback(result: Any?) {
        val billingResult = result as BillingReadyChecker
        if (billingResult.isReady()) {
            val binding = fragment.binding!!
            val dialogContainer = binding.maskBackground!!
            val dialogCard = binding.dialogCard!!
            val translationDistance = dialogCard.height.toFloat()
            ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener(AlphaTranslateUpdateListener(dialogContainer, dialogCard, translationDistance))
                addListener(LoadingDialogDismissListener(fragment))
                duration = 300L
            }.start()
            (fragment.h5Script as? FunctionDialogCallback)?.let { script ->
                val mtScript = script.script
                mtScript.postMessageToJs(
                    WebViewResult(
                        mtScript.handlerCode,
                        ProtocolMeta(script.model),
                        HashMap<String, Any>(4)
                    )
                )
            }
            fragment.config.vipWindowCallback?.onPayDialogShown()
        } else {
            fallbackAction.invoke()
        }
    }
}
