/*
 * Wraps a no-argument constructor function in the same scope-and-parameters shape as the other
 * adapters.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class InjectionModuleBuilderFactoryOfInlinedDefault1<T>(private val constructor: () -> T) : Lambda<T>(2), Function2<Scope, ParametersHolder, T> {
    override fun invoke(
        factory: Scope,
        it: ParametersHolder
    ): T {
        // Neither the scope nor the holder is used, so each invoke calls the constructor exactly
        // once.
        return constructor()
    }
}
