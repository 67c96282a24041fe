/*
 * Gets the Context from the supplied Koin scope and passes it to a new DevilPreferences. Any
 * lookup parameters are disregarded.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.DevilPreferences
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

class DevilPreferencesFactory : (Scope, a_2) -> Any {
    override fun invoke(scope: Scope, parameters: a_2): Any {
        val app = scope.get<Context>()
        return DevilPreferences(app)
    }
}
