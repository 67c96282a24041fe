/*
 * Wraps a one-argument function as a LiveData Observer that forwards each value to it.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    /**
     * Adapters count as equal when they wrap the same function, so two wrappers of one lambda
     * compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
