package com.nordadex.androidx.arch.core.injection

import U9.a_2
import definition.DefinitionFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Wraps a one-argument constructor.
 */
class InjectionModuleBuilderFactoryOfInlined2<T>(private val constructor: (Any?) -> T) : Lambda<T>(2), Function2<Scope, a_2, T> {
    /**
     * Resolution goes through DefinitionFactory rather than Scope.get, and the second parameter is
     * unused.
     */
    override fun invoke(factory: Scope, it: a_2): T = DefinitionFactory.create(Any::class.java, factory, null, null, constructor)
}
