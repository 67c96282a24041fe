package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that builds an instance from a constructor without dependencies. */
class DataSourceFactoryDefault1(
    private val create: () -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Same as DataSourceFactory1: scope and parameters unused, create invoked on every call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        create()
}
