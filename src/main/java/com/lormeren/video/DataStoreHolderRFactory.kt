/*
 * Builds a MagicReplacePreferences from the scope's Context; the type is imported under the alias
 * DataStoreHolderR, which the factory's type argument and return type use.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.MagicReplacePreferences as DataStoreHolderR
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DataStoreHolderRFactory: Function2<Scope, ParametersHolder, DataStoreHolderR> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): DataStoreHolderR {
            // If the scope has no Context definition, Koin throws here.
            return DataStoreHolderR(context = scope.get<Context>())
        }
    }
