package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves five constructor arguments from the [Scope]. */
class DataSourceFactory6(
    private val create: (Any, Any, Any, Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Five scope lookups happen on every call, in argument order; an exception from any aborts
     * creation.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = create(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
