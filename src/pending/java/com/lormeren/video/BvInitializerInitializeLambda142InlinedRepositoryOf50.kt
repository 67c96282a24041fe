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
class BvInitializerInitializeLambda142InlinedRepositoryOf50 : Lambda<Any>(2), Function2<Scope, U9.a_2, Any> {

    override fun invoke(scope: Scope, parameters: U9.a_2): Any {
        // This order differs from the enhance repositories. AlbumRepository comes first, then
        // RmWatermarkHolder, RmWatermarkLazyHolder and CloudStorageRepository, matching
        // RemoveWatermarkRepository's constructor. The holder and lazy holder are separate lookups
        // of distinct types.
        val removeWatermarkRepository = RemoveWatermarkRepository(scope.b(null, null, Reflection.getOrCreateKotlinClass(AlbumRepository::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(RmWatermarkHolder::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(RmWatermarkLazyHolder::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(CloudStorageRepository::class.java)))
        return removeWatermarkRepository
    }
}
