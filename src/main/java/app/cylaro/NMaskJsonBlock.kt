/*
 * Writes one boolean field, nMask, into a JSON builder, using the value given at construction.
 */
package app.cylaro

import kotlinx.serialization.json.put as putBoolean
import kotlinx.serialization.json.JsonObjectBuilder

internal class NMaskJsonBlock(
    val nMask: Boolean,
): Function1<JsonObjectBuilder, Unit> {

    override fun invoke(p1: JsonObjectBuilder) {
        p1.putBoolean("nMask", nMask)
    }

}
