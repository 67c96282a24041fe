package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that builds an instance from a constructor without dependencies. */
class DataSourceFactory1(
    private val create: () -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Scope and parameters are both ignored; each invocation simply calls create.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        create()
}
