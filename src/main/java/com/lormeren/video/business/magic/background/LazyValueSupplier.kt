/*
 * Produces a value chosen by ordinal: 0 wraps the screen's repository in a Koin parameters holder,
 * and any other ordinal builds a text line holding the number of groups in a successful response.
 */
package com.lormeren.video.business.magic.background

import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import org.koin.core.parameter.ParametersHolder as DefinitionParameters

class LazyValueSupplier(val value: Any, val ordinal: Int)
    : Function0<Any> {
    override fun invoke(): Any {
        when (ordinal) {
            0 -> {
                this.value as MagicBackgroundScreen
                return DefinitionParameters(
                    mutableListOf<Any?>(
                        value.repository
                    )
                )
            }

            else -> {
                this.value as DuffleResponseData.Success<*>
                // The cast throws ClassCastException if the response data is not a Collection.
                return "Formula(online) group count = ${(value.data as Collection<*>).size}"
            }
        }
    }

}
