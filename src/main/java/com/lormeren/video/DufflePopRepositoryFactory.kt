/*
 * Assembles a DufflePopRepository from three scope lookups: the BvDatabase, MaterialPreferences
 * and DuffleApi, constructing a new instance per invoke.
 */
package com.lormeren.video

import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.repository.DufflePopRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DufflePopRepositoryFactory: Function2<Scope, ParametersHolder, DufflePopRepository> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): DufflePopRepository {
            // Lookups run in argument order, and a missing definition stops construction with
            // Koin's resolution error.
            return DufflePopRepository(database = scope.get<BvDatabase>(), materialPreferences = scope.get<MaterialPreferences>(), duffleApi = scope.get<DuffleApi>())
        }
    }
