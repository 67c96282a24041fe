/*
 * Turns an eight-argument constructor lambda into a Koin definition whose arguments all come from
 * the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves eight constructor arguments from the [Scope]. */
class DataSourceFactory9(
    private val create: (Any, Any, Any, Any, Any, Any, Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * The eight lookups run in argument order, and an exception from any of them propagates before
     * create is invoked.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = create(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
