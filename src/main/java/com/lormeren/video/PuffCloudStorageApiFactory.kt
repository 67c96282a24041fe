/*
 * Creates a PuffCloudStorageApi whose only dependency, a DebugEnvRepository, is resolved from the
 * calling scope at invoke time.
 */
package com.lormeren.video

import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.storage.PuffCloudStorageApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PuffCloudStorageApiFactory: Function2<Scope, ParametersHolder, PuffCloudStorageApi> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): PuffCloudStorageApi {
            return PuffCloudStorageApi(debugEnvRepository = scope.get<DebugEnvRepository>())
        }
    }
