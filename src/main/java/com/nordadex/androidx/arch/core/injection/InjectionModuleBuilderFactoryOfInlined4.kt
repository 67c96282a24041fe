/*
 * Wraps a three-argument constructor function so that a scope supplies its arguments on each
 * invocation.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class InjectionModuleBuilderFactoryOfInlined4<T>(private val constructor: (Any?, Any?, Any?) -> T) : Lambda<T>(2),
    Function2<Scope, ParametersHolder, T> {

    /**
     * Three type-Any lookups run in order and are then passed to the constructor. The parameters
     * are ignored.
     */
    override fun invoke(
        factory: Scope,
        it: ParametersHolder
    ) = constructor.invoke(factory.get<Any>(), factory.get<Any>(), factory.get<Any>())
}
