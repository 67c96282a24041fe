package com.renvozo.lib.videocache3.util

import java.lang.reflect.Method

/**
 * Reflected methods of the platform's close guard (dalvik.system.CloseGuard), with which a cache
 * session reports when it is collected without having been stopped: the factory makes a guard,
 * the setter opens it with the name of the closing call, release warns if still open, close closes.
 * Any of them is null where the platform has no such class.
 */
class CacheMethodHolder(
    val factoryMethod: Method?,
    val setterMethod: Method?,
    val releaseMethod: Method?,
    val closeMethod: Method?
) {
    /** The guard the factory made; null until then. */
    var instance: Any? = null

    companion object {
        private val guardClass: Class<*>? = try {
            Class.forName("dalvik.system.CloseGuard")
        } catch (e: Throwable) {
            null
        }

        private fun method(name: String, vararg types: Class<*>): Method? = try {
            guardClass?.getMethod(name, *types)
        } catch (e: Throwable) {
            null
        }

        @JvmField
        val defaultFactoryMethod: Method? = method("get")

        @JvmField
        val defaultSetterMethod: Method? = method("open", String::class.java)

        @JvmField
        val defaultReleaseMethod: Method? = method("warnIfOpen")

        @JvmField
        val defaultCloseMethod: Method? = method("close")
    }
}
