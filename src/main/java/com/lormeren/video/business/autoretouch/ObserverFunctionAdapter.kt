/*
 * Wraps an AutoRetouchResultHandler as a lifecycle Observer and passes each value on unchanged.
 * Through FunctionAdapter, equality and hashing follow the wrapped handler, so two adapters around
 * the same handler compare equal.
 */
package com.lormeren.video.business.autoretouch

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every value to the wrapped function.
class ObserverFunctionAdapter(
    val function: AutoRetouchResultHandler
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
