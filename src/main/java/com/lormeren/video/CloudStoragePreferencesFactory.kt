/*
 * Supplies Koin with a CloudStoragePreferences built from the Context in the calling scope,
 * constructing a fresh object every time invoke runs.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.CloudStoragePreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CloudStoragePreferencesFactory: Function2<Scope, ParametersHolder, CloudStoragePreferences> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): CloudStoragePreferences {
            // If the scope has no Context definition, Koin throws here.
            return CloudStoragePreferences(context = scope.get<Context>())
        }
    }
