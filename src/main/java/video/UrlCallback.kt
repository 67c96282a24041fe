/*
 * Stores each URL it receives into the shared reference, replacing any earlier value.
 */
package video

import kotlin.jvm.internal.Ref

/**
 * 缓存地址回调
 */
class UrlCallback(private val resultRef: Ref.ObjectRef<String?>) : (String) -> Unit {
    override fun invoke(url: String) {
        resultRef.element = url
    }
}
