/*
 * Provides loose entry points around the Teemo SDK: detecting a Zhuoyi installer environment on
 * Huawei-branded devices, forwarding AppsFlyer attribution callbacks as tracked events, and thin
 * delegates for network interceptors, gid pre-fetch, network checks and process-name tests. The
 * Zhuoyi result is computed once and cached for the whole process. Each AppsFlyer callback builds
 * a Runnable and posts it to the JobEngine scheduler, with a 300 ms delay while Teemo is not yet
 * initialized. When a result job runs, it tracks an event and copies selected campaign/adset
 * values into the shared sAbExt map and into a local broadcast. syncSetAppExitExtraInfo writes a
 * string into a file under filesDir while holding the ProcessExitMonitor class lock.
 */
package com.renvozo.library.analytics

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.network.INetExternalTool
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.NetworkFor5GUtil
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.job.JobEngine
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.bradalin.telemetry.DeviceIdentity
import com.bradalin.telemetry.ProcessExitMonitor
import okhttp3.Interceptor
import java.io.File
import java.util.HashMap
import java.util.LinkedList

/**
 * 不规则的工具方法，仅供特定的和业务方使用
 */
@Keep
object TeemoIrregularUtils {

    /**
     * Delay used only while Teemo.isInitialized() is false; once Teemo is initialized, jobs are
     * posted with no delay.
     */
    private const val NORMAL_JOB_DELAY_TIME_MS = 300L

    /**
     * Event source passed to every AppsFlyer trackEvent call here; the two type constants below
     * become the "type" parameter of channel_af_result.
     */
    private const val EVENT_SOURCE_APPSFLYER = 1026
    private const val APPSFLYER_TYPE_DIRECT_DEEP_LINK = 1
    private const val APPSFLYER_TYPE_DEFERRED_DEEP_LINK = 2
    private const val APPSFLYER_CAMPAIGN_ID_KEY = "campaign_id"
    private const val APPSFLYER_CAMPAIGN_KEY = "campaign"
    private const val APPSFLYER_ADSET_ID_KEY = "adset_id"
    private const val APPSFLYER_ADSET_KEY = "adset"

    private const val TAG = "TeemoIR"

    /** 卓易应用商店的安装器包名 */
    private const val ZHUOYI_INSTALLER_PACKAGE_LITE = "com.zhuoyi.appstore.lite"
    private const val ZHUOYI_INSTALLER_PACKAGE = "com.zhuoyi.appstore"

    /**
     * Null or empty gives false; otherwise true if either package string appears, ignoring case.
     * Since the full package string is contained in the lite one, the second check alone already
     * matches both.
     */
    internal fun isZhuoyiTongInstallerPackageName(installerPackageName: String?): Boolean =
        !installerPackageName.isNullOrEmpty() &&
            (installerPackageName.contains(ZHUOYI_INSTALLER_PACKAGE_LITE, ignoreCase = true) || installerPackageName.contains(ZHUOYI_INSTALLER_PACKAGE, ignoreCase = true))

    /** isZhuoyiTongVmOnHarmony 的缓存结果 */
    @Volatile
    private var sZhuoyiTongVmOnHarmonyCache: Boolean? = null

    /**
     * Returns the cached value when set; otherwise runs compute and stores the result. The read
     * and the store are not done under one lock, so two threads that find the cache empty may both
     * run compute, and the later write stays.
     */
    private fun getZhuoyiTongVmOnHarmonyCached(compute: () -> Boolean): Boolean {
        sZhuoyiTongVmOnHarmonyCache?.let { return it }
        val value = compute()
        sZhuoyiTongVmOnHarmonyCache = value
        return value
    }

    /**
     * Goes through the same cache, so a value cached by an earlier call is returned without
     * running the given compute.
     */
    internal fun isZhuoyiTongVmOnHarmonyCachedForTest(compute: () -> Boolean): Boolean = getZhuoyiTongVmOnHarmonyCached(compute)

