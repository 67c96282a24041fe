package com.lormeren.video.business.eraser

import billing.model.ProductListsData

/** No-op boolean callback, map entry formatter or product data mapper, selected by [kind]. */
class EraserSettingsMapper(val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                arg as Boolean
                Unit
            }
            1 -> {
                // Example: key "a" and value "b" give "a=b"; a non-String or null key or value
                // throws.
                val entry = arg as Map.Entry<*, *>
                (entry.key as String) + "=" + (entry.value as String)
            }
            else -> {
                val data = arg as ProductListsData.RedEnvelopePromotionInner
                // Only this branch needs a ProductListsData argument.
                data.productId
            }
        }
    }
}
