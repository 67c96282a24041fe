/*
 * Wraps a two-argument constructor function so that the scope resolves both arguments.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class InjectionModuleBuilderFactoryOfInlined3<T>(private val constructor: (Any?, Any?) -> T) : Lambda<T>(2),
    Function2<Scope, ParametersHolder, T> {

    /**
     * Both slots receive what the scope returns for type Any, and the second parameter is unused.
     */
    override fun invoke(
        factory: Scope,
        it: ParametersHolder
    ) = constructor.invoke(factory.get<Any>(), factory.get<Any>())
}
