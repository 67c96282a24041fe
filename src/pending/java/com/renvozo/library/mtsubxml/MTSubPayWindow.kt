package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import app.pricing.MainThreadLogger
import app.pricing.SubConfigLoader
import com.renvozo.library.mtsubxml.ui.MDRechargeContainerActivity
import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment

object MTSubPayWindow {

    @JvmStatic
    fun openPayWindow(
        activity: FragmentActivity,
        openConfig: MTSubPayWindowOpenConfig
    ) {
        MTSubXmlWindowRouter.showMineFenPage(
            activity = activity,
            openConfig = openConfig,
            false,
        )
    }

    @JvmStatic
    fun openRechargeWindow(
        activity: FragmentActivity,
        openConfig: MTSubPayWindowOpenConfig,
        callback: RechargeHalfWindowFragment.RechargeCallback2
    ) {
        // A fresh config is built on every call and gets the open-config overrides before the
        // display mode is chosen.
        val mtWindowConfig = SubConfigLoader.buildWindowConfig(
            configKey = openConfig.configKey,
            appId = "${openConfig.appID}",
            pointArgByInterface = openConfig.pointArgs,
            null,
            needWifi = "1"
        )
        // With no matching config, nothing is shown and callback is never invoked. Only a log line
        // records it.
        if (mtWindowConfig == null) {
            MainThreadLogger.logOnMainThread(
                "showRechargeFragment: 配置未找到 configKey=${openConfig.configKey} appId=${openConfig.appID}"
            )
            return
        }
        mtWindowConfig.applyOpenConfig(openConfig)
        // When false, a half-window fragment is shown, and only that path also receives
        // entranceBizCode. When true, a separate activity is launched.
        if (!mtWindowConfig.isShowPayWindowByNewActivity) {
            RechargeHalfWindowFragment().show(
                activity = activity,
                config = mtWindowConfig,
                callback = callback,
                entranceBizCode = mtWindowConfig.entranceBizCode,
                appId = openConfig.appID,
                meidouEntityId = mtWindowConfig.meidouEntityId,
                meiyeEntityId = mtWindowConfig.meiyeEntityId
            )
        } else {
            MDRechargeContainerActivity.Launcher.launch(
                activity = activity,
                config = mtWindowConfig,
                callback = callback,
                appId = openConfig.appID,
                meidouEntityId = mtWindowConfig.meidouEntityId,
                meiyeEntityId = mtWindowConfig.meiyeEntityId
            )
        }
    }

    interface RechargeCallback {
        fun onDismiss()
    }

    @Suppress("UNUSED")
    interface PayCallback : PayFlowListener

    interface PayWindowMarker

    interface PayWindowListener {

        fun onAction() {}

    }
}
