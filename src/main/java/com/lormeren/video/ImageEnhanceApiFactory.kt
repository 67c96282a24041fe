/*
 * Creates an ImageEnhanceApi through its no-argument constructor, ignoring both the Koin scope and
 * the parameters holder.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.enhance.ImageEnhanceApi
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

class ImageEnhanceApiFactory : (Scope, a_2) -> Any {
    override fun invoke(scope: Scope, parameters: a_2): Any {
        return ImageEnhanceApi()
    }
}
