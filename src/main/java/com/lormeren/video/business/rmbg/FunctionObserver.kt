/*
 * Wraps an AlbumResultHandler as a LiveData Observer that forwards every emitted value, including
 * null, to the handler. Equality and hash code follow the wrapped handler, so two wrappers around
 * the same handler compare equal.
 */
package com.lormeren.video.business.rmbg

import androidx.lifecycle.Observer
import com.lormeren.video.business.album.AlbumResultHandler
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: AlbumResultHandler
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter can match, provided its delegate equals this
        // handler.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        val otherFunction = other.getFunctionDelegate()
        return function == otherFunction
    }

    override fun hashCode(): Int = function.hashCode()
}
