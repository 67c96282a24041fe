package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.MagicPreferences
import com.lormeren.video.data.datasource.preferences.MagicTaskPreferences
import com.lormeren.video.data.repository.ClassificationRepository
import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import com.lormeren.video.data.repository.magic.MagicRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin single definition that creates a [MagicRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf38 : Lambda<Any>(2), Function2<Scope, U9.a_2, Any> {

    override fun invoke(scope: Scope, parameters: U9.a_2): Any {
        // The five lookups are positional and must follow MagicRepository's constructor order:
        // Context, MagicPreferences, MagicTaskPreferences, ClassificationRepository,
        // ImageFenbetixRepository. They run left to right before construction, so a failing
        // lookup leaves nothing built.
        val magicRepository = MagicRepository(
            scope.b(null, null, Reflection.getOrCreateKotlinClass(Context::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(MagicPreferences::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(MagicTaskPreferences::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(ClassificationRepository::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(ImageFenbetixRepository::class.java)))
        return magicRepository
    }
}
