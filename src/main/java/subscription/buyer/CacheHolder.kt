package subscription.buyer

import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registered window configs of the subscription SDK, keyed by scene key + app id (the default
 * config under DEFAULT_LOCAL_CACHE_KEY). Callers reach the same few stores under the names they
 * use: serveConfigs = configCache = cacheMap = configMap = serveCache = windowConfigs,
 * localCache = themePathCache, payCallbackCache = callbackMap, keyCache = sceneNames, and the
 * default key under defaultKey, defaultConfigKey and configKey.
 */
object CacheHolder {
    const val DEFAULT_LOCAL_CACHE_KEY = "mtsub_default_config"

    @JvmField
    val serveConfigs = ConcurrentHashMap<String, MTSubWindowConfigForServe>()

    /** Theme style resource of each registered scene key. */
    @JvmField
    val localCache = ConcurrentHashMap<String, Int>()

    /** Window callbacks registered with the configs, by scene key + app id. */
    @JvmField
    val payCallbackCache = ConcurrentHashMap<String, MTSubPayWindowKt.PayCallback>()

    /** Scene keys registered so far. */
    @JvmField
    val keyCache = CopyOnWriteArraySet<String>()

    /** Set once the SDK's URL handler is registered. */
    @JvmField
    val needIniUrl = AtomicBoolean(false)

    val configCache get() = serveConfigs
    val cacheMap get() = serveConfigs
    val configMap get() = serveConfigs
    val serveCache get() = serveConfigs

    /** The same map, for callers that store and read untyped entries. */
    @Suppress("UNCHECKED_CAST")
    val windowConfigs: ConcurrentHashMap<Any, Any>
        get() = serveConfigs as ConcurrentHashMap<Any, Any>

    val themePathCache get() = localCache
    val callbackMap get() = payCallbackCache
    val sceneNames get() = keyCache

    const val defaultKey = DEFAULT_LOCAL_CACHE_KEY
    const val defaultConfigKey = DEFAULT_LOCAL_CACHE_KEY
    const val configKey = DEFAULT_LOCAL_CACHE_KEY
}
