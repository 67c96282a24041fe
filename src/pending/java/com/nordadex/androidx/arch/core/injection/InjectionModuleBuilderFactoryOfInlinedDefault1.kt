package com.nordadex.androidx.arch.core.injection

import U9.a_2
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * In this zero-argument variant, neither the scope nor the second parameter is read.
 */
class InjectionModuleBuilderFactoryOfInlinedDefault1<T>(private val constructor: () -> T) : Lambda<T>(2), Function2<Scope, a_2, T> {
    override fun invoke(
        factory: Scope,
        it: a_2
    ): T {
        return constructor()
    }
}
