/*
 * Builds an ImageEnhanceRepository from the Android Context, AlbumRepository,
 * CloudStorageRepository and ImageEnhanceApi, each resolved from the Koin scope. Apart from the
 * API type, the dependency list matches the video enhance definitions. The parameters are not
 * read.
 */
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
class BvInitializerInitializeLambda142InlinedRepositoryOf46 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // The arguments are positional and resolved left to right without qualifiers, so
        // reordering them would pass a dependency to the wrong constructor slot. A lookup that
        // throws prevents construction.
        val imageEnhanceRepository = ImageEnhanceRepository(
            scope.get(Reflection.getOrCreateKotlinClass(Context::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(AlbumRepository::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(CloudStorageRepository::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(ImageEnhanceApi::class.java), null, null)
        )
        return imageEnhanceRepository
    }
}
