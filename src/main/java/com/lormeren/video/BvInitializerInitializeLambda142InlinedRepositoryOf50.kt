/*
 * Builds a RemoveWatermarkRepository from AlbumRepository, RmWatermarkHolder,
 * RmWatermarkLazyHolder and CloudStorageRepository, all resolved from the Koin scope. Unlike the
 * enhance repositories, it takes no Context and places CloudStorageRepository last. The parameters
 * holder is ignored.
 */
package com.lormeren.video

import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.data.datasource.api.rmwatermark.RmWatermarkHolder
import com.lormeren.video.data.datasource.api.rmwatermark.RmWatermarkLazyHolder
import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin single definition that creates a [RemoveWatermarkRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf50 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // The four lookups run left to right before the constructor and must follow its parameter
        // order. RmWatermarkHolder and RmWatermarkLazyHolder are distinct types, so each gets its
        // own definition.
        val removeWatermarkRepository = RemoveWatermarkRepository(scope.get(Reflection.getOrCreateKotlinClass(AlbumRepository::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(RmWatermarkHolder::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(RmWatermarkLazyHolder::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(CloudStorageRepository::class.java), null, null))
        return removeWatermarkRepository
    }
}
