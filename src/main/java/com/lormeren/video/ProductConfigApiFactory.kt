/*
 * Builds a ProductConfigApi from the Application fetched from the Koin scope, not from a plain
 * Context, so an Application definition must be resolvable.
 */
package com.lormeren.video

import android.app.Application
import com.lormeren.video.data.datasource.api.ProductConfigApi
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

class ProductConfigApiFactory : (Scope, a_2) -> Any {
    override fun invoke(scope: Scope, parameters: a_2): Any {
        val app = scope.get<Application>()
        return ProductConfigApi(app)
    }
}
