/*
 * Builds a MagicBackgroundPreferences from the scope's Context; the type is imported under the
 * alias DataStoreHolderT, which the factory's type argument and return type use.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.MagicBackgroundPreferences as DataStoreHolderT
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DataStoreHolderTFactory: Function2<Scope, ParametersHolder, DataStoreHolderT> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): DataStoreHolderT {
            // If the scope has no Context definition, Koin throws here.
            return DataStoreHolderT(context = scope.get<Context>())
        }
    }
