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
class BvInitializerInitializeLambda142InlinedRepositoryOf54 : Lambda<Any>(2), Function2<Scope, U9.a_2, Any> {

    override fun invoke(scope: Scope, parameters: U9.a_2): Any {
        // Arguments follow CloudStorageRepository's constructor order: CloudStorageUploader,
        // S3CloudStorageApi, PuffCloudStorageApi, CloudStoragePreferences. Both storage APIs are
        // always looked up and passed in. parameters is never read.
        val cloudStoragePreferences = CloudStorageRepository(scope.b(null, null, Reflection.getOrCreateKotlinClass(CloudStorageUploader::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(S3CloudStorageApi::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(PuffCloudStorageApi::class.java)), scope.b(null, null, Reflection.getOrCreateKotlinClass(CloudStoragePreferences::class.java)))
        return cloudStoragePreferences
    }
}
