/*
 * Creates an EditingRepository with no dependencies and ignores both the scope and the parameters.
 */
package com.lormeren.video

import com.lormeren.video.data.repository.EditingRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates an [EditingRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf36 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // Each invocation constructs a new instance and returns it as Any, matching the Function2
        // signature Koin calls.
        return EditingRepository()
    }
}
