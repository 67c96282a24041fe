/*
 * Creates a DevilRepository from a Koin scope, resolving its only constructor dependency by type
 * when called.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import com.lormeren.video.business.devil.DevilRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class BvInitializerRepositoryOf78 : Lambda<DevilRepository>(2), Function2<Scope, a_2, DevilRepository> {
    /**
     * The get call takes its requested type from DevilRepository's constructor parameter; an
     * unregistered type makes it throw.
     */
    override fun invoke(p1: Scope, p2: a_2): DevilRepository {
        return DevilRepository(p1.get())
    }
}
