/*
 * Creates a new CloudStorageUploader on each invoke, taking no constructor arguments and reading
 * nothing from the scope.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.storage.CloudStorageUploader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CloudStorageUploaderFactory: Function2<Scope, ParametersHolder, CloudStorageUploader> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): CloudStorageUploader {
            return CloudStorageUploader()
        }
    }
