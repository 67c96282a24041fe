package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves four constructor arguments from the [Scope]. */
class DataSourceFactory5(
    private val create: (Any, Any, Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Each of the four arguments is resolved as Any from the scope, ignoring parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = create(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
