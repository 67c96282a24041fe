/*
 * Wires a MultiTaskRepository from seven scope lookups: its database, the image and video enhance
 * repositories, EnhanceSettingRepository, FlagPreferences, VideoRemoveMtaigcGateway and
 * BillingRepository. Resolving it therefore makes Koin resolve each of those and their own
 * dependencies.
 */
package com.lormeren.video

import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.data.repository.enhance.ImageEnhanceRepository
import com.lormeren.video.data.repository.enhance.VideoEnhanceRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryMultiTaskRepositoryFactory: Function2<Scope, ParametersHolder, MultiTaskRepository> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): MultiTaskRepository {
            // Lookups run in the written order, and the first type with no definition throws and
            // stops the rest. The body matches SingleMultiTaskRepositoryFactory, so update both
            // together.
            return MultiTaskRepository(multiTaskDatabase = scope.get<MultiTaskDatabase>(), imageEnhanceRepository = scope.get<ImageEnhanceRepository>(), videoEnhanceRepository = scope.get<VideoEnhanceRepository>(), enhanceSettingRepository = scope.get<EnhanceSettingRepository>(), commonDisposablePreferences = scope.get<FlagPreferences>(), videoRemoveMtaigcGateway = scope.get<VideoRemoveMtaigcGateway>(), billingRepository = scope.get<BillingRepository>())
        }
    }
