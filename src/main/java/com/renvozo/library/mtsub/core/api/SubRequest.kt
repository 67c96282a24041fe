/*
 * Builds, signs and sends subscription API requests over OkHttp, then delivers the parsed result
 * or an error code to callers on the main scope. A concrete subclass supplies the path,
 * buildParams and getEventName. requestGet, requestPost, subAgencyGet and subAgencyPost launch
 * work on the IO scope, which runs performCallbackRequest or performRequest. Each of those merges
 * createCommonParams with the subclass parameters, adds the signature from signParams, sets the
 * access token header, checks connectivity, executes the call and records statistics. Companion
 * fields hold process-wide state (token, flags, channel, gid, language and country caches) shared
 * by all instances, and each instance captures its token choice when it is constructed.
 */
package com.renvozo.library.mtsub.core.api

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import app.analytics.Logger2
import app.analytics.SubStatistics
import app.account.SystemUtils2
import appcontext.AppContextHolder
import dispatch.AppDispatchers
import network.HttpClientHolder
import billing.model.AgentData
import billing.model.ErrorData2
import billing.model.EventData
import billing.model.FullResponseData
import com.renvozo.library.abtesting.ABTestingManager
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue
import com.renvozo.library.mtsub.core.MTSubLogic
import com.renvozo.library.mtsub.core.gson.GsonUtils
import com.renvozo.library.mtsub.core.net.MTSubscriptionServerException
import com.renvozo.secret.SigEntity
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Base for one endpoint. The apiPath given here is used as the event path, as the signing name
 * (with its first character dropped) and, through buildUrl, as the target.
 */
abstract class SubRequest(apiPath: String) : ApiRequestBase(apiPath) {

