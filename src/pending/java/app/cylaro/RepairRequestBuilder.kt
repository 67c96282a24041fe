package app.cylaro

import app.fallback.FallbackProbe
import kotlinx.serialization.json.JsonObjectBuilder

internal class RepairRequestBuilder : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val builder = p1 as JsonObjectBuilder
        FallbackProbe.putJsonObject(builder, "parameter", ParameterConfigurer(0))
        FallbackProbe.putJsonObject(builder, "media_profiles", FullSizeLayoutConfigurer(0))
    }
}
