package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.MagicBackgroundPreferences as MagicPreferences
import com.lormeren.video.data.datasource.preferences.MagicReplacePreferences as MagicTaskPreferences
import com.lormeren.video.data.repository.ClassificationRepository
import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import com.lormeren.video.data.repository.magic.MagicRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin single definition that creates a [MagicRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf38 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // The five lookups are positional and must follow MagicRepository's constructor order:
        // Context, MagicPreferences, MagicTaskPreferences, ClassificationRepository,
        // ImageFenbetixRepository. They run left to right before construction, so a failing
        // lookup leaves nothing built.
        val magicRepository = MagicRepository(
            scope.get(Reflection.getOrCreateKotlinClass(Context::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(MagicPreferences::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(MagicTaskPreferences::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(ClassificationRepository::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(ImageFenbetixRepository::class.java), null, null))
        return magicRepository
    }
}
