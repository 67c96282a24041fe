package proxy

import com.renvozo.iab.googlepay.internal.util.LogUtils
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Wraps a callback so that every answer it gets is logged under the name of the query that asked
 * for it, then handed on unchanged.
 */
object CallbackProxy {
    @JvmStatic
    fun wrap(callback: Any, name: String): Any {
        val type = callback.javaClass
        return Proxy.newProxyInstance(type.classLoader, type.interfaces) { _, method, args ->
            LogUtils.log("[$name] ${method.name}(${args?.joinToString() ?: ""})")
            try {
                method.invoke(callback, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
    }
}
