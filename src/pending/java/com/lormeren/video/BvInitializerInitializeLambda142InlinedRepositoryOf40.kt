package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.data.datasource.preferences.MagicPreferences
import com.lormeren.video.data.datasource.preferences.MagicTaskPreferences
import com.lormeren.video.data.repository.ClassificationRepository
import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates a [MagicRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf40 : Lambda<Any>(2), Function2<Scope, U9.a_2, Any> {
    override fun invoke(scope: Scope, parameters: U9.a_2): Any {
        // Same construction as the single MagicRepository definition. Keep the five lookups in
        // constructor order (Context, MagicPreferences, MagicTaskPreferences,
        // ClassificationRepository, ImageFenbetixRepository), and change both definitions
        // together when the constructor changes.
        val magicRepository = MagicRepository(
            scope.b(null, null, Reflection.getOrCreateKotlinClass(Context::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(MagicPreferences::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(MagicTaskPreferences::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(ClassificationRepository::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(ImageFenbetixRepository::class.java)))
        return magicRepository
    }
}
