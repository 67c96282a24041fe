/*
 * Fetches the product configuration from the server, parses it, and keeps the result in memory:
 * per-function subscription configs, a sub-currency switch, a T3 country-level flag and a
 * forced-upgrade config. fetchProductConfig is the single loading path. It runs from
 * onLoadInitialData, from getSubscriptionFunction before each lookup, and in the background from
 * shouldGateOnboardingWithPaywall while the switch is unknown. A mutex serializes the network
 * call, and the loaded flag together with the stored country code decides whether a later call can
 * skip it. The switch is also written to a preferences store, so a failed fetch can fall back to
 * the last saved value.
 */
package com.lormeren.video.data.repository

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.config.getConfigModule
import threading.ThreadDispatchers as AppGlobals
import androidx.datastore.preferences.core.intPreferencesKey
import buildinfo.BuildInfo
import buildinfo.BuildInfoHolder
import com.lormeren.video.business.devil.DevilRepository
import com.lormeren.video.business.devil.debugenv.DebugEnvPreferences
import com.lormeren.video.business.subscription.SubscriptionFunction
import com.lormeren.video.business.subscription.SubscriptionFunctionConfig
import com.lormeren.video.business.subscription.SubscriptionPricingUnit
import com.lormeren.video.data.datasource.api.ProductConfigApi
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.utils.LanguageUtil
import com.lormeren.video.utils.LocationUtils
import com.google.gson.annotations.SerializedName
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.mtsub.MTSub
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.observeBooleanByName
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.setValue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.logger as ioLogger

/**
 * 商品配置仓库
 *
 * 负责拉取和缓存商品配置（国家级别、订阅功能编码等），
 * 通过 [SubscriptionFunction] 解析各功能对应的订阅商品编码。
 *
 * 首次调用会触发网络拉取。
 */
