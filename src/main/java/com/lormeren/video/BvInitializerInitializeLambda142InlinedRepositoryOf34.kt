/*
 * Creates an EditingRepository that takes no dependencies, so neither the scope nor the parameters
 * are consulted.
 */
package com.lormeren.video

import com.lormeren.video.data.repository.EditingRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Koin single definition that creates an [EditingRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf34 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // A new instance is made on each call; any reuse depends on how Koin registers this
        // definition.
        val editingRepository = EditingRepository()
        return editingRepository
    }
}
