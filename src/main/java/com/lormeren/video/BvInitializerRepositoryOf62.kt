/*
 * Produces an ImageFenbetixRepository by pulling its three dependencies from a Koin scope, in the
 * function shape Koin definitions use.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class BvInitializerRepositoryOf62 : Lambda<ImageFenbetixRepository>(2), Function2<Scope, a_2, ImageFenbetixRepository> {
    /**
     * The three get calls resolve by the constructor's parameter types, so adding a constructor
     * parameter requires another get here.
     */
    override fun invoke(p1: Scope, p2: a_2): ImageFenbetixRepository {
        return ImageFenbetixRepository(p1.get(), p1.get(), p1.get())
    }
}