class ProductConfigRepository(
    private val context: Context,
    private val productConfigApi: ProductConfigApi,
    private val debugEnvPreferences: DebugEnvPreferences,
    private val commonDisposablePreferences: FlagPreferences,
    devilRepository: DevilRepository,
) : BaseRepository("product_config", 1) {

    /**
     * Becomes true only after a response parses. While it is false, every fetchProductConfig call
     * goes through the lock and hits the network again, so a failed fetch is retried on the next
     * call.
     */
    private var loaded = false

    /** 已生效配置的国家码（调试覆盖未变时复用内存中的 [configs]） */
    private var countryCode: String? = null

    /** 订阅货币开关（服务端下发，或本地缓存的值） */
    @Volatile
    var subCurrencyEnable: Int? = null
        /**
         * Written only inside the locked section of fetchProductConfig; null means no fetch
         * attempt has completed yet, either from the server or from the saved fallback.
         */
        private set

    /** 按功能代码 → 变体编码映射查找订阅配置 */
    @Volatile
    private var configs: Map<String, Map<String, SubscriptionFunctionConfig>> = emptyMap()

    /**
     * Stays null until a parsed response arrives; a response without country_level also leaves it
     * null.
     */
    private val t3Flow = MutableStateFlow<Boolean?>(null)

    /** 国家等级是否包含 T3，未加载时为 null。 */
    val t3StateFlow: StateFlow<Boolean?> = t3Flow.asStateFlow()

    /**
     * Receives the parsed forced_upgrade only when its force equals 1; any other value or a
     * missing entry leaves null.
     */
    private val forcedUpgradeFlow = MutableStateFlow<ForcedUpgradeConfig?>(null)

    /** 需要强制升级时的配置，否则为 null。 */
    val forcedUpgradeStateFlow: StateFlow<ForcedUpgradeConfig?> = forcedUpgradeFlow.asStateFlow()

    /**
     * Serializes fetchProductConfig so concurrent callers wait for one request instead of each
     * calling the API.
     */
    private val mutex = Mutex()
    /**
     * Lets shouldGateOnboardingWithPaywall launch its background fetch at most once per repository
     * instance, even if that fetch fails.
     */
    private val initStarted = AtomicBoolean(false)

    /* **********************************************************************************************
     * public API
     ********************************************************************************************** */

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // Loads the config as part of the repository's initial data load, after the base class has
        // done its own step.
        fetchProductConfig()
    }

    suspend fun getSubscriptionFunction(baseCode: String, subCode: String?): SubscriptionFunction {
        // Without a variant code there is nothing to look up, so the base code is returned and no
        // fetch is made.
        if (subCode.isNullOrBlank()) return SubscriptionFunction(baseCode, biz = subCode)
        // Fills configs when needed; if the fetch does not parse, configs keeps its previous
        // content and the lookup below falls back.
        fetchProductConfig()

        val config = if (subCode.isNotBlank()) configs[baseCode]?.get(subCode) else null
        if (config != null) {
            // 获取 newCode（去掉首尾空格之后判断不为空）
            val findCode = config.newCode?.trim()?.takeIf { it.isNotEmpty() }
            // A blank or whitespace-only newCode counts as absent, so the base-code result is
            // returned instead.
            if (findCode != null) {
                // 计价模式由服务端 count_way 决定（4=时长, 其他=次）
                val countWay = config.countWay
                // Example: count_way 4 gives SECONDS; count_way 1 or a missing count_way gives
                // TIMES.
                val priceUnit = if (countWay != null && countWay == 4) {
                    SubscriptionPricingUnit.SECONDS
                } else {
                    SubscriptionPricingUnit.TIMES
                }
                // duration_unit 直接取服务端返回的值，缺失时为 1.0
                val priceUnitValue = config.durationUnit ?: 1.0

                // Example: newCode "abc", count_way 4 and duration_unit 2.5 give function code
                // "abc" priced in SECONDS with unit 2.5.
                return SubscriptionFunction(
                    baseCode = baseCode,
                    functionCode = findCode,
                    pricingUnit = priceUnit,
                    durationUnit = priceUnitValue,
                    biz = subCode,
                )
            }
        }
        // Reached when the base or variant code has no entry or its newCode is blank; the caller
        // gets the base code with the variant kept as biz.
        return SubscriptionFunction(baseCode, biz = subCode)
    }

    /**
     * 拉取商品配置并解析，结果缓存在内存中；国家码未变且已加载时直接返回
     */
    private suspend fun fetchProductConfig() {
        // Fast path without the lock: once loaded, a null override or an unchanged country code
        // skips the fetch.
        val effectiveCountryCode = resolveDebugCountryCode()
        if (loaded && (effectiveCountryCode == null || countryCode == effectiveCountryCode)) {
            getConfigModule()
            return
        }
        mutex.withLock {
            // The override takes precedence; otherwise the device location's country code goes
            // into the request.
            val newCountryCode = resolveDebugCountryCode() ?: LocationUtils.countryCode
            // Rechecks loaded under the lock, so callers that queued while another fetch succeeded
            // return without a second request.
            if (loaded) {
                getConfigModule()
                getConfigModule()
                return
            }
            // Cached configs belong to the previous country and are cleared before the new
            // request.
            if (countryCode != newCountryCode) configs = emptyMap()
            val configPramas = buildRequestParams(newCountryCode)
            // 获取调试测试开关，当为 true 的时候使用测试环境
            val useTestEnv =
                debugEnvPreferences.datastore.observeBooleanByName("api_sdk_test_env", false).first()
            // The API call runs on the IO dispatcher. A null body skips parsing, and both that and
            // a response the parser rejects leave parsed null.
            val parsed = withContext(Dispatchers.IO) { productConfigApi.fetchProductConfig(useTestEnv, configPramas) }?.let { config ->
                ConfigParser.parse(config)
            }
            val switchEnable = parsed?.subCurrencyEnable
            // A server value is saved so a later failed fetch can reuse it; otherwise the saved
            // value is read, with 1 passed as the default.
            if (switchEnable != null) {
                // 配置解析到值的时候存入本地
                commonDisposablePreferences.dataStore.setValue(intPreferencesKey("sub_currency_enable"), switchEnable)
                subCurrencyEnable = switchEnable
            } else {
                // 当前解析没有获取到值时直接从本地获取
                subCurrencyEnable = commonDisposablePreferences.dataStore.requireValue(intPreferencesKey("sub_currency_enable"), 1)
            }
            // Only a parsed response marks the repository loaded and records the country code, so
            // a failure leads to a retry on the next call.
            if (parsed != null) {
                configs = parsed.functionCodes.toMap()
                countryCode = newCountryCode
                loaded = true
                // Example: country_level "T1,T3" gives true, "T2" gives false, and a missing
                // country_level gives null.
                val t3Mode = parsed.countryLevel?.contains("T3")
                val forceUpgradeConfig = parsed.forcedUpgrade?.takeIf { it.force == 1 }
                t3Flow.value = t3Mode
                forcedUpgradeFlow.value = forceUpgradeConfig
                ioLogger().debug("product_config") {
                    """
                            product_config data = $parsed
                             subCurrencyEnable = $switchEnable
                             t3Mode = $t3Mode
                             forcedUpgradeConfig = $forceUpgradeConfig
                    """.trimIndent()
                }
            } else {
                ioLogger().warn("product_config") { "product_config empty data, subCurrencyEnable = $switchEnable" }
            }
            // Runs after every fetch attempt that gets this far and uses only the server value, so
            // a failed parse passes false even when the saved switch is 1.
            MTSub.setBillingClientReadyInterrupt(switchEnable == 1)
        }
    }

    /**
     * 订阅货币开关为 0 时返回 true；
     * 开关未知时在后台触发一次配置拉取，并返回 false
     */
    fun shouldGateOnboardingWithPaywall(): Boolean {
        // compareAndSet lets only the first caller that sees an unknown switch launch the fetch;
        // this call does not wait for the result.
        if (subCurrencyEnable == null && initStarted.compareAndSet(false, true)) {
            // Failures are caught and dropped; because initStarted stays true, later calls do not
            // retry from here.
            AppGlobals.scope.launch { runCatching { fetchProductConfig() } }
        }
        // Example: switch 0 gives true, 1 gives false, and unknown (null) gives false.
        return subCurrencyEnable?.let { it == 0 } ?: false
    }

    /* **********************************************************************************************
    * private
    ********************************************************************************************** */

    /**
     * 构建配置请求的query参数
     */
    private fun buildRequestParams(countryCode: String): Map<String, String> {
        // Build info is created once and shared through BuildInfoHolder; the class lock keeps two
        // threads from building it at the same time.
        val buildInfo = synchronized(BuildInfoHolder::class.java) {
            if (BuildInfoHolder.buildInfo == null) {
                val resources = context.resources
                // 资源为空时使用空字符串
                fun readString(id: Int): String = resources.getString(id).let { if (TextUtils.isEmpty(it)) "" else it }
                BuildInfoHolder.buildInfo = BuildInfo(
                    readString(2131887170),
                    readString(2131887169),
                    readString(2131887171),
                    readString(2131887172),
                )
            }
            // Non-null here because the block above assigns it whenever it is missing.
            BuildInfoHolder.buildInfo!!
        }
        getConfigModule()
        // lang and language carry the same value, and country_code is the code resolved under the
        // lock by the caller.
        return mapOf(
            "build" to buildInfo.build.toString(),
            "channel" to (BuildInfoHolder.getChannel(context) ?: ""),
            "client_id" to "YOUR_CLIENT_ID",
            "country_code" to countryCode,
            "gid" to (Teemo.getGid() ?: ""),
            "lang" to LanguageUtil.getLanguage(context, true),
            "language" to LanguageUtil.getLanguage(context, true),
            "model" to Build.MODEL, "os_type" to "android",
            "os_version" to Build.VERSION.RELEASE,
            "client_version" to "2.2.3",
        )
    }

    /**
     * 调试面板注入的国家码，未注入时返回 null
     */
    private suspend fun resolveDebugCountryCode(): String? {
        getConfigModule()
        return null
    }

    /**
     * 解析响应体，提取子货币开关、国家等级、强制升级、功能编码等（容错：code != 0、data 缺失或解析失败返回 null）
     */
    private object ConfigParser {
        /**
         * Example: {"code":0,"data":{}} yields a config with every field null and an empty
         * functionCodes map, while {"code":1} or malformed JSON yields null.
         */
        fun parse(json: String): ParsedProductConfig? {
            val resp = GsonUtils.fromJsonNoException<ProductConfigResponse>(json, ProductConfigResponse::class.java)
            // code != 0 表示服务端返回错误
            if (resp?.code != 0) return null
            val data = resp.data ?: return null
            return ParsedProductConfig(
                subCurrencyEnable = data.switch?.subCurrency?.enable,
                countryLevel = data.countryLevel,
                forcedUpgrade = data.forcedUpgrade,
                functionCodes = data.functionCodes ?: emptyMap(),
            )
        }
    }

    /**
     * 子货币配置开关。
     */
    data class SubCurrency(
        @SerializedName("enable") val enable: Int,
    )

    /**
     * 服务端返回的开关配置。
     *
     * @property subCurrency 子货币开关；字段缺失时为 null
     */
    data class ConfigSwitch(
        @SerializedName("sub_currency") val subCurrency: SubCurrency?,
    )

    /**
     * 服务端 `data` 对象，承载开关、国家等级、强制升级和功能编码映射。
     *
     * 所有字段均可缺失：服务端不保证每次下发完整内容。
     *
     * @property switch 开关配置
     * [ConfigSwitch]
     * @property countryLevel 国家等级描述字符串，包含 `"T3"` 表示 T3 链路
     * @property forcedUpgrade 强制升级配置（force=1 时生效）
     * [ForcedUpgradeConfig]
     * @property functionCodes 功能名→变体码→配置的嵌套映射
     * [SubscriptionFunctionConfig]
     */
    data class ConfigData(
        @SerializedName("switch") val switch: ConfigSwitch?,
        @SerializedName("country_level") val countryLevel: String?,
        @SerializedName("forced_upgrade") val forcedUpgrade: ForcedUpgradeConfig?,
        // 功能名 -> 变体码 -> 配置
        @SerializedName("function_code") val functionCodes: Map<String, Map<String, SubscriptionFunctionConfig>>?,
    )

    /**
     * 商品配置接口原始响应结构。
     *
     * 响应格式：`{"code": 0, "data": {...}}`。
     * `code=0` 表示成功，非 0 表示服务端错误（parser 返回 null）。
     *
     * @property code 错误码，`0`=成功，非 0=服务端错误
     * @property data 响应数据，可能缺失
     */
    data class ProductConfigResponse(
        @SerializedName("code") val code: Int,
        @SerializedName("data") val data: ConfigData?,
    )

    /**
     * Flattened result of ConfigParser; unlike in ConfigData, functionCodes is never null, so
     * callers can convert it without a null check.
     */
    internal data class ParsedProductConfig(
        val subCurrencyEnable: Int?,
        val countryLevel: String?,
        val forcedUpgrade: ForcedUpgradeConfig?,
        val functionCodes: Map<String, Map<String, SubscriptionFunctionConfig>>,
    )
}
