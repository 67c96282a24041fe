package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves three constructor arguments from the [Scope]. */
class DataSourceFactory4(
    private val create: (Any, Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Three lookups, evaluated left to right; if one throws, create is not called.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = create(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
