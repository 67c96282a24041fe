package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.data.datasource.api.enhance.ImageEnhanceApi
import com.lormeren.video.data.repository.enhance.ImageEnhanceRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin single definition that creates an [ImageEnhanceRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf46 : Lambda<Any>(2), Function2<Scope, U9.a_2, Any> {

    override fun invoke(scope: Scope, parameters: U9.a_2): Any {
        // Arguments follow ImageEnhanceRepository's constructor order: Context, AlbumRepository,
        // CloudStorageRepository, ImageEnhanceApi. Lookups are evaluated left to right before the
        // constructor runs. parameters is never read.
        val imageEnhanceRepository = ImageEnhanceRepository(
            scope.b(null, null, Reflection.getOrCreateKotlinClass(Context::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(AlbumRepository::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(CloudStorageRepository::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(ImageEnhanceApi::class.java))
        )
        return imageEnhanceRepository
    }
}
