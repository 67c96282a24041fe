/*
 * Handles the VIP info result for the H5 entry: it records a member or nonmember track event, then
 * opens the member or nonmember window and hands both of them the H5 SubscribeDialogCallback. On
 * failure it logs the message, tells the config's vipWindowCallback that the load failed and shows
 * a long toast.
 */
package com.renvozo.library.mtsubxml

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.SubscribeDialogCallback
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams
import com.renvozo.library.mtsubxml.ui.VipSubMemberActivity
import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity

/**
 * H5 场景支付弹窗回调：查询会员信息后根据会员/非会员分发到对应的弹窗 Activity。
 * H5 场景的 [SubscribeDialogCallback] 会一并传给弹窗页面。
 */
class H5PayPageCallback(
    val activity: FragmentActivity,
    val config: MTSubWindowConfigForServe,
    val h5Bridge: SubscribeDialogCallback
) : RequestCallback<VipInfoByEntranceData> {
    override fun onSuccess(request: VipInfoByEntranceData) {
        if (request.vipInfo.isVip) {
            // Members are tracked with their membership level, or -1 when membership is null.
            SubWindowTrackParams.track(
                config,
                "member",
                "member",
                config.entranceBizCode,
                1,
                request.vipInfo.membership?.level ?: -1L,
                64
            )
            VipSubMemberActivity.Launcher.start(activity, config, request, h5Bridge)
        } else {
            // Nonmembers are tracked with level 0.
            SubWindowTrackParams.track(
                config,
                "nonmember",
                "nonmember",
                config.entranceBizCode,
                1,
                0L,
                96
            )
            // 时间戳读取后未使用
            System.currentTimeMillis()
            VipSubNonmemberActivity.openActivity(activity, config, apiConfig = h5Bridge)
        }
    }

    override fun onError(error: ErrorData2) {
        // The interface's default onError runs before the local handling.
        super.onError(error)
        Logger2.i("showMineFenPage", error.message)
        // Skipped when no vipWindowCallback is set; the toast still shows.
        config.vipWindowCallback?.onLoadFailed()
        // The toast uses the context held by AppContextHolder rather than the activity.
        Toast.makeText(AppContextHolder.context, R.string.subscribe_text6, Toast.LENGTH_LONG).show()
    }
}