    companion object {
        /**
         * Preferred over the account token when not blank. It is read only while an instance is
         * being constructed, so a change applies to requests created afterwards.
         */
        @JvmField
        var cachedToken: String? = null

        /**
         * Copied into tokenEnabled by each new instance. Switching it off stops the Access-Token
         * header and keeps the token out of the signature, but only for instances created later.
         */
        @Volatile
        @JvmField
        var useToken: Boolean = true

        @JvmField
        var channel: String = ""

        /**
         * Lazily filled by RequestIdentity.getGid. An empty value means it has not been resolved
         * yet, so the lookup is tried again on the next call.
         */
        @JvmField
        var gid: String = ""

        /**
         * Cached from the locale tag the first time the device block of createCommonParams runs
         * with this still empty. After that it stays fixed until something reassigns it.
         */
        @JvmField
        var expectedLanguage: String = ""

        /**
         * createCommonParams adds the OS, model, timezone, channel, language and country fields
         * only when this flag is false.
         */
        @JvmField
        var includeDeviceInfo: Boolean = true

        /**
         * Filled from the default locale country on first use. An empty locale country leaves it
         * empty, so the lookup repeats on later requests.
         */
        @JvmField
        var countryCode: String = ""

        /**
         * Joins the server-side A/B codes into a comma-separated string for the client_ab_codes
         * parameter. For example, codes [12, 34] first build "12,34," and the trailing comma is
         * then cut to give "12,34".
         */
        @JvmStatic
        fun getAbCodes(): String {
            val abCodesArray = try {
                val abTestingManager = ABTestingManager.getABTestingServerCommonCodes(AppContextHolder.context, false)
                SystemUtils2.parseAbCodes(abTestingManager)
            } catch (t: Throwable) {
                // Any failure in the lookup or in parsing yields no codes, so an empty string is
                // sent rather than the request failing.
                IntArray(0)
            }
            var abCodes = ""
            for (abCode in abCodesArray) {
                abCodes += "$abCode,"
            }
            // Only trims when at least one code was appended. An empty array gives "" (length 0),
            // and a single code 5 gives "5," which becomes "5".
            if (abCodes.length > 1) {
                abCodes = abCodes.substring(0, abCodes.length - 1)
            }
            Logger2.info("abCode::", abCodes)
            return abCodes
        }

        /**
         * True only when the app reports a logged-in user, the account type is exactly "1" and the
         * id has non-whitespace content.
         */
        @JvmStatic
        fun isValidAccount(accountType: String, accountId: String): Boolean {
            return AppContextHolder.isLoggedIn &&
                accountType == "1" &&
                accountId.isNotBlank()
        }

        /**
         * Runs one request synchronously on the calling thread and ends in exactly one
         * successCallback or failCallback. Early exits report 30405 (no context), 10003 (empty
         * params) or 30404 (offline). A non-zero JSON code reports the server's error_code and
         * message, and any thrown exception reports 10003 with the exception text.
         */
        @JvmStatic
        fun <T> performCallbackRequest(
            request: SubRequest,
            callbackWeak: WeakReference<MTSub.ApiCallback<T>>?,
            callbackReal: MTSub.ApiCallback<T>?,
            clz: Class<T>,
            isPost: Boolean,
            isNewDomain: Boolean
        ) {
            val path = request.apiPath
            val builder = Request.Builder()
            // requestTimeStart measures the whole call. responseTimeStart and responseTimeConsume
            // cover only network execution and stay 0 and null until the call is sent, which the
            // catch block uses to tell how far the request got.
            val requestTimeStart = System.currentTimeMillis()
            var params = HashMap<String, String>()
            var httpResponse: Response? = null
            var responseTimeStart = 0L
            var responseTimeConsume: Long? = null
            try {
                val context = AppContextHolder.context
                if (context == null) {
                    val contextNullParams = hashMapOf("path" to path)
                    try {
                        SubStatistics.trackSdkNotInit(path)
                    } catch (t: Throwable) {
                        Logger2.error("SubRequest", t, "mtsubSdkNotInitEvent failed, path=$path")
                    }
                    request.failCallback(contextNullParams, "30405", "sdk_not_initialized", callbackWeak, callbackReal, 0L)
                    return
                } else {
                    val requestParams = request.buildParams()
                    // An empty parameter map is treated as invalid input and rejected before any
                    // common parameters, signing or network access.
                    if (requestParams.isEmpty()) {
                        request.failCallback(HashMap<String, String>(), "10003", "参数不合法", callbackWeak, callbackReal, 0L)
                        return
                    } else {
                        val commonParams = request.createCommonParams()
                        // Subclass values overwrite common ones with the same key, and null values
                        // are dropped rather than sent.
                        requestParams.forEach { (key, value) -> if (value != null) commonParams[key] = value }
                        // Signing must come after the merge, because the signature covers the
                        // values present at this moment. The sig fields are added afterwards, so
                        // they are not part of what is signed.
                        val sigMap = request.signParams(commonParams)
                        commonParams.putAll(sigMap)
                        params = commonParams
                        if (!isPost) {
                            // If the URL does not parse, httpBuilder is null and its string is
                            // "null". builder.url rejects that, so the catch below reports 10003.
                            val httpUrl = request.buildUrl().toHttpUrlOrNull()
                            val httpBuilder = httpUrl?.newBuilder()
                            for (key in params.keys) {
                                httpBuilder?.addQueryParameter(key, params[key])
                            }
                            builder.url(httpBuilder.toString()).get().build()
                        } else {
                            builder.url(request.buildUrl()).build()
                            ApiRequestBase.addFormParams(builder, params)
                        }
                        request.addAccessTokenHeader(builder)
                        // addAccessTokenHeader is open, so the header is removed here again to
                        // make sure a token-disabled instance never sends it.
                        if (!request.tokenEnabled) {
                            builder.removeHeader("Access-Token")
                        }
                        // 检查网络状态
                        val networkNotWork = try {
                            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val networkInfo = connectivityManager.activeNetworkInfo
                            networkInfo == null || !networkInfo.isConnected
                        } catch (e: Exception) {
                            // Any failure to query connectivity counts as offline, so the request
                            // ends with 30404 instead of being attempted.
                            true
                        }
                        if (networkNotWork) {
                            request.failCallback(HashMap<String, String>(), "30404", "network_not_work", callbackWeak, callbackReal, 0L)
                            return
                        }
                        responseTimeStart = System.currentTimeMillis()
                        var call = HttpClientHolder.client().newCall(builder.build())
                        // With isNewDomain the request is executed through abClient; otherwise the
                        // default client is used.
                        if (isNewDomain) {
                            call = HttpClientHolder.abClient().newCall(builder.build())
                        }
                        httpResponse = call.execute()
                        responseTimeConsume = System.currentTimeMillis() - responseTimeStart
                        // The server can return the A/B codes it applied in this header. They are
                        // passed on before the status is checked, so non-200 responses still
                        // update them.
                        val hitAbCode = httpResponse.header("hit_ab_code")
                        ApiRequestBase.applyAbTestCodes(hitAbCode)
                        val code = httpResponse.code
                        val statisticsData = HashMap<String, String>()
                        statisticsData["path"] = path
                        statisticsData["caller"] = "0"
                        statisticsData["duration_time"] = responseTimeConsume.toString()
                        ApiRequestBase.DurationParams.putDurations(statisticsData, System.currentTimeMillis() - requestTimeStart, responseTimeConsume)
                        statisticsData["msg"] = httpResponse.toString()
                        statisticsData["sub_data"] = params.entries.joinToString(", ") { "${it.key}=${it.value}" }
                        // The same statistics map is tracked with sub-type "0" for every received
                        // response, and again with "1" below when the status is not 200.
                        SubStatistics.trackException("4", "0", statisticsData)
                        if (code != 200) {
                            SubStatistics.trackException("4", "1", statisticsData)
                            // This exception is caught by the catch block of this method and
                            // reported as 10003 with its text. Because responseTimeConsume is
                            // already set, the measured network time is used as the duration.
                            throw MTSubscriptionServerException(code, httpResponse)
                        } else {
                            val response = httpResponse.body
                            if (response == null) {
                                // Durations are written into params, which then serves as the
                                // request data of the tracked event.
                                ApiRequestBase.DurationParams.putDurations(params, System.currentTimeMillis() - requestTimeStart, responseTimeConsume)
                                request.failCallback(params, "10005", "responseBody is null", callbackWeak, callbackReal, responseTimeConsume)
                                return
                            } else {
                                val stringValue = response.string()
                                Logger2.info("response", "url:$path \n params:$params \n response:$stringValue")
                                val responseJson = JSONObject(stringValue)
                                // getInt and getString throw when a field is missing. Those cases
                                // end in the catch block and are reported as 10003.
                                if (responseJson.getInt("code") != 0) {
                                    ApiRequestBase.DurationParams.putDurations(params, System.currentTimeMillis() - requestTimeStart, responseTimeConsume)
                                    request.failCallback(
                                        params,
                                        responseJson.getString("error_code"),
                                        responseJson.getString("message"),
                                        callbackWeak,
                                        callbackReal,
                                        responseTimeConsume
                                    )
                                    return
                                }
                                // FullResponseData types are parsed from the whole body, others from its "data" field
                                val responseData = if (stringValue.contains("data") && !FullResponseData::class.java.isAssignableFrom(clz)) {
                                    GsonUtils.parseToBean(clz, responseJson.getString("data"))
                                } else {
                                    GsonUtils.parseToBean(clz, stringValue)
                                }
                                if (responseData != null) {
                                    ApiRequestBase.DurationParams.putDurations(params, System.currentTimeMillis() - requestTimeStart, responseTimeConsume)
                                    request.successCallback(params, responseData, callbackWeak, callbackReal, responseTimeConsume, stringValue)
                                } else {
                                    ApiRequestBase.DurationParams.putDurations(params, System.currentTimeMillis() - requestTimeStart, responseTimeConsume)
                                    request.failCallback(params, "10003", "parse_data_null", callbackWeak, callbackReal, responseTimeConsume)
                                }
                                return
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                val responseTimeEnd = System.currentTimeMillis()
                val day = responseTimeEnd - requestTimeStart
                // Prefers the measured network time, then the time since sending, then nothing.
                // For example, started at 1000, sent at 1200 and failed at 1500 before a response
                // gives durationTime 300 and day 500. A failure before sending gives durationTime
                // null, so duration_time falls back to 500.
                val durationTime = responseTimeConsume ?: if (responseTimeStart > 0L) {
                    responseTimeEnd - responseTimeStart
                } else {
                    null
                }
                val durationSeconds = durationTime ?: day
                val statisticsData = HashMap<String, String>()
                statisticsData["path"] = path
                statisticsData["caller"] = "0"
                statisticsData["duration_time"] = durationSeconds.toString()
                ApiRequestBase.DurationParams.putDurations(statisticsData, day, durationTime)
                statisticsData["msg"] = e.message.toString()
                // 区分失败场景
                val failScene = when {
                    AppContextHolder.context == null -> "sdk_not_init"
                    e is java.net.SocketTimeoutException -> "network_timeout"
                    e is java.io.IOException -> "network_error"
                    else -> "unknown"
                }
                statisticsData["fail_scene"] = failScene
                try {
                    SubStatistics.trackException("4", "1", statisticsData)
                } catch (t: Throwable) {
                    Logger2.error("SubRequest", t, "statistics failed in catch, path=$path")
                }
                // params may still be the empty map from the start if the failure came before
                // merging. Building a new HashMap gives the durations a separate map to go into.
                params = HashMap(params)
                ApiRequestBase.DurationParams.putDurations(params, day, durationTime)
                request.failCallback(params, "10003", e.toString(), callbackWeak, callbackReal, durationSeconds)
            } finally {
                // Runs on every exit path, including early returns and exceptions, so the response
                // body is always released.
                ApiRequestBase.closeQuietly(httpResponse)
            }
        }

        /**
         * Variant for agency calls that returns an AgentData instead of a typed result. Failures
         * before a response is received arrive as AgentData("", 0, null), and the statistics use
         * caller "1".
         */
        @JvmStatic
        internal fun performRequest(
            request: SubRequest,
            callback: MTSub.ResultCallback,
            isPost: Boolean
        ) {
            val path = request.apiPath
            val builder = Request.Builder()
            val requestTimeStart = System.currentTimeMillis()
            var httpResponse: Response? = null
            try {
                // Parameters, common fields and the signature are built before the context check.
                // createCommonParams and signParams dereference the context with !!, so a null
                // context throws there and ends in the catch block, not at the check below.
                val params = request.buildParams()
                if (params.isEmpty()) {
                    // An empty parameter map gives the empty result without sending anything.
                    callback.onResult(AgentData("", 0, null))
                    return
                } else {
                    val postParams = request.createCommonParams()
                    params.forEach { (key, value) -> if (value != null) postParams[key] = value }
                    val sigMap = request.signParams(postParams)
                    postParams.putAll(sigMap)
                    if (!isPost) {
                        val httpUrl = request.buildUrl().toHttpUrlOrNull()
                        val httpBuilder = httpUrl?.newBuilder()
                        for (key in postParams.keys) {
                            httpBuilder?.addQueryParameter(key, postParams[key])
                        }
                        builder.url(httpBuilder.toString()).get().build()
                    } else {
                        builder.url(request.buildUrl()).build()
                        ApiRequestBase.addFormParams(builder, postParams)
                    }
                    request.addAccessTokenHeader(builder)
                    if (!request.tokenEnabled) {
                        builder.removeHeader("Access-Token")
                    }
                    val context = AppContextHolder.context
                    if (context == null) {
                        callback.onResult(AgentData("", 0, null))
                        return
                    } else {
                        // 检查网络状态
                        val networkNotWork = try {
                            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val networkInfo = connectivityManager.activeNetworkInfo
                            networkInfo == null || !networkInfo.isConnected

                        } catch (e: Exception) {
                            true
                        }
                        if (networkNotWork) {
                            callback.onResult(AgentData("", 0, null))
                            return
                        }
                        val responseTimeStart = System.currentTimeMillis()
                        httpResponse = HttpClientHolder.client().newCall(builder.build()).execute()
                        val hitAbCode = httpResponse.header("hit_ab_code")
                        ApiRequestBase.applyAbTestCodes(hitAbCode)
                        val responseTimeEnd = System.currentTimeMillis()
                        val responseTimeConsume = responseTimeEnd - responseTimeStart
                        val code = httpResponse.code
                        val statisticsData = HashMap<String, String>()
                        statisticsData["path"] = path
                        statisticsData["caller"] = "1"
                        statisticsData["duration_time"] = responseTimeConsume.toString()
                        statisticsData["msg"] = httpResponse.toString()
                        statisticsData["sub_data"] = postParams.entries.joinToString(", ") { "${it.key}=${it.value}" }
                        SubStatistics.trackException("4", "0", statisticsData)
                        if (code != 200) {
                            SubStatistics.trackException("4", "1", statisticsData)
                            // On a non-200 status the callback first receives the status and
                            // headers. The exception thrown next is caught below, which calls the
                            // callback a second time with AgentData("", 0, null).
                            val data = AgentData("", code, httpResponse.headers)
                            callback.onResult(data)
                            throw MTSubscriptionServerException(code, httpResponse)
                        } else {
                            val response = httpResponse.body
                            // A 200 response without a body returns without invoking the callback.
                            if (response != null) {
                                // The !! throws when parsing yields null. That ends in the catch
                                // block, which delivers the empty AgentData.
                                val data = GsonUtils.parseToBean(Any::class.java, response.string())!!
                                val agentData = AgentData(data, code, httpResponse.headers)
                                callback.onResult(agentData)
                            }
                            return
                        }
                    }
                }
            } catch (e: Exception) {
                val requestTimeEnd = System.currentTimeMillis()
                val day = requestTimeEnd - requestTimeStart
                val statisticsData = HashMap<String, String>()
                statisticsData["path"] = path
                statisticsData["caller"] = "1"
                statisticsData["duration_time"] = day.toString()
                statisticsData["msg"] = e.message.toString()
                SubStatistics.trackException("4", "1", statisticsData)
                val data = AgentData("", 0, null)
                callback.onResult(data)
            } finally {
                ApiRequestBase.closeQuietly(httpResponse)
            }
        }
    }

    /**
     * Captured once per instance, so toggling useToken later does not affect a request that has
     * already been created.
     */
    val tokenEnabled: Boolean = useToken

    /**
     * Resolved at construction: a non-blank cachedToken wins. Otherwise the account token is used
     * if it is non-blank, and an exception from the account lookup yields null.
     */
    val accessToken: String? = cachedToken?.takeIf { it.isNotBlank() } ?: try {
        MTAccount.getAccessToken()?.takeIf { it.isNotBlank() }
    } catch (t: Throwable) {
        null
    }

    /**
     * Open so a subclass can override the value sent as client_enable_iab_unum.
     */
    open fun isIabEnabled(): Boolean = AppContextHolder.iabEnabled

    /**
     * Signs the current values of paramsMap, in the map's iteration order, with the access token
     * appended last when tokens are enabled. It returns only sig, sigVersion and sigTime, which
     * the caller must merge into the same map it sends.
     */
    fun signParams(paramsMap: HashMap<String, String>): HashMap<String, String> {
        val paramsList = ArrayList<String>(paramsMap.values)
        val accessToken = if (tokenEnabled) accessToken?.takeIf { it.isNotBlank() } else null
        if (accessToken != null) {
            paramsList.add(accessToken)
        }

        // Drops the first character of the path, so "/v2/foo" is signed as "v2/foo". An empty
        // apiPath would throw here.
        val apiName = apiPath.substring(1, apiPath.length)
        val paramsArray = paramsList.toTypedArray()
        val sigEntity = SigEntity.generatorSig(apiName, paramsArray, "YOUR_SIG_APP_ID", AppContextHolder.context!!)
        val hashMap = HashMap<String, String>()
        hashMap["sig"] = sigEntity.sig
        hashMap["sigVersion"] = sigEntity.sigVersion
        hashMap["sigTime"] = sigEntity.sigTime
        return hashMap
    }

    /**
     * Fields sent with every request. The device and locale group further down is added only when
     * includeDeviceInfo is false. The map it returns is new on each call, and the callers then
     * merge subclass parameters into it.
     */
    fun createCommonParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["client_os_type"] = "1"
        params["client_app_id"] = AppContextHolder.context!!.packageName
        params["client_app_version"] = SystemUtils2.getAppVersionName(AppContextHolder.context)
        params["client_sdk_version"] = "7.8.5"
        params["client_ui_version"] = "7.8.5"

        // Sent as "1" or "0" depending on isIabEnabled, which subclasses may override.
        params["client_enable_iab_unum"] = if (isIabEnabled()) "1" else "0"
        val sGid = RequestIdentity.getGid()
        Logger2.info("createCommonParams", "sGid:$sGid")
        params["client_gnum"] = sGid
        // The GOOGLE channel maps to platform "3" and every other channel to "1".
        if (MTSubLogic.channel == MTSubAppOptions.Channel.GOOGLE) {
            params["client_platform"] = "3"
        } else {
            params["client_platform"] = "1"
        }
        params["client_ab_codes"] = getAbCodes()
        if (!includeDeviceInfo) {
            params["client_os_version"] = Build.VERSION.RELEASE
            params["client_model"] = Build.MODEL
            var clientTimezone: String? = null
            var isUseTeemo = false
            try {
                // The analytics timezone helper is used only while SystemUtils2.enabled is true.
                // If it throws once, the flag is turned off for the whole process, and later
                // requests go straight to the fallback.
                if (SystemUtils2.enabled) {
                    clientTimezone = AppUtil.getTimeZoneGMT()
                    isUseTeemo = true
                }
            } catch (t: Throwable) {
                SystemUtils2.enabled = false
            }
            if (!isUseTeemo) {
                clientTimezone = null
                try {
                    val defaultTimeZone = TimeZone.getDefault()
                    if (defaultTimeZone != null) {
                        // Fallback format: an offset of +8 hours is written as "GMT+08:00". If
                        // this also fails, the timezone stays null.
                        val dateFormat = SimpleDateFormat("'GMT'XXX")
                        dateFormat.timeZone = defaultTimeZone
                        clientTimezone = dateFormat.format(Date())
                    }
                } catch (t: Throwable) {
                }
            }
            // the timezone may still be null and is stored as it is
            @Suppress("UNCHECKED_CAST")
            val nullableParams = params as HashMap<String, String?>
            nullableParams["client_timezone"] = clientTimezone
            params["client_channel"] = channel

            // The country is cached in the companion the first time it is needed. An empty locale
            // country is stored as is and looked up again next time.
            if (TextUtils.isEmpty(countryCode)) {
                var localeCountry = ""
                try {
                    localeCountry = Locale.getDefault().country
                } catch (t: Throwable) {
                }
                countryCode = localeCountry
            }
            params["client_language"] = SystemUtils2.getLocaleTag()
            // Unlike client_language, which is read fresh on every call, the expected language
            // keeps the first locale tag seen until it is reassigned.
            if (TextUtils.isEmpty(expectedLanguage)) {
                expectedLanguage = SystemUtils2.getLocaleTag()
            }
            params["client_country_code"] = countryCode
            params["client_expected_language"] = expectedLanguage
            // The registered country is sent only when it is non-empty.
            if (AppContextHolder.getRegisterCountryCode().isNotEmpty()) {
                params["client_register_country_code"] = AppContextHolder.getRegisterCountryCode()
            }
        }
        return params
    }

    /**
     * Tracks a failure event (status 1) under the raw errorCode, maps known server codes to client
     * codes, and delivers the result on the main scope. The statistics call is guarded, so a
     * tracking failure cannot stop the callback.
     */
    fun <T> failCallback(
        request: HashMap<String, String>,
        errorCode: String,
        failInfo: String,
        callbackWeak: WeakReference<MTSub.ApiCallback<T>>?,
        callbackReal: MTSub.ApiCallback<T>?,
        responseTimeConsume: Long
    ) {
        try {
            SubStatistics.trackEventData(
                EventData(
                    this.getEventName(),
                    1,
                    errorCode,
                    failInfo,
                    request,
                    responseTimeConsume,
                    ""
                )
            )
        } catch (t: Throwable) {
            Logger2.error("SubRequest", t, "failCallback statistics error, code=$errorCode, info=$failInfo")
        }

        // Only the listed server codes are translated, for example "B4001" becomes "30005". Every
        // other code, including client codes such as 30404 or 10003, passes through unchanged.
        val finalCode = when (errorCode) {
            "A0100" -> "30001"
            "A0101" -> "30002"
            "B0200" -> "30003"
            "B0201" -> "30004"
            "B0202" -> "30907"
            "B4001" -> "30005"
            "B4002" -> "30006"
            "B4003" -> "30007"
            "B4004" -> "30008"
            "B4005" -> "30009"
            "B0906" -> "30906"
            else -> errorCode
        }

        // Delivery goes to both references when both are present. A weak reference whose target
        // has been collected is logged and gets no callback.
        AppDispatchers.mainScope().launch {
            if (callbackWeak != null && callbackWeak.get() == null) {
                Logger2.info("SubRequest", "failCallback->callbackWeak.get() == null, code=$errorCode")
            }
            callbackWeak?.get()?.onFailed2(ErrorData2(finalCode, failInfo))
            callbackReal?.onFailed2(ErrorData2(finalCode, failInfo))
        }
    }

    /**
     * Request.Builder.header returns the builder, so whenever a non-blank token is available and
     * enabled, the header is set and the method returns. In every other case, any existing
     * Access-Token header is removed.
     */
    open fun addAccessTokenHeader(requestBuilder: Request.Builder) {
        val accessToken = if (tokenEnabled) accessToken?.takeIf { it.isNotBlank() } else null
        if (accessToken != null && requestBuilder.header("Access-Token", accessToken) != null) {
            return
        }
        requestBuilder.removeHeader("Access-Token")
    }

    /**
     * Fire-and-forget: the request runs on the IO scope, and the callback is invoked from that
     * thread, not switched to the main scope.
     */
    internal fun subAgencyGet(callback: MTSub.ResultCallback) {
        AppDispatchers.ioScope.launch {
            performRequest(this@SubRequest, callback, false)
        }
    }

    internal fun subAgencyPost(callback: MTSub.ResultCallback) {
        AppDispatchers.ioScope.launch {
            performRequest(this@SubRequest, callback, true)
        }
    }

    /**
     * If the callback reports isHandled, only a weak reference is kept, so the request does not
     * keep the callback's owner alive and a collected callback is silently skipped. Otherwise a
     * strong reference is kept. An Error thrown by isHandled counts as false.
     */
    fun <T> requestGet(callback: MTSub.ApiCallback<T>, clz: Class<T>) {
        val hasCallback = try {
            callback.isHandled()
        } catch (e: java.lang.Error) {
            false
        }
        if (hasCallback) {
            val callbackWeak = WeakReference(callback)

            AppDispatchers.ioScope.launch {
                performCallbackRequest(this@SubRequest, callbackWeak, null, clz, isPost = false, isNewDomain = false)
            }
        } else {
            AppDispatchers.ioScope.launch {
                performCallbackRequest(this@SubRequest, null, callback, clz, isPost = false, isNewDomain = false)
            }
        }
    }

    /**
     * Same reference choice as requestGet, but sends a form POST. isNewDomain selects the A/B HTTP
     * client.
     */
    fun <T> requestPost(callback: MTSub.ApiCallback<T>, clz: Class<T>, isNewDomain: Boolean) {
        val hasCallback = try {
            callback.isHandled()
        } catch (e: java.lang.Error) {
            false
        }
        if (hasCallback) {
            val callbackWeak = WeakReference(callback)

            AppDispatchers.ioScope.launch {
                performCallbackRequest(this@SubRequest, callbackWeak, null, clz, isPost = true, isNewDomain = isNewDomain)
            }
        } else {
            AppDispatchers.ioScope.launch {
                performCallbackRequest(this@SubRequest, null, callback, clz, isPost = true, isNewDomain = isNewDomain)
            }
        }
    }

    /**
     * Tracks a success event (status 0) that includes the raw response body, then delivers the
     * parsed data on the main scope. The weak and strong references follow the same rules as in
     * failCallback.
     */
    fun <T> successCallback(
        request: HashMap<String, String>,
        responseData: T,
        callbackWeak: WeakReference<MTSub.ApiCallback<T>>?,
        callbackReal: MTSub.ApiCallback<T>?,
        responseTimeConsume: Long,
        data: String
    ) {
        try {
            SubStatistics.trackEventData(
                EventData(
                    this.getEventName(),
                    0,
                    "",
                    "",
                    request,
                    responseTimeConsume,
                    data
                )
            )
        } catch (t: Throwable) {
            Logger2.error("SubRequest", t, "successCallback statistics error")
        }

        AppDispatchers.mainScope().launch {
            if (callbackWeak != null && callbackWeak.get() == null) {
                Logger2.info("SubRequest", "successCallback->callbackWeak.get() == null")
            }
            callbackWeak?.get()?.onCallback(responseData)
            callbackReal?.onCallback(responseData)
        }
    }

    /**
     * Name under which each success or failure event of this request is tracked.
     */
    abstract fun getEventName(): String

    object RequestIdentity {
        @JvmStatic
        fun getMerchantId(): Long {
            return try {
                ACValue.merchantId
            } catch (t: Throwable) {
                Logger2.log(5, "getMerchantId", t, "")
                100000L
            }
        }

        /**
         * Returns the cached gid, or resolves it from the analytics SDK first and then from
         * GidServer, caching the first non-empty value in the companion.
         */
        @JvmStatic
        fun getGid(): String {
            if (gid.isNotEmpty()) {
                return gid
            }
            gid = try {
                Teemo.getGid() ?: ""
            } catch (t: Throwable) {
                ""
            }
            // The second source is asked only when the first yields nothing. A failure there is
            // logged and leaves gid empty.
            if (gid.isEmpty()) {
                try {
                    gid = GidServer.getGid(AppContextHolder.context) ?: ""
                } catch (t: Throwable) {
                    Logger2.error("Throwable", t, t.toString())
                }
            }
            // The resolved value, empty or not, is also published to AppContextHolder. This only
            // happens on calls that found the cache empty.
            AppContextHolder.cachedGid = gid
            return gid
        }
    }
}
