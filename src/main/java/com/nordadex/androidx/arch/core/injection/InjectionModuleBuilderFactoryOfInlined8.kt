/*
 * Wraps a seven-argument constructor function as a function of a scope and a parameters holder,
 * and takes all seven arguments from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * The Lambda arity is 2 to match Function2, while the wrapped function takes seven slots.
 */
class InjectionModuleBuilderFactoryOfInlined8<T>(private val constructor: (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> T) : Lambda<T>(2),
    Function2<Scope, ParametersHolder, T> {

    override fun invoke(
        factory: Scope,
        it: ParametersHolder
    ) = constructor.invoke(
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>()
    )
}
