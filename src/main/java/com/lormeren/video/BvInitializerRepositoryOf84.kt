/*
 * Produces a ProductConfigRepository when invoked, taking each of its five collaborators from the
 * supplied Koin scope.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import com.lormeren.video.data.repository.ProductConfigRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class BvInitializerRepositoryOf84 : Lambda<ProductConfigRepository>(2), Function2<Scope, a_2, ProductConfigRepository> {
    /**
     * Each get infers its type from the constructor parameter in the same position, so adding a
     * parameter requires another call here.
     */
    override fun invoke(p1: Scope, p2: a_2): ProductConfigRepository {
        return ProductConfigRepository(p1.get(), p1.get(), p1.get(), p1.get(), p1.get())
    }
}
