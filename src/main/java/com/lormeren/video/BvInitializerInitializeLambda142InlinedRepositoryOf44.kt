/*
 * Constructs a VideoEnhanceRepository the same way as the single definition: Context,
 * AlbumRepository, CloudStorageRepository and VideoEnhanceApi are resolved from the scope, and the
 * parameters are left unused.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.data.datasource.api.enhance.VideoEnhanceApi
import com.lormeren.video.data.repository.enhance.VideoEnhanceRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates a [VideoEnhanceRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf44 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // The four lookups must stay in constructor order, with CloudStorageRepository third and
        // the API last. Change this and the single definition together whenever the
        // VideoEnhanceRepository constructor changes.
        val videoEnhanceRepository = VideoEnhanceRepository(
            scope.get(Reflection.getOrCreateKotlinClass(Context::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(AlbumRepository::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(CloudStorageRepository::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(VideoEnhanceApi::class.java), null, null)
        )
        return videoEnhanceRepository
    }
}
