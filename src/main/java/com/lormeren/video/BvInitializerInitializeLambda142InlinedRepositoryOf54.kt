/*
 * Builds a CloudStorageRepository from CloudStorageUploader, S3CloudStorageApi,
 * PuffCloudStorageApi and CloudStoragePreferences, all resolved from the Koin scope.
 * CloudStorageRepository is also a type that the enhance and watermark repositories request from
 * the scope. The parameters are not read.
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
 * Koin single definition that creates a [CloudStorageRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf54 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // The four lookups are unqualified and positional, evaluated left to right before
        // construction, so their order must follow the CloudStorageRepository constructor.
        val cloudStoragePreferences = CloudStorageRepository(scope.get(Reflection.getOrCreateKotlinClass(CloudStorageUploader::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(S3CloudStorageApi::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(PuffCloudStorageApi::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(CloudStoragePreferences::class.java), null, null))
        return cloudStoragePreferences
    }
}
