/*
 * Turns incoming push messages into system notifications and sends taps on them to BvActivity.
 * onPush first checks whether the process is at least STARTED. In the foreground it only logs.
 * Otherwise it makes sure the channel exists, builds a PendingIntent that carries the message URI
 * as the "link" extra, and posts a notification keyed by a request code taken from the message id.
 * onClickedPush reports the click to the push SDK and opens the same activity with the same extra.
 */
package com.lormeren.video.business.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.log.logWithStackTrace
import com.lormeren.video.BvActivity
import com.lormeren.video.R
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.bradeza.sdk.MeituPushReceiver
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import appcontext.AppContextHolder
import logging.logger

class MyMeituPushReceiver : MeituPushReceiver() {
    override fun onPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        //Push 接收
        AppContextHolder.logger.info("MeituPush") { "onPush pushInfo=$pushInfo pushChannel=$pushChannel" }
        //通知栏显示通知
        val isForeground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        // The app counts as foreground when one of its activities is started; such messages are
        // only logged, so no notification appears while the app is visible.
        if (isForeground) {
            AppContextHolder.logger.info("MeituPush") { "onPush in foreground, no notification id=${pushInfo.id}" }
        } else {
            // The channel is created before the builder uses its id, so notify never targets a
            // channel that does not exist yet.
            NotificationChannelHelper.createChannel(context)
            val receiverIntent = Intent(context, BvActivity::class.java)
            receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            receiverIntent.putExtra("link", pushInfo.uri)
            // The request code also serves as the notification id. Messages with the same id share
            // one PendingIntent slot and replace each other's notification. A null id falls back
            // to the current time cut to its low 32 bits.
            val requestCode: Int = pushInfo.id?.hashCode() ?: (System.currentTimeMillis().toInt())
            // FLAG_UPDATE_CURRENT refreshes the link extra when a request code is reused, and
            // FLAG_IMMUTABLE stops other apps from changing the intent.
            val contentIntent = PendingIntent.getActivity(
                context, requestCode, receiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // A null title or description falls back to the same fixed label.
            val builder = NotificationCompat.Builder(context, NotificationChannelHelper.meituChannelId)
                .setSmallIcon(R.mipmap.media_base_logo_g)
                .setContentTitle(pushInfo.title ?: "AirVid")
                .setContentText(pushInfo.desc ?: "AirVid")
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
            val notification = builder.build()
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A failure to post is logged with its stack trace rather than thrown out of the
            // receiver callback.
            try {
                notificationManager.notify(requestCode, notification)
                AppContextHolder.logger.info("MeituPush") { "onPush notified requestCode=$requestCode id=${pushInfo.id}" }
            } catch (e: Exception) {
                AppContextHolder.logger.logWithStackTrace(
                    "MeituPush",
                    "onPush 通知发送失败 requestCode=$requestCode id=${pushInfo.id}",
                    e
                )
            }
        }
    }

    override fun onReceiveToken(context: Context, token: String, channel: PushChannel) {
    }

    override fun onClickedPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        // 告诉美图Push客户端，通知被点击了
        MeituPush.requestMsgClick(context, pushInfo, pushChannel)
        //通知被点击
        val intent = Intent(context, BvActivity::class.java)
        // NEW_TASK is required when starting an activity from a non-activity context. SINGLE_TOP
        // reuses a BvActivity already on top, which then gets the link through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("link", pushInfo.uri)
        context.startActivity(intent)
    }

    object NotificationChannelHelper {

        /**
         * Both createChannel and the builder in onPush use this id. If one changed without the
         * other, notifications would target a channel that was never created.
         */
        const val meituChannelId = "airvid_push"
        fun createChannel(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                meituChannelId, "AirVid",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
