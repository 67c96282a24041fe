package com.lormeren.video

import com.lormeren.video.data.datasource.api.storage.PuffCloudStorageApi
import com.lormeren.video.data.datasource.api.storage.CloudStorageUploader
import com.lormeren.video.data.datasource.api.storage.S3CloudStorageApi
import com.lormeren.video.data.datasource.preferences.CloudStoragePreferences
import com.lormeren.video.data.repository.CloudStorageRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates a [CloudStorageRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf56 : Lambda<Any>(2), Function2<Scope, U9.a_2, Any> {

    override fun invoke(scope: Scope, parameters: U9.a_2): Any {
        // Mirrors the single CloudStorageRepository definition with the same four positional
        // lookups in the same order. Change both when the constructor changes. Each call builds a
        // new repository and ignores parameters.
        val cloudStorageRepository = CloudStorageRepository(
            scope.b(null, null, Reflection.getOrCreateKotlinClass(CloudStorageUploader::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(S3CloudStorageApi::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(PuffCloudStorageApi::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(CloudStoragePreferences::class.java))
        )
        return cloudStorageRepository
    }
}
