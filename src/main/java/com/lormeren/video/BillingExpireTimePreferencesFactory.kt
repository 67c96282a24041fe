/*
 * Builds a new BillingExpireTimePreferences from the Context resolved out of the Koin scope. The
 * parameters holder is ignored, so arguments passed at lookup have no effect.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.BillingExpireTimePreferences
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

class BillingExpireTimePreferencesFactory : (Scope, a_2) -> Any {
    override fun invoke(scope: Scope, parameters: a_2): Any {
        val app = scope.get<Context>()
        return BillingExpireTimePreferences(app)
    }
}
