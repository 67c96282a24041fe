/*
 * On token success, requests VIP info again for the configured app, VIP group and entrance, and
 * hands the result to DelayedRefreshCallback, which posts a delayed FinishNonmemberTask when the
 * info is flagged.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * 获取到 token 后重新请求 VIP 信息，结果交给 DelayedRefreshCallback 处理
 */
class TokenCallback(
    private val serve: MTSubWindowConfigForServe,
    private val activity: Activity,
) : VipSubApiHelper.VipSubCallback {
    /**
     * token 获取成功时触发
     */
    override fun onSuccess(token: String) {
        // The received token is not passed along; the trailing null and 992 are forwarded
        // unchanged.
        VipSubApiHelper.getVipInfoWithDefaults(
            serve.appId,
            serve.vipGroupId,
            DelayedRefreshCallback(activity),
            serve.entranceBizCode,
            serve.pointArgs.traceId,
            null,
            992,
        )
    }
}
