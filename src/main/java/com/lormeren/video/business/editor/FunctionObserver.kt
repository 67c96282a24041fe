/*
 * Adapts a Kotlin (T) -> Unit to a LiveData Observer and hands every new value straight to the
 * function.
 */
package com.lormeren.video.business.editor

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Two observers are equal when they wrap equal functions, so removing an observer built
        // around the same function also removes this one; hashCode follows the function to stay
        // consistent.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
