/*
 * Constructs a CloudStorageRepository from the same four scope lookups as the single definition:
 * CloudStorageUploader, S3CloudStorageApi, PuffCloudStorageApi and CloudStoragePreferences. The
 * parameters holder is ignored.
 */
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
class BvInitializerInitializeLambda142InlinedRepositoryOf56 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // Keep these lookups in constructor order and in step with the single definition, because
        // both build the repository that the enhance and watermark repositories receive as a
        // dependency.
        val cloudStorageRepository = CloudStorageRepository(
            scope.get(Reflection.getOrCreateKotlinClass(CloudStorageUploader::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(S3CloudStorageApi::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(PuffCloudStorageApi::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(CloudStoragePreferences::class.java), null, null)
        )
        return cloudStorageRepository
    }
}
