package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.CutoutImagePreferences
import com.lormeren.video.data.repository.CutoutImageRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates a [CutoutImageRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf32 : Lambda<Any>(2), Function2<Scope, U9.a_2, Any> {
    override fun invoke(scope: Scope, parameters: U9.a_2): Any {
        // Apart from scope, nothing is read; parameters is ignored, so values passed in at
        // resolution time never change the result.
        val cutoutImageRepository = CutoutImageRepository(scope.b(null, null, Reflection.getOrCreateKotlinClass(CutoutImagePreferences::class.java)))
        return cutoutImageRepository
    }
}
