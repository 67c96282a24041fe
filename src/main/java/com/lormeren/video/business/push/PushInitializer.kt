/*
 * Starts the push SDK once per process. It configures the SDK asynchronously with the analytics
 * gid, a zero uid and the build flavor. It then registers the in-process receiver and creates the
 * notification channel, so the channel exists before any message arrives.
 */
package com.lormeren.video.business.push

import android.app.Application
import com.renvozo.library.analytics.Teemo
import com.renvozo.bradeza.sdk.InitOptions
import com.renvozo.bradeza.sdk.MeituPush
import buildinfo.BuildInfoHolder

object PushInitializer {

    /**
     * Zero means "not yet initialized". The value is set before initAsync, so a second call
     * returns early even while the first is still running.
     */
    var lastInitTimeMillis = 0L

    fun init(application: Application, monitorRestart: Boolean) {
        if (lastInitTimeMillis != 0L) {
            return
        }
        lastInitTimeMillis = System.currentTimeMillis()
        MeituPush.initAsync(
            application,
            InitOptions()
                .setShowLog(false)
                .setGID(Teemo.getGid())
                .setUid(0L)
                .setFlavor(BuildInfoHolder.buildInfo?.flavor ?: "")
                .setOpenTest(false)
                .setUseHttpSig(true)
                //设定免打扰的时间段，不在免打扰时间段内的消息，都不会被显示
                .setEnableNotificationHours(7, 24),
            monitorRestart
        )
        //设定广播接收者
        MeituPush.registerInnerReceiver(application)
        val requestCode = MyMeituPushReceiver.DEFAULT_REQUEST_CODE
        MyMeituPushReceiver.NotificationChannelHelper.createChannel(application)
    }
}
