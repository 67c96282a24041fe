/*
 * Creates a DebugEnvRepository on each call by fetching its one constructor dependency from the
 * supplied Koin scope.
 */
package com.lormeren.video

import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import org.koin.core.parameter.ParametersHolder as a_2
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class BvInitializerRepositoryOf68 : Lambda<DebugEnvRepository>(2), Function2<Scope, a_2, DebugEnvRepository> {
    /**
     * Lookup is by type alone, so the scope must hold exactly one matching definition for get to
     * succeed.
     */
    override fun invoke(p1: Scope, p2: a_2): DebugEnvRepository {
        return DebugEnvRepository(p1.get())
    }
}
