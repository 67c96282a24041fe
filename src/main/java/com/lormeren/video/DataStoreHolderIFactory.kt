/*
 * Builds a CutoutPreferences from the scope's Context; the type is imported under the alias
 * DataStoreHolderI, which the factory's type argument and return type use.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.CutoutPreferences as DataStoreHolderI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DataStoreHolderIFactory: Function2<Scope, ParametersHolder, DataStoreHolderI> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): DataStoreHolderI {
            // If the scope has no Context definition, Koin throws here.
            return DataStoreHolderI(context = scope.get<Context>())
        }
    }
