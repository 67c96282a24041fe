package util.collections

import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics

/**
 * Wrap a [HashMap] into an unmodifiable [Collections.unmodifiableMap] by first copying the map.
 * Note: This will copy the map.
 *
 * @param target the map to copy.
 */
inline fun <K, V> unmodifiableMap(target: HashMap<K, V>): Map<K, V> =
    java.util.Collections.unmodifiableMap(HashMap(target))

/**
 * The returned builder is always empty: value is only null-checked, and str is used only in the
 * exception message.
 */
fun newStringBuilder(value: String?, str: String): StringBuilder {
    // throws a NullPointerException naming the expression when value is null
    Intrinsics.checkNotNullExpressionValue(value, str)
    return StringBuilder()
}
