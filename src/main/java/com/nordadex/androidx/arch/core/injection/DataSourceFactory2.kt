package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory definition that resolves one constructor argument from the [Scope]. */
class DataSourceFactory2(
    private val create: (Any) -> Any
) : (Scope, ParametersHolder) -> Any {
    /**
     * The single argument comes from the scope as Any; parameters stay unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        create(scope.get())
}
