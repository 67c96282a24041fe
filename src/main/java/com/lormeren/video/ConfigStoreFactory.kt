/*
 * Returns a new ConfigStore on every invocation, using nothing from the scope or the parameters
 * holder.
 */
package com.lormeren.video

import classification.ClassificationApi as ConfigStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

class ConfigStoreFactory : (Scope, a_2) -> Any {
    override fun invoke(scope: Scope, parameters: a_2): Any {
        return ConfigStore()
    }
}
