/*
 * Shows a web page in a themed dialog that slides up and fades in. It reports an exposure event
 * when shown, and the close controls animate it back out before dismissing. `dismiss` reports a
 * close event unless `agreed` is set, then always notifies `callback.onClose()`, so the callback
 * is told about every dismissal. Click handling and page navigation go to listener and client
 * objects that each receive this dialog.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.analytics.SubStatistics
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.AlphaTranslateUpdateListenerAlt
import com.renvozo.library.mtsubxml.ui.AlphaTranslateUpdateListener as DialogDismissUpdateListener
import com.renvozo.webview.core.CommonWebView
import dialog.ComponentBaseDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dispatch.AppDispatchers as AppScopes
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class ServiceAgreementDialog(val activity: Activity,
                             val themeId: Int,
                             val vipUrl: String,
                             val customParams: ConcurrentHashMap<String, String>,
                             val callback: Callback2) :
    ComponentBaseDialog(activity, themeId) {
    /**
     * Set in `show` from the inflated layout, and null before the first `show` or if the layout
     * has no such view.
     */
    @JvmField var webView: CommonWebView? = null
    /**
     * Read only in `dismiss`, where true suppresses the close-type statistics event.
     */
    var agreed = false

    /**
     * Plays the exit animation, then dismisses. The 300 ms coroutine delay equals the animation
     * duration, so `dismiss` runs on the main scope only once the container has finished animating
     * out.
     */
    fun startDialogDismiss(serviceAgreementLayout: View) {
        val ll_dialog_container = serviceAgreementLayout.findViewById<RelativeLayout>(R.id.ll_dialog_container)!!

        // 计算动画偏移量（容器高度）
        val screenHeight = ll_dialog_container.height.toFloat()
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener(
            DialogDismissUpdateListener(
                ll_dialog_container,
                ll_dialog_container,
                screenHeight
            )
        )
        animator.setDuration(300).start()
        AppScopes.backgroundScope.launch {
            delay(300L)
            AppScopes.mainScope().launch {
                dismiss()
            }
        }
    }

    /**
     * The parameters are copied into a new HashMap before `click_type` is added, so the shared
     * `customParams` map is not changed for later events. `onClose` is called whether or not the
     * user agreed.
     */
    override fun dismiss() {
        super.dismiss()
        if (!agreed) {
            val commonParamsNew = HashMap(customParams)
            commonParamsNew["click_type"] = "close"
            SubStatistics.trackEvent(
                "vip_halfwindow_agreement_pop_click",
                customParams = commonParamsNew
            )
        }
        callback.onClose()
    }

    interface Callback2 {
        fun onClose()

        fun onAgree()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The window background is made transparent before `super.show()`, and the content view is set
     * last, after every listener is wired and the entrance animation has started.
     */
    override fun show() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.show()
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val themedInflater = layoutInflater.cloneInContext(ContextThemeWrapper(context, themeId))
        val serviceAgreementLayout = themedInflater.inflate(R.layout.mtsub_dialog_service_agreement, null)
        webView = serviceAgreementLayout.findViewById<CommonWebView>(R.id.wv_service_agreement)
        // The background colour is set only when the layout contains the web view. Otherwise the
        // web view steps below are skipped.
        if (webView != null) {
           val  typedValue = TypedValue()
            activity.getTheme().resolveAttribute(R.attr.mtsub_vip_bg_color_unvalued, typedValue, true)
            webView!!.setBackgroundColor(typedValue.data)
        }
        // Sends the exposure event each time the dialog is shown, using the shared parameters
        // unchanged.
        SubStatistics.trackEvent(
            "vip_halfwindow_agreement_pop_exp",
            customParams = customParams
        )
        val mWebviewPrevious = serviceAgreementLayout.findViewById<FontIconView>(R.id.web_back_icon)
        val mWebviewShadow = serviceAgreementLayout.findViewById<View>(R.id.web_back_icon_shadow)
        if (webView != null) {
            // 设置WebViewClient
            webView!!.setWebViewClient(ServiceAgreementWebViewClient(this, mWebviewPrevious, mWebviewShadow))
        }
        serviceAgreementLayout.findViewById<MtSubGradientBackgroundLayout>(R.id.tv_agree_service_agreement)!!
            .setOnClickListener(AgreeClickListener(this, serviceAgreementLayout))
        // The URL is loaded only after the WebViewClient is attached, so the client sees the first
        // navigation.
        webView?.loadUrl(vipUrl)
        serviceAgreementLayout.findViewById<FontIconView>(R.id.iv_close_service_agreement)!!
            .setOnClickListener(AgreementViewClickListener(this, serviceAgreementLayout))
        serviceAgreementLayout.findViewById<FontIconView>(R.id.web_back_icon)!!
            .setOnClickListener(WebBackClickListener(this))
        // The close icon and its surrounding area each get their own listener, and both receive
        // the layout so they can animate it.
        serviceAgreementLayout.findViewById<RelativeLayout>(R.id.rl_close_service_agreement)!!
            .setOnClickListener(AgreementCloseClickListener(this, serviceAgreementLayout))
        val serviceAgreementLayoutContainer = serviceAgreementLayout.findViewById<RelativeLayout>(R.id.ll_dialog_container)!!

        // 保存初始状态
        serviceAgreementLayoutContainer.setAlpha(0f)
        // 计算动画偏移量（屏幕高度）
        val screenHeight = serviceAgreementLayout.getResources().getDisplayMetrics().heightPixels.toFloat() // 获取屏幕高度
        // The container starts one full screen height below its place with alpha 0, and the 0→1
        // animator brings it up over 300 ms.
        serviceAgreementLayoutContainer.setTranslationY(screenHeight)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(
            AlphaTranslateUpdateListenerAlt(
                serviceAgreementLayoutContainer,
                serviceAgreementLayoutContainer,
                screenHeight
            )
        )
        animator.setDuration(300).start()
        setContentView(serviceAgreementLayout)
    }
}
