/*
 * Wraps an eight-argument constructor function so that a scope alone supplies its arguments, and
 * the parameters holder is ignored.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class InjectionModuleBuilderFactoryOfInlined9<T>(private val constructor: (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> T) : Lambda<T>(2),
    Function2<Scope, ParametersHolder, T> {

    /**
     * Eight separate requests for type Any are made in argument order, and the constructor runs
     * only after all of them have returned.
     */
    override fun invoke(factory: Scope, it: ParametersHolder) = constructor.invoke(
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>()
    )
}
