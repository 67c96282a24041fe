/*
 * Writes the field nMask with the boolean value true into the given JSON object builder.
 */
package com.nordadex.kmp.remove.bg

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

internal class NMaskBlock(customParams: RemoveVideoBg.CustomParams) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put("nMask", true)
    }
}
