/*
 * Wraps a ten-argument constructor lambda as a Koin definition, filling each argument with a
 * lookup in the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves ten constructor arguments from the [Scope]. */
class DataSourceFactory11(
    private val create: (Any, Any, Any, Any, Any, Any, Any, Any, Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Each get() infers its type Any from create's parameters, and the ten lookups finish in order
     * before create runs.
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
        scope.get(),
        scope.get()
    )
}
