/*
 * Handles taps on protocol text. ClickGuard drops rapid repeat taps before anything else runs, so
 * such a tap neither logs nor navigates. An accepted tap sends a protocol click event with the
 * config's source and custom params, then opens the protocol for the product.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics as PointTracker
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.View
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.R
import appcontext.AppContextHolder
import app.pricing.ClickGuard
import app.subscription2.isFreeTrial

/**
 * 自定义 ClickableSpan，用于处理协议链接的点击事件。
 * 免费试用商品打开试用协议页面，其他商品交由窗口回调处理。
 *
 * @param presenter 传递当前的Presenter实例，用于访问配置和回调。
 * @param product 传递当前选中的商品信息，用于处理点击后的逻辑。
 * @param wrapper 传递包含主题的上下文包装器，用于启动Activity。
 */
class ProtocolClickSpan(
    val presenter: VipSubDialogPresenter,
    val product: ProductListData.ListData,
    val wrapper: ContextThemeWrapper,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val config = presenter.config
        if (ClickGuard.isFastClick()) return

        PointTracker.sendEventWithParams(
            "vip_halfwindow_protocol_click",
            source = config.pointArgs.source,
            customParams = config.pointArgs.customParams
        )

        // For free trials, the page URL comes from product.checkBox.linkUrl and the title comes
        // from a string resource.
        if (product.isFreeTrial()) {
            // 打开免费试用协议页面
            SubSimpleWebActivity.Launcher.start(
                wrapper,
                config.themePathInt,
                product.checkBox.linkUrl,
                false,
                AppContextHolder.context?.resources?.getString(R.string.mtsub_vip__sub_offline_auto_service_protocol)
                    .toString()
            )
        } else {
            // 打开协议页面
            val scene = product.checkBox.protocolType
            // The scene passed on is checkBox.protocolType. requireActivity throws if the fragment
            // is not attached. A null viewCallback means nothing opens.
            presenter.viewCallback?.onProtocolClick(presenter.fragment.requireActivity(), scene)
        }
    }

    /**
     * 更新ClickableSpan的绘制状态，取消下划线。
     *
     * @param ds 文本绘制状态对象。
     */
    override fun updateDrawState(ds: TextPaint) {
        // super.updateDrawState is not called, so the span also skips the default link color and
        // the text keeps its own paint color.
        ds.isUnderlineText = false
    }
}