    /**
     * Clears the cache so the next call runs its compute again.
     */
    internal fun resetZhuoyiTongVmOnHarmonyCacheForTest() {
        sZhuoyiTongVmOnHarmonyCache = null
    }

    /**
     * Computed once per process. A null context, or a Build.BRAND without "huawei", yields false,
     * and that false stays cached for later calls, including calls with a valid context. Otherwise
     * the result is true if the installer matches or /system/app/ZhuoyiBrowser exists.
     */
    fun isZhuoyiTongVmOnHarmony(context: Context?): Boolean = getZhuoyiTongVmOnHarmonyCached zhuoyi@{
        if (context == null) return@zhuoyi false

        if (!Build.BRAND.contains("huawei", ignoreCase = true)) {
            TeemoLog.d(TAG, "zyd c: n-b=" + Build.BRAND)
            return@zhuoyi false
        }
        val installer = DeviceIdentity.getInstallerPackageName(context)
        TeemoLog.d(TAG, "zyd c: in=$installer")
        var h = isZhuoyiTongInstallerPackageName(installer)
        TeemoLog.d(TAG, "zyd c: h=$h")

        // The filesystem probe runs only when the installer check failed; any exception thrown by
        // the probe counts as false.
        if (!h) h = runCatching {
            File("/system/app", "ZhuoyiBrowser").exists()
        }.getOrDefault(false)

        h
    }

    /**
     * Only these four result keys are copied into sAbExt and the broadcast bundle; all other keys
     * go only into the tracked event.
     */
    private val sAppsFlyerABExtKeys = setOf(
        APPSFLYER_CAMPAIGN_ID_KEY, APPSFLYER_CAMPAIGN_KEY,
        APPSFLYER_ADSET_ID_KEY, APPSFLYER_ADSET_KEY,
    )

    /**
     * Written from scheduled jobs; callers get a copy taken at the time of the call.
     */
    private val sAbExt = HashMap<String, Any?>(8)

    /**
     * Copies under the same lock the jobs use for writing, so the returned map does not change as
     * later results arrive. The map stays empty until a result job containing one of the four keys
     * has run.
     */
    fun getAppsFlyerExtParams(): Map<String, Any?> {
        return synchronized(sAbExt) { HashMap(sAbExt) }
    }

    /**
     * Reads the AppsFlyer UID by reflection, so there is no compile-time dependency on AppsFlyer.
     * A missing Teemo context or any thrown error, such as an absent class, returns an empty
     * string, which is then sent as appsflyerid.
     */
    private fun hkAppsFlyerID(): String {
        try {
            val c = TeemoContext.instance()
            val context = c.context
            if (context == null) {
                TeemoLog.d(TAG, "tm not init")
                return ""
            }

            val clazz = Class.forName("com.appsflyer.AppsFlyerLib")
            val instance = clazz.getMethod("getInstance").invoke(null)
            val afId = clazz.getMethod("getAppsFlyerUID", Context::class.java).invoke(instance, context) as String
            // The level check skips building the log string when debug logging is off.
            if (TeemoLog.getLevel() <= Log.DEBUG) {
                TeemoLog.d(TAG, "appsflyer hk id = $afId")
            }
            return afId

        } catch (e: Throwable) {
            TeemoLog.d(TAG, "unknown apps flyer id error " + e)
        }

        return ""
    }

