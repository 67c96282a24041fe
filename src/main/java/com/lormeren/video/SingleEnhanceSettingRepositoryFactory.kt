/*
 * Creates an EnhanceSettingRepository whose only dependency, a FlagPreferences resolved from the
 * scope, is passed as commonDisposablePreferences.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleEnhanceSettingRepositoryFactory: Function2<Scope, ParametersHolder, EnhanceSettingRepository> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): EnhanceSettingRepository {
            // The body matches FactoryEnhanceSettingRepositoryFactory, so keep the two in step
            // when the constructor changes.
            return EnhanceSettingRepository(commonDisposablePreferences = scope.get<FlagPreferences>())
        }
    }
