package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.BillingExpireTimePreferences
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import com.lormeren.video.business.devil.debugenv.DebugEnvPreferences
import org.koin.core.definition.Definition

/**
 * ExpireTimeRepository 的 factory 定义
 */
val ExpireTimeRepositoryDefinition: Definition<ExpireTimeRepository> = { _ ->
    ExpireTimeRepository(
        get<BillingExpireTimePreferences>(),
        get<DebugEnvPreferences>(),
    )
}
