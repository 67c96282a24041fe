/*
 * Creates an EnhanceSelectorRepository whose only dependency, a FlagPreferences resolved from the
 * scope, is passed as commonDisposablePreferences.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.repository.enhance.EnhanceSelectorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryEnhanceSelectorRepositoryFactory: Function2<Scope, ParametersHolder, EnhanceSelectorRepository> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): EnhanceSelectorRepository {
            // The body matches SingleEnhanceSelectorRepositoryFactory, so keep the two in step
            // when the constructor changes.
            return EnhanceSelectorRepository(commonDisposablePreferences = scope.get<FlagPreferences>())
        }
    }
