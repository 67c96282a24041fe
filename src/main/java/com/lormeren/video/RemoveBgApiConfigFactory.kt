/*
 * Creates a RemoveBgApiConfig around the DebugEnvRepository resolved from the Koin scope, so that
 * repository must be resolvable whenever this factory runs. Parameters are ignored.
 */
package com.lormeren.video

import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

class RemoveBgApiConfigFactory : (Scope, a_2) -> Any {
    override fun invoke(scope: Scope, parameters: a_2): Any {
        val debugEnv = scope.get<DebugEnvRepository>()
        return RemoveBgApiConfig(debugEnv)
    }
}
