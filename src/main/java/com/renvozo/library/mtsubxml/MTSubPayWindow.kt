/*
 * Opens the SDK's pay and recharge windows and declares the callback interfaces their users
 * implement. The recharge path looks up a window config by config key and app id, overlays the
 * caller's MTSubPayWindowOpenConfig on it, and then shows either a half-screen fragment or a
 * container activity, as that config's isShowPayWindowByNewActivity flag decides. The pay window
 * path hands the open config straight to the router.
 */
package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import app.pricing.MainThreadLogger
import app.pricing.SubConfigLoader
import com.renvozo.library.mtsubxml.ui.MDRechargeContainerActivity
import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment

object MTSubPayWindow : MTSubPayWindowKt {

    /**
     * JvmStatic lets Java code call this as a static method of MTSubPayWindow.
     */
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
        callback: RechargeHalfWindowFragment.Callback2
    ) {
        // The app id is passed as its decimal string, with no config callback and callerType "1".
        val mtWindowConfig = SubConfigLoader.buildWindowConfig(
            configKey = openConfig.configKey,
            appID = "${openConfig.appID}",
            pointArgs = openConfig.pointArgs,
            callback = null,
            callerType = "1"
        )
        // When no config exists for this key and app id, only a log line is written; no window
        // opens and the callback is not passed on.
        if (mtWindowConfig == null) {
            MainThreadLogger.logOnMainThread(
                "showRechargeFragment: 配置未找到 configKey=${openConfig.configKey} appId=${openConfig.appID}"
            )
            return
        }
        // This must run before the branch below, because it fills in the entrance code and entity
        // ids that both windows receive.
        mtWindowConfig.applyOpenConfig(openConfig)
        if (!mtWindowConfig.isShowPayWindowByNewActivity) {
            RechargeHalfWindowFragment().show(
                activity = activity,
                config = mtWindowConfig,
                callback = callback,
                bizCode = mtWindowConfig.entranceBizCode,
                entranceId = openConfig.appID,
                meidouEntityId = mtWindowConfig.meidouEntityId,
                meiyeEntityId = mtWindowConfig.meiyeEntityId
            )
        } else {
            MDRechargeContainerActivity.Launcher.launch(
                activity = activity,
                config = mtWindowConfig,
                callback = callback,
                balance = openConfig.appID,
                meidouEntityId = mtWindowConfig.meidouEntityId,
                meiyeEntityId = mtWindowConfig.meiyeEntityId
            )
        }
    }
}

/**
 * The window's callback types. Java code names them MTSubPayWindowKt.X, and through
 * MTSubPayWindow, which implements this, MTSubPayWindow.X; both are the same types.
 */
interface MTSubPayWindowKt {

    interface RechargeCallback {
        fun onDismiss()
    }

    @Suppress("UNUSED")
    interface PayCallback : PayFlowListener

    interface PayWindowMarker

    interface PayWindowListener {

        fun onAction() {}

    }

    /** A PayWindowListener whose action is an answer to a user's tap. */
    interface ActionCallback : PayWindowListener

    /** A PayWindowListener whose action reports that the pay dialog was shown. */
    interface PayDialogShownListener : PayWindowListener {
        fun onPayDialogShown()

        /**
         * Forwards onAction to onPayDialogShown by default, so implementers only need to override
         * the latter.
         */
        override fun onAction() = onPayDialogShown()
    }

    interface SubCallback
}

/** Other names the SDK's code gives MTSubPayWindowKt; from Java, VipSubCallbacks.X is MTSubPayWindowKt.X. */
interface VipSubCallbacks : MTSubPayWindowKt

interface SubCallbacks : MTSubPayWindowKt
