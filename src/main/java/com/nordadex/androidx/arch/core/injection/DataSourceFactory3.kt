package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves two constructor arguments from the [Scope]. */
class DataSourceFactory3(
    private val create: (Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Both arguments are fetched from the scope in order; parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = create(
        scope.get(),
        scope.get()
    )
}
