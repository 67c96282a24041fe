/*
 * Builds a CutoutImageRepository whose only constructor argument is the CutoutImagePreferences
 * instance resolved from the Koin scope that is passed in.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.CutoutPreferences as CutoutImagePreferences
import com.lormeren.video.data.repository.CutoutImageRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates a [CutoutImageRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf32 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {
    /**
     * The parameters holder is never read, so values supplied at injection time do not change the
     * result.
     */
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // The lookup passes no qualifier and no parameters, so it resolves the unqualified
        // CutoutImagePreferences definition; if that lookup throws, no repository is created.
        val cutoutImageRepository = CutoutImageRepository(scope.get(Reflection.getOrCreateKotlinClass(CutoutImagePreferences::class.java), null, null))
        return cutoutImageRepository
    }
}
