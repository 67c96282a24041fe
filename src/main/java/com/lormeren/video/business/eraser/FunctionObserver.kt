/*
 * Adapts an EraserEventHandler to a LiveData Observer, passing each value on; equality and hash
 * follow the wrapped handler, so two wrappers of equal handlers count as one observer.
 */
package com.lormeren.video.business.eraser

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T : Any>(
    private val function: EraserEventHandler,
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