    /**
     * Posts one job that tracks channel_af_result with type, appsflyerid and every map entry as a
     * string (null becomes "null"). The job then stores the four AB keys in sAbExt and broadcasts
     * them. For example, {campaign: "x", media: "y"} tracks type, appsflyerid, campaign and media,
     * while the bundle holds only campaign.
     */
    private fun onAppsFlyerChannelAFResult(resultMap: Map<String, Any?> = mapOf(), type: Int) {
        if (TeemoLog.getLevel() <= Log.DEBUG) {
            TeemoLog.d(TAG, "appsflyer channel result enter type = $type")
        }

        val eventJob = Runnable {
            val list = LinkedList<EventParam.Param>()
            list.add(EventParam.Param("type", type.toString()))
            // Resolved when the job runs, not when the callback arrives.
            list.add(EventParam.Param("appsflyerid", hkAppsFlyerID()))

            val bundle = Bundle()

            TeemoLog.d(TAG, "appsflyer channel result map:")

            for ((k, v) in resultMap) {
                TeemoLog.d(TAG, "appsflyer $k: $v")
                list.add(EventParam.Param(k, v.toString()))
                // sAbExt keeps null values, but the bundle skips them, so a key whose value is
                // null is stored without being broadcast.
                if (sAppsFlyerABExtKeys.contains(k)) {
                    synchronized(sAbExt) { sAbExt[k] = v }
                    if (v is String) {
                        bundle.putString(k, v)
                    } else if (v != null) {
                        bundle.putString(k, v.toString())
                    }
                }
            }

            Teemo.trackEvent(1, EVENT_SOURCE_APPSFLYER, "channel_af_result", *list.toTypedArray())

            // The broadcast is sent only when at least one non-null AB key was seen and Teemo has
            // a context; otherwise it is skipped without logging.
            if (!bundle.isEmpty) {
                val context = TeemoContext.instance().context
                context?.let {
                    val intent = Intent("com.renvozo.library.abtesting.ACTION_ABTESTING_SET_EXT")
                    intent.putExtras(bundle)
                    LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                }
            }
        }

        // Only the delay differs between the two branches; the job is posted either way and does
        // not check initialization again when it runs.
        if (!Teemo.isInitialized()) {
            JobEngine.scheduler().post(eventJob, NORMAL_JOB_DELAY_TIME_MS)
        } else {
            JobEngine.scheduler().post(eventJob)
        }
    }

    /**
     * Direct deep-link results, tracked with type 1.
     */
    fun onAppsFlyerAppOpenAttribution(resultMap: Map<String, String> = mapOf()) {
        onAppsFlyerChannelAFResult(resultMap, APPSFLYER_TYPE_DIRECT_DEEP_LINK)
    }

    /**
     * Conversion-data results, tracked with type 2.
     */
    fun onAppsFlyerConversionDataSuccess(resultMap: Map<String, Any?> = mapOf()) {
        onAppsFlyerChannelAFResult(resultMap, APPSFLYER_TYPE_DEFERRED_DEEP_LINK)
    }

    /**
     * Tracks channel_af_fail with type "1" through trackAttributionFailure, scheduled the same way
     * as the result callbacks.
     */
    fun onAppsFlyerAttributionFailure(errorMessage: String = "") {
        if (TeemoLog.getLevel() <= Log.DEBUG) {
            TeemoLog.d(TAG, "appsflyer channel fail: $errorMessage")
        }
        val eventJob = Runnable {
            trackAttributionFailure(errorMessage)
        }

        if (!Teemo.isInitialized()) {
            JobEngine.scheduler().post(eventJob, NORMAL_JOB_DELAY_TIME_MS)
        } else {
            JobEngine.scheduler().post(eventJob)
        }
    }

    /**
     * Uses the same event name as the attribution failure but type "2", built inline rather than
     * through the helper.
     */
    fun onAppsFlyerConversionDataFail(errorMessage: String = "") {
        if (TeemoLog.getLevel() <= Log.DEBUG) {
            TeemoLog.d(TAG, "appsflyer channel fail: $errorMessage")
        }

        val eventJob = Runnable {
            Teemo.trackEvent(
                1, EVENT_SOURCE_APPSFLYER, "channel_af_fail",
                EventParam.Param("type", "2"),
                EventParam.Param("message", errorMessage)
            )
        }

        if (!Teemo.isInitialized()) {
            JobEngine.scheduler().post(eventJob, NORMAL_JOB_DELAY_TIME_MS)
        } else {
            JobEngine.scheduler().post(eventJob)
        }
    }

