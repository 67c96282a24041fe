/*
 * Wraps a nine-argument constructor lambda as a Koin definition, filling each argument from the
 * scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves nine constructor arguments from the [Scope]. */
class DataSourceFactory10(
    private val create: (Any, Any, Any, Any, Any, Any, Any, Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Arguments are evaluated left to right, so all nine lookups finish before create runs; if one
     * throws, create never runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = create(
        scope.get(),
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
