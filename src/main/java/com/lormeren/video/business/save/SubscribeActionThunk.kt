/*
 * Runs one of three actions chosen by index on an untyped target: 0 builds a log line from an
 * ExoPlayer VideoSize, 1 logs and then completes a RequestCallback, and any other value opens the
 * credit-tab subscription pay window for a CreditScreen.
 */
package com.lormeren.video.business.save

import com.google.android.exoplayer2.video.VideoSize
import app.analytics.Logger2
import app.credit.CreditScreen
import app.credit.PayWindowOpenAction
import com.lormeren.video.business.subscription.SubscriptionGidManager
import com.lormeren.video.utils.XToast
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig
import com.renvozo.library.mtsubxml.api.RequestCallback

class SubscribeActionThunk(
    val target: Any?,
    val index: Int
) : () -> Any? {
    /**
     * The target must match the type its index expects, or the cast throws; only index 0 returns a
     * String, the others return Unit.
     */
    override fun invoke(): Any? = when (index) {
        0 -> {
            // For example, width 1920 and height 1080 yield "[Exo] onVideoSizeChanged width=1920
            // height=1080".
            val videoSize = target as VideoSize
            "[Exo] onVideoSizeChanged width=${videoSize.width} height=${videoSize.height}"
        }
        1 -> {
            val callback = target as RequestCallback<*>
            Logger2.log("VipSubApiHelper", "getUserContract->onSubRequestComplete")
            // The callback is completed after logging (RequestCallback has no cancel).
            callback.onComplete()
            Unit
        }
        else -> {
            val activity = (target as CreditScreen).requireActivity()

            // 分类标签ID
            val bizCode = "Airvid_Subscribe_CreditTabs"

            // 验证 BIZCODE 不为空
            if (bizCode.isBlank()) {
                XToast.info("请先在 TokenDemoConfig 填写融合会员主页的分类组标识")
            } else {
                // The pay-window action is built from the screen's activity and a config naming
                // the tab group.
                val token = PayWindowOpenAction(
                    activity,
                    MTSubPayWindowOpenConfig().apply {
                        appID = 0L;
                        bizCodeTabs = bizCode;
                    }
                )

                // The action is handed to SubscriptionGidManager.withGid instead of being invoked
                // here.
                SubscriptionGidManager.withGid(
                    token
                )
            }
            Unit
        }
    }
}
