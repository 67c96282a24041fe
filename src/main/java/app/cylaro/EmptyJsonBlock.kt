/*
 * A JSON builder lambda that writes no fields, so the object it fills keeps whatever it already
 * had.
 */
package app.cylaro

import kotlinx.serialization.json.JsonObjectBuilder

internal class EmptyJsonBlock :
    Function1<JsonObjectBuilder, Unit> {
    override fun invoke(
        p1: JsonObjectBuilder
    ) {
    }
}
