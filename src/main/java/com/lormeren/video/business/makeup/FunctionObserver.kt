/*
 * Wraps a DevilResultHandler as a LiveData Observer and passes each changed value to it. Equality
 * and hash go by the wrapped handler, so two wrappers of one handler count as the same observer.
 */
package com.lormeren.video.business.makeup

import androidx.lifecycle.Observer
import com.lormeren.video.business.devil.DevilResultHandler
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: DevilResultHandler): Observer<Any?>, FunctionAdapter {
	override fun onChanged(value: Any?) {
		function.invoke(value)
	}

	override fun getFunctionDelegate(): Function<*> = function

	override fun equals(other: Any?): Boolean =
		other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

	override fun hashCode(): Int = function.hashCode()
}
