package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves six constructor arguments from the [Scope]. */
class DataSourceFactory7(
    private val create: (Any, Any, Any, Any, Any, Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * Six arguments, resolved left to right as Any; passed parameters play no part here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = create(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
