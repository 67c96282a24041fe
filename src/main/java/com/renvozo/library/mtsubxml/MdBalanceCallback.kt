/*
 * Shows VipSubRightsDialog for an account balance result, themed by the config and given the
 * config as a string from ConfigHelper; a failed query is only logged, both to Logger2 and through
 * MainThreadLogger.
 */
package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import billing.model.AccountBalanceData
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.VipSubRightsDialog
import app.pricing.ConfigHelper
import app.pricing.MainThreadLogger

/**
 * 余额查询回调：查询成功后展示余额弹窗，失败仅记录日志。
 */
class MdBalanceCallback(
    val activity: FragmentActivity,
    val config: MTSubWindowConfigForServe
) : MTSub.MTSubCallback<Any?> {

    override fun onCallback(obj: Any?) {
        // The cast throws if obj is null or not an AccountBalanceData, so the caller must deliver
        // that type.
        val requestBody = obj as AccountBalanceData
        VipSubRightsDialog(
            activity,
            config.themePathInt,
            requestBody,
            null,
            ConfigHelper.toConfigString(config)
        ).show()
    }

    override fun onFailed2(error: ErrorData2) {
        Logger2.i("showMDBalanceDialog", error.message)
        MainThreadLogger.logOnMainThread("showMDBalanceDialog: 余额查询失败 ${error.message}")
    }

    override fun isHandled(): Boolean = false
}
