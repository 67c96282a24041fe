/*
 * Builds a TutorialsRepository from a Koin scope, in the Scope-and-parameters function shape that
 * Koin definitions take.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import com.lormeren.video.data.repository.TutorialsRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class BvInitializerRepositoryOf72 : Lambda<TutorialsRepository>(2), Function2<Scope, a_2, TutorialsRepository> {

    /**
     * Each invocation calls the constructor anew, and its one argument is fetched from the scope
     * by its declared type.
     */
    override fun invoke(p1: Scope, p2: a_2): TutorialsRepository {
        return TutorialsRepository(p1.get())
    }
}
