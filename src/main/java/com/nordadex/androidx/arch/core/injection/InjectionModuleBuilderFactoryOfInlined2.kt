package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Wraps a one-argument constructor.
 */
class InjectionModuleBuilderFactoryOfInlined2<T>(private val constructor: (Any?) -> T) : Lambda<T>(2), Function2<Scope, ParametersHolder, T> {
    /**
     * The one argument is resolved from the scope by type Any, and the second parameter is
     * unused.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): T = constructor(factory.get(Any::class))
}
