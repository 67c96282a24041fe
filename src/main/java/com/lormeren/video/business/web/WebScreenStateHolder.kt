/*
 * Builds a support feedback email and offers it through a chooser limited to apps that handle
 * mailto links. getFeedbackContent builds a template body, then adds the device model, the OS
 * release and a fixed app version. It also adds the ID and ADID lines when they are present, the
 * country code and the subscription status, reading each billing value once. sendFeedbackEmail
 * runs in viewModelScope, so the work is cancelled with the state holder. Any exception is logged
 * instead of thrown.
 */
package com.lormeren.video.business.web

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.utils.LocationUtils
import com.nordadex.androidx.data.preferences.requireValue
import logging.logger
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebScreenStateHolder(private val billingRepository: BillingRepository) :
    BasicStateHolder() {

    private suspend fun getFeedbackContent(): String {
        val feedbackContent = StringBuilder().apply {
            append("\n\n\n- Please provide your feedback above this line -\n\nHi,\nThank you for using AirVid! If you have any questions about our app, please refer to the articles in our Help Center to search for potential answers.\nIf you still need help, please describe your issues or provide suggestions above.\n\n——————")
            append("\nModel: ${Build.MODEL}")
            append("\nSystem version: ${Build.VERSION.RELEASE}")
            append("\nApp version: 2.2.3")
            // first() takes a single current value and suspends until one is emitted. The ID line
            // is left out when that value is null or empty.
            val uid = billingRepository.gidFlow.first()
            if (!uid.isNullOrEmpty()) {
                append("\nID: $uid")
            }
            // The empty-string default is treated as absent by the check below, so there is no
            // ADID line.
            val adid = billingRepository.billingPreferences.dataStore.requireValue(BillingKeys.adjustId, "")
            if (!adid.isNullOrEmpty()) {
                append("\nADID: $adid")
            }
            // 国家
            append("\nCountry: ${LocationUtils.countryCode}")
            //订阅状态
            append("\nSubscription status: ${billingRepository.subscriberStatus.first()}")
        }.toString()
        return feedbackContent
    }

    fun sendFeedbackEmail(activity: Activity) {
        viewModelScope.launch {
            val logFile: File? = withContext(Dispatchers.IO) {
                null
            }
            try {
                val emailIntent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("support@feedback.example"))
                    putExtra(Intent.EXTRA_SUBJECT, "[AirVid] Feedback")
                    // getFeedbackContent suspends, so the body is finished before the intent is
                    // used.
                    putExtra(Intent.EXTRA_TEXT, getFeedbackContent())
                    if (logFile != null && logFile.exists()) {
                        val uri = FileProvider.getUriForFile(
                            activity, "com.lormeren.video.FileProvider", logFile
                        )
                        putExtra(Intent.EXTRA_STREAM, uri)
                    }
                }
                // The message/rfc822 type marks the send intent as an email.
                emailIntent.type = "message/rfc822"
                // This intent is only used to find which apps resolve a mailto SENDTO. The send
                // intent is what gets launched.
                val emailReceivers: Intent = Intent(
                    Intent.ACTION_SENDTO, Uri.parse("mailto:")
                )
                val resInfo: List<ResolveInfo> = activity.packageManager.queryIntentActivities(
                    emailReceivers, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_RESOLVED_FILTER
                )
                val intents = ArrayList<Intent>()

                for (info in resInfo) {
                    val ai = info.activityInfo
                    // Each copy of the send intent is pinned to one resolved activity by package
                    // and component. For example, three mail apps give three targeted intents.
                    val intent = Intent(emailIntent)
                    intent.setPackage(ai.packageName)
                    intent.component = ComponentName(ai.packageName, ai.name)
                    intents.add(intent)
                }

                if (intents.isNotEmpty()) {
                    // The first targeted intent becomes the chooser's main target, and the rest go
                    // in EXTRA_INITIAL_INTENTS. With one app that array is empty, and with none
                    // nothing is launched.
                    val chooser = Intent.createChooser(intents.removeAt(0), "Choose Email Client")
                    chooser.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        intents.toTypedArray<Parcelable>()
                    )
                    activity.startActivity(chooser)
                }
            } catch (t: Throwable) {
                // This catches failures from building the intents and from startActivity, so the
                // coroutine ends without crashing.
                logger().error { "$t" }
            }
        }
    }

    companion object {
        private const val TAG = "WebScreenStateHolder"
    }
}
