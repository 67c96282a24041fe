package com.lormeren.video.business.eraser

/** No-op boolean callback or `key=value` formatter for map entries, selected by [kind]. */
class EraserEntryFormatter(val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 only checks the argument type.
                arg as Boolean
                Unit
            }
            else -> {
                // Key and value must both be non-null Strings, otherwise the cast throws.
                val entry = arg as Map.Entry<*, *>
                (entry.key as String) + "=" + (entry.value as String)
            }
        }
    }
}
