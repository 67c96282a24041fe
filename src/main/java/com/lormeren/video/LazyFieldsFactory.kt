/*
 * Returns a fresh LazyFields from its no-argument constructor and reads nothing from the scope or
 * the parameters.
 */
package com.lormeren.video

import app.fenbetix.factory.LazyFields
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

class LazyFieldsFactory : (Scope, a_2) -> Any {
    override fun invoke(scope: Scope, parameters: a_2): Any {
        return LazyFields()
    }
}
