/*
 * Handles the VIP info result for the member channel entry: a member gets a member track event and
 * VipSubMemberActivity, and a nonmember gets a nonmember track event and VipSubNonmemberActivity,
 * neither with an H5 bridge. On failure it logs, tells the config's vipWindowCallback that the
 * load failed and shows a long toast.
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
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams
import com.renvozo.library.mtsubxml.ui.VipSubMemberActivity
import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity

/**
 * 会员渠道弹窗请求回调：根据返回的会员状态分发到对应的弹窗 Activity。
 * 会员进入 [VipSubMemberActivity]；非会员进入 [VipSubNonmemberActivity]。
 */
class MemberPayPageCallback(
    val activity: FragmentActivity,
    val windowConfig: MTSubWindowConfigForServe
) : RequestCallback<VipInfoByEntranceData> {
    /**
     * Members are tracked with their level, or -1 when membership is null; nonmembers with the
     * default level -1 (64 and 96 are the entry event's default masks).
     */
    override fun onSuccess(request: VipInfoByEntranceData) {
        if (request.vipInfo.isVip) {
            SubWindowTrackParams.track(
                windowConfig,
                "member",
                "member",
                windowConfig.entranceBizCode,
                1,
                request.vipInfo.membership?.level ?: -1L,
                64
            )
            // The null fourth argument means the member window gets no SubscribeDialogCallback
            // either.
            VipSubMemberActivity.Launcher.start(activity, windowConfig, request, null)
        } else {
            // The level passed for nonmembers is 0.
            SubWindowTrackParams.track(
                windowConfig,
                "nonmember",
                "nonmember",
                windowConfig.entranceBizCode,
                1,
                0L,
                96
            )
            // 时间戳读取后未使用
            System.currentTimeMillis()
            // No H5 bridge is passed, unlike the H5 entry.
            VipSubNonmemberActivity.openActivity(activity, windowConfig, apiConfig = null)
        }
    }

    override fun onError(error: ErrorData2) {
        // The interface's default onError runs first, before logging and the failure callback.
        super.onError(error)
        Logger2.i("showMineFenPage", error.message)
        // No failure callback is made when vipWindowCallback is null; the toast is shown
        // regardless.
        windowConfig.vipWindowCallback?.onLoadFailed()
        Toast.makeText(AppContextHolder.context, R.string.subscribe_text6, Toast.LENGTH_LONG).show()
    }
}
