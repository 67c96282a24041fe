/*
 * Writes "parameter" and "media_profiles" objects into a JSON builder; both mode-0 callbacks used
 * only cast the nested builder, so both stay empty.
 */
package app.cylaro

import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.JsonObjectBuilder

internal class RepairRequestBuilder : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val builder = p1 as JsonObjectBuilder
        builder.putJsonObject("parameter", ParameterConfigurer(0))
        builder.putJsonObject("media_profiles", FullSizeLayoutConfigurer(0))
    }
}
