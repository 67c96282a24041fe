package com.nordadex.androidx.arch.core.injection

import U9.a_2
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Wraps a five-argument constructor.
 */
class InjectionModuleBuilderFactoryOfInlined6<T>(private val constructor: (Any?, Any?, Any?, Any?, Any?) -> T) : Lambda<T>(2),
    Function2<Scope, a_2, T> {

    /**
     * Five unqualified Any lookups run first; if one throws, the constructor is never called.
     */
    override fun invoke(
        factory: Scope,
        it: a_2
    ) = constructor.invoke(
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>(),
        factory.get<Any>()
    )
}
