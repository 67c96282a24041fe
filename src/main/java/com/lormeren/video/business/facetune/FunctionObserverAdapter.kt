/*
 * Adapts a dispatch handler to a LiveData observer, passing each emitted value straight to the
 * handler.
 */
package com.lormeren.video.business.facetune

import androidx.lifecycle.Observer
import com.lormeren.video.business.devil.DevilDispatchHandler
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(private val function: DevilDispatchHandler) : Observer<Any?>, FunctionAdapter {
    /**
     * Two adapters are equal when they wrap the same handler, and hashCode follows that handler,
     * so equal adapters also hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                function == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
