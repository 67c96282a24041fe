/*
 * Bridges the Adjust SDK into the app: it receives deeplink, session and attribution callbacks,
 * stores the Adjust device id (adid) in billing preferences, and reports user-activity events.
 * Deeplinks are passed to the UI through a replaying shared flow that collectors clear once
 * handled. The adid is saved whenever a callback carries one, and it can also be polled from the
 * SDK when none is stored. Activity events are held back until at least 10 seconds after initial
 * data loading, and they are skipped in the EU.
 */
package com.lormeren.video.data.repository

import android.net.Uri
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustSessionSuccess
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnDeeplinkResponseListener
import com.adjust.sdk.OnSessionTrackingSucceededListener
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.utils.LocationUtils
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.optionValue
import com.nordadex.androidx.data.preferences.saveString
import threading.ThreadDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import logging.logger

/**
 * @desc :用于Adjust代码收口
 */
class AdjustRepository(private val preferences: BillingPreferences, settingsRepository: SettingsRepository) : BaseRepository("adjust"), OnDeeplinkResponseListener, OnSessionTrackingSucceededListener, OnAttributionChangedListener {
    /**
     * With replay of one, a collector that subscribes late still gets the latest deeplink, or null
     * after it has been consumed.
     */
    private val deeplinkFlow = MutableSharedFlow<String?>(replay = 1)
    val deeplinkFlowShared: SharedFlow<String?> = deeplinkFlow
    //事件名与Adjust事件token的映射
    private val eventNameMap by lazy {
        hashMapOf(
                "new_user_act" to "ADJUST_NEW_USER_ACT_TOKEN",
                "user_act" to "ADJUST_USER_ACT_TOKEN"
        )
    }
    /**
     * Set at construction and reset in onLoadInitialData, so the delay in onSdkInit counts from
     * whichever of the two happened last.
     */
    var startTime = System.currentTimeMillis()
    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        startTime = System.currentTimeMillis()
    }

    /**
     * Returning false tells the Adjust SDK not to open the link itself; the app routes it through
     * the flow instead.
     */
    override fun launchReceivedDeeplink(uri: Uri?): Boolean {
        uri?.let {
            val deeplink = it.toString()
            ThreadDispatchers.scope.launch(Dispatchers.Main) {
                deeplinkFlow.emit(deeplink)
            }
        }
        logger().debug("AdjustRepository") { "launchReceivedDeeplink:$uri" }
        return false
    }

    /**
     * Emitting null replaces the replayed value, so new collectors do not handle the same deeplink
     * again.
     */
    fun consumeDeeplinkValue() {
        ThreadDispatchers.scope.launch(Dispatchers.Main) {
            deeplinkFlow.emit(null)
        }
    }

    override fun onAttributionChanged(attribution: AdjustAttribution?) {
        logger().debug("AdjustRepository") { "onAttributionChanged:$attribution" }
        val adid = attribution?.adid
        if (adid != null) {
            ThreadDispatchers.scope.launch(Dispatchers.IO) {
                saveAdjustId(adid)
            }
            logger().debug("AdjustRepository") { "onAttributionChanged adid:$adid" }
        }
    }

    override fun onFinishedSessionTrackingSucceeded(success: AdjustSessionSuccess?) {
        val adid = success?.adid
        if (adid != null) {
            ThreadDispatchers.scope.launch(Dispatchers.IO) {
                saveAdjustId(adid)
            }
            logger().debug("AdjustRepository") { "onFinishedSessionTrackingSucceeded adid:$adid" }
        }
    }

    private suspend fun saveAdjustId(adjustId: String) {
        preferences.dataStore.saveString(BillingKeys.adjustId, adjustId)
    }

    private fun trackAdjustEvent(eventName: String) {
        val eventToken = eventNameMap[eventName]
        // An event is dropped when the user is in the EU or the name has no non-empty token in the
        // map.
        if (!LocationUtils.isEuropeanUnion && eventToken?.isNotEmpty() == true) {
            Adjust.trackEvent(AdjustEvent(eventToken))
        }
    }

    /**
     * Returns as soon as the polling is launched, without waiting for an adid.
     */
    suspend fun fetchADIDIfNeed() {
        if (getAdjustId().isEmpty()) {
            ThreadDispatchers.scope.launch(Dispatchers.IO) {
                //最多轮询10次，间隔逐次递增
                for (i in 1..10) {
                    // Waits of 20, 40, up to 200 ms add up to 1.1 seconds before polling gives up
                    // without saving anything.
                    delay(20L * i)
                    val adid = Adjust.getAttribution()?.adid
                    if (adid != null) {
                        logger().debug { "fetchADIDIfNeed:$adid" }
                        saveAdjustId(adid)
                        break
                    }
                }
            }
        }
    }

    suspend fun getAdjustId(): String {
        return preferences.dataStore.optionValue(BillingKeys.adjustId) ?: ""
    }

    fun onSdkInit() {
        //距离加载初始数据满10秒后再上报
        val elapsed = System.currentTimeMillis() - startTime
        // For example, 3000 ms elapsed leads to a 7000 ms delay, and exactly 10000 ms takes the
        // delayed branch with no wait.
        if (elapsed > 10000) {
            trackUserAct()
        } else {
            ThreadDispatchers.scope.launch(Dispatchers.IO) {
                delay(10000 - elapsed)
                trackUserAct()
            }
        }
    }

    fun setDeeplinkValue(uri: Uri) {
        ThreadDispatchers.scope.launch(Dispatchers.Main) {
            deeplinkFlow.emit(uri.toString())
        }
    }

    /**
     * Read only when trackUserAct runs, so setting it any time before the delayed report still
     * takes effect.
     */
    var newUser = false

    /**
     * A new user triggers both events, new_user_act first; every other user triggers only
     * user_act.
     */
    private fun trackUserAct() {
        if (newUser) {
            logger().debug("AdjustRepository") { "trackUserAct: new user" }
            trackAdjustEvent("new_user_act")
            trackAdjustEvent("user_act")
        } else {
            logger().debug("AdjustRepository") { "trackUserAct" }
            trackAdjustEvent("user_act")
        }
    }
}
