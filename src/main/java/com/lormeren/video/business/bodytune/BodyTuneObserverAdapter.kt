/*
 * Wraps a BodyTuneSaveCallback as a LiveData Observer and forwards each changed value to it.
 * Equality and hash code follow the wrapped callback.
 */
package com.lormeren.video.business.bodytune

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class BodyTuneObserverAdapter(private val function: BodyTuneSaveCallback) :
    Observer<Any?>, FunctionAdapter {

    /**
     * Two adapters wrapping equal callbacks compare equal. Objects that are not both an Observer
     * and a FunctionAdapter never do.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.functionDelegate
        } else false
    }


    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function
}
