/*
 * Koin factory that returns a new DeeplinkStateHolder on every call. It takes nothing from the
 * scope and ignores the parameters.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.deeplink.DeeplinkStateHolder
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class DeeplinkFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        return DeeplinkStateHolder()
    }
}
