/*
 * Produces a new S3CloudStorageApi on each invoke, taking no constructor arguments and reading
 * nothing from the scope.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.storage.S3CloudStorageApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class S3CloudStorageApiFactory: Function2<Scope, ParametersHolder, S3CloudStorageApi> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): S3CloudStorageApi {
            return S3CloudStorageApi()
        }
    }
