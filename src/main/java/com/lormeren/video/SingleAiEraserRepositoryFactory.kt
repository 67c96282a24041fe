/*
 * Builds an AiEraserRepository, passing the scope's Context and the EraserReport definition as its
 * aiEraserApi argument.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.api.eraser.EraserReport
import com.lormeren.video.data.repository.AiEraserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleAiEraserRepositoryFactory: Function2<Scope, ParametersHolder, AiEraserRepository> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): AiEraserRepository {
            // The body matches FactoryAiEraserRepositoryFactory, so keep the two in step when the
            // constructor changes.
            return AiEraserRepository(context = scope.get<Context>(), aiEraserApi = scope.get<EraserReport>())
        }
    }