    private fun trackAttributionFailure(errorMessage: String) {
        Teemo.trackEvent(
            1,
            EVENT_SOURCE_APPSFLYER,
            "channel_af_fail",
            EventParam.Param("type", "1"),
            EventParam.Param("message", errorMessage)
        )
    }

    /**
     * 预初始化，并启用 gid 预获取与可用网络检查
     */
    fun preInit() {
        // Pre-initializes the context first, then enables gid pre-link and active-network checks.
        TeemoContext.preInit()
        setGidPreLink(true)
        setCheckActiveNetwork(true)
    }

    /**
     * 设置是否检查可用网络
     * @param isCheck true - 检查；false - 不检查
     */
    fun setCheckActiveNetwork(isCheck: Boolean) {
        DeviceUtil.NetworkUtil.setCheckActiveNetwork(isCheck)
    }

    /**
     * 设置是否启用服务端预获取 gid
     *
     * @param isEnable 是否启用服务端预获取 gid
     */
    fun setGidPreLink(isEnable: Boolean) {
        GidServer.setPreLinkGidEnable(isEnable)
    }

    /**
     * 添加网络外部 拦截器
     *
     */
    fun addInterceptor(vararg interceptors: Interceptor?) {
        NetworkFactory.addInterceptor(*interceptors)
    }

    /**
     * 移除网络外部 拦截器
     *
     */
    fun removeInterceptor(vararg interceptors: Interceptor?) {
        NetworkFactory.removeInterceptor(*interceptors)
    }

    /**
     * 添加外部 网络拦截器
     *
     */
    fun addNetworkInterceptor(vararg networkInterceptors: Interceptor?) {
        NetworkFactory.addNetworkInterceptor(*networkInterceptors)
    }


    /**
     * 移除外部 网络拦截器
     *
     */
    fun removeNetworkInterceptor(vararg networkInterceptors: Interceptor?) {
        NetworkFactory.removeNetworkInterceptor(*networkInterceptors)
    }

    /**
     * 清除外部 拦截器
     *
     */
    fun clearAllInterceptor() {
        NetworkFactory.clearAllInterceptor()
    }

    //遍历当前进程名 如果是Teemo需要的进程名则return true
    fun isExtraReportProcess(context: Context): Boolean = AppUtil.getCurrentProcessName(context).contains(":teemo.ser")

    /**
     * Returns true only after writing appExtraInfo through IoUtil.mmapSetFileString to
     * filesDir/tm_f_ex_app_i. It returns false, after logging which piece was missing, when either
     * the TeemoContext instance or its Android context is null.
     */
    fun syncSetAppExitExtraInfo(appExtraInfo: String): Boolean {
        val context = TeemoContext.instance()
        val msg: String
        if (context == null) {
            msg = "teemo is not ready tctx"
        } else {
            val c = context.context
            if (c != null) {
                // Locking on the ProcessExitMonitor class object serializes this write with any
                // other code that synchronizes on the same class.
                synchronized(ProcessExitMonitor::class.java) {
                    val file = File(c.filesDir, "tm_f_ex_app_i")
                    IoUtil.mmapSetFileString(file, appExtraInfo)
                }
                return true
            }
            msg = "teemo is not ready ctx"
        }
        TeemoLog.d(TAG, msg)
        return false
    }

    //遍历当前进程名 如果是Teemo需要的进程名则return true
    fun isExtraReportProcess(processName: String): Boolean = processName.contains(":teemo.ser")

    /**
     * 设置外部的网络工具
     */
    fun setExternalNetworkTool(iNetExternalTool: INetExternalTool?) {
        // Applied asynchronously on DefaultJobEngine's scheduler, so the tool may not be set yet
        // when this method returns.
        DefaultJobEngine.scheduler().post(Runnable {
            NetworkFor5GUtil.setExternalNetworkTool(iNetExternalTool)
        })
    }
}
